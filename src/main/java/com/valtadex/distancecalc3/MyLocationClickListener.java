/*
 * Turns on my-location mode and, if the map already has a location fix, animates the camera to it.
 * An interstitial load follows in either case.
 */
package com.valtadex.distancecalc3;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MyLocationClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MyLocationClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		MainActivity.myLocationMode = 1;
		activity.myLocationRequested = 1;
		
		// With no fix yet, getMyLocation() returns null and the camera stays put; only the two
		// flags record the request.
		if (MainActivity.map.getMyLocation() != null) {
			CameraUpdate camUp = null;
			float tilt = MainActivity.map.getCameraPosition().tilt;
			float bearing = MainActivity.map.getCameraPosition().bearing;
			float zoom = MainActivity.map.getCameraPosition().zoom;
			LatLng llTo = new LatLng(MainActivity.map.getMyLocation().getLatitude(),
					MainActivity.map.getMyLocation().getLongitude());
			// Zoom, tilt and bearing are copied from the current camera, so only the target
			// changes.
			CameraPosition camPos = new CameraPosition(llTo, zoom, tilt,
					bearing);
			camUp = CameraUpdateFactory.newCameraPosition(camPos);
			MainActivity.map.animateCamera(camUp);
		}
		
		activity.loadInterstitial();
	}
	
}
