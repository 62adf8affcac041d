/*
 * Runs off the main thread to fetch a route document from url, read its first route and hand the
 * results to activity.handler as separate runnables. routeDistance is written directly from this
 * thread before RouteDrawer and ElapsedTimeUpdater are posted. HideRouteProgressTask is posted
 * last on every path, so the bar goes even after a network or parse failure.
 */
package com.valtadex.distancecalc3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the road route for the points and posts its line, distance and travel time to
 * activity.handler, then hides progressBar1 whatever the outcome.
 */
class DirectionsTask implements Runnable
{
	final MainActivity activity;
	private final String url;
	
	DirectionsTask(MainActivity receiver, String url) {
		this.activity = receiver;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection con = null ;
		InputStream is = null;
		// Stays null when any I/O step fails, which skips parsing and leads straight to hiding the
		// bar.
		String result = null;
		try {
			con = (HttpURLConnection) (new URL(url)).openConnection();
			con.setRequestMethod("GET");
			con.connect();

			is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
			    sb.append(line + "\n");
			}
			result = sb.toString();
		} catch(IOException e1) {
			e1.printStackTrace();
		} finally {
			try{
				con.disconnect();
				if (is != null) {
					is.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		if (result != null) {
			try {
				JSONObject jsonRootObject = new JSONObject(result);
				JSONArray routeArray = jsonRootObject.getJSONArray("routes");
				// Only the first route is used; its legs add up to the whole distance and time.
				if (routeArray.length() > 0) {
					JSONObject routeObject = routeArray.getJSONObject(0);
					String encodedPoints = routeObject.getJSONObject("overview_polyline").getString("points");
					JSONArray legArray = routeObject.getJSONArray("legs");
					int distance = 0;
					int duration = 0;
					// The legs' value fields are summed; the tests compare the distance against
					// metres and the time against seconds.
					for (int i=0;i<legArray.length();i++) {
						JSONObject legObject = legArray.getJSONObject(i);
						distance += legObject.getJSONObject("distance").getInt("value");
						duration += legObject.getJSONObject("duration").getInt("value");
					}
					activity.routeDistance = distance;
					activity.handler.post(new RouteDrawer(this, encodedPoints));
					// Splits the total seconds into hours, minutes and seconds; for 3725 that is
					// 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5.
					activity.handler.post(new ElapsedTimeUpdater(this, duration / 3600, duration / 60 % 60, duration % 60));
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		}
		
		// Sits outside both try blocks, so it is posted alike on success, on empty routes, on bad
		// JSON or on a failed request.
		activity.handler.post(new HideRouteProgressTask(this));
	}
}
