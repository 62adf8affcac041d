/*
 * When a marker is dropped, moves its point, refreshes its address if it has a waypoint field,
 * redraws the route and loads an interstitial.
 */
package com.valtadex.distancecalc3;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
	final MainActivity activity;

	MarkerDragListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onMarkerDrag(Marker marker) { }

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// The snippet holds the marker's point index
		int index = Integer.parseInt(marker.getSnippet());
		// parseInt throws NumberFormatException for a marker whose snippet isn't a number.
		activity.points[index] = marker.getPosition();
		if (index<10) activity.requestReverseGeocode(activity.points[index], index);
		activity.drawRoute();
		
		activity.loadInterstitial();
	}

	@Override
	public void onMarkerDragStart(Marker marker) { }
}
