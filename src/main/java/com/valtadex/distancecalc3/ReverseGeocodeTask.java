/*
 * Fetches a reverse geocoding reply for a point from url and fills waypoint field index through
 * tasks posted via the activity's handler. The first entry's formatted_address goes to
 * ShowAddressTask, and an empty "results" array posts NoResultTask. A failed request posts
 * HideReverseProgressTask and stops, while unparsable or incomplete JSON posts GeocodeErrorTask.
 * Each of these tasks hides progressBar1.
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

class ReverseGeocodeTask implements Runnable
{
	final MainActivity activity;
	private final String url;
	private final int index;
	
	ReverseGeocodeTask(MainActivity receiver, String url, int index) {
		this.activity = receiver;
		this.url = url;
		this.index = index;
	}

	@Override
	public void run() {
		HttpURLConnection con = null ;
		InputStream is = null;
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
			    // readLine drops line terminators, so one newline per line is appended back.
			    sb.append(line + "\n");
			}
			result = sb.toString();
		} catch(IOException e1) {
			e1.printStackTrace();
			activity.handler.post(new HideReverseProgressTask(this));							    		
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
		
		// The request failed; the progress bar has already been hidden
		if (result == null) {
			return;
		}
		
		try {
			JSONObject jsonRootObject = new JSONObject(result);
			JSONArray jsonArray = jsonRootObject.getJSONArray("results");
			int len = jsonArray.length();
			if (len>0) {
				// When several results come back, only the first one is used.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				final String formattedAddress = jsonObject.getString("formatted_address");
	
				activity.handler.post(new ShowAddressTask(this, index, formattedAddress));									    		
			} else if (len==0) {
				activity.handler.post(new NoResultTask(this, index));							    		
			}
		} catch (JSONException e2) {
			activity.handler.post(new GeocodeErrorTask(this, index));							    		
		}
	}    		
}
