/*
 * On click, drops a draggable pin at the map's camera centre and stores it in the activity's
 * points and markers arrays at slot pointCount. It then redraws the route and loads an
 * interstitial.
 */
package com.valtadex.distancecalc3;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

class AddMarkerClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	AddMarkerClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		activity.points[activity.pointCount] = MainActivity.map.getCameraPosition().target;
		MarkerOptions mo = new MarkerOptions();
		mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
		mo.position(activity.points[activity.pointCount]);
		// The snippet carries the point index so that MarkerDragListener can find the slot again;
		// for example, with pointCount 3 the snippet is "3" and pointCount then becomes 4.
		mo.snippet(String.valueOf(activity.pointCount));
		mo.draggable(true);
		activity.markers[activity.pointCount] = MainActivity.map.addMarker(mo);
		// Only the first ten points get an address and a flag, one for each waypoint field.
		if (activity.pointCount < 10) activity.requestReverseGeocode(activity.points[activity.pointCount], activity.pointCount);
		if (activity.pointCount < 10) activity.flagButtons[activity.pointCount].setImageResource(R.drawable.flag1);
		activity.pointCount++;
		activity.drawRoute();
		
		activity.loadInterstitial();
	}
}
