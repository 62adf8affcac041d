/*
 * Fetches a geocoding reply from url, reads it into a string, and turns its "results" array into a
 * UI task posted through the activity's handler. One result yields a ShowLocationTask with its
 * location; several yield a ShowCandidatesTask with parallel name, latitude and longitude arrays;
 * none yields a NoGeocodeResultTask. A failed request posts HideGeocodeProgressTask and stops,
 * while malformed or incomplete JSON posts GeocodeParseErrorTask. The waypoint field's index
 * travels with each task.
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

class GeocodeTask implements Runnable
{
	final MainActivity activity;
	private final String url;
	private final int index;
	
	GeocodeTask(MainActivity receiver, String url, int index) {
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
			    // readLine strips line terminators, so a newline is added back after each line;
			    // JSON parsing ignores it either way.
			    sb.append(line + "\n");
			}
			result = sb.toString();
		} catch(IOException e1) {
			e1.printStackTrace();
			activity.handler.post(new HideGeocodeProgressTask(this));							    		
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
			if (len==1) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				JSONObject geoObject = jsonObject.getJSONObject("geometry");
				JSONObject locationObject = geoObject.getJSONObject("location");
				final double lat = locationObject.getDouble("lat");
				final double lng = locationObject.getDouble("lng");

				activity.handler.post(new ShowLocationTask(this, lat, lng, index));									    		
			} else if (len>1) {
				final String[] nameArray = new String[len];
				final double[] latArray = new double[len];
				final double[] lngArray = new double[len];
				
				for (int i=0;i<len;i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONArray addressArray = jsonObject.getJSONArray("address_components");
					JSONObject addressObject = addressArray.getJSONObject(0);
					// Each candidate is named by the long_name of its first address component;
					// with 3 results, for example, entry i of the three arrays describes result i.
					nameArray[i] = addressObject.getString("long_name");
					JSONObject geoObject = jsonObject.getJSONObject("geometry");
					JSONObject locationObject = geoObject.getJSONObject("location");
					latArray[i] = locationObject.getDouble("lat");
					lngArray[i] = locationObject.getDouble("lng");
				}

				activity.handler.post(new ShowCandidatesTask(this, nameArray, latArray, lngArray, index));									    		
			} else if (len==0) {
				activity.handler.post(new NoGeocodeResultTask(this, index));							    		
			}
		} catch (JSONException e2) {
			activity.handler.post(new GeocodeParseErrorTask(this, index));							    		
		}
	}	
}
