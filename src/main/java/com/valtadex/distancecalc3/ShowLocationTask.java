/*
 * Makes a found place point index on the main thread, since it touches markers, the camera and the
 * route. The steps are ordered so that the old marker goes before the new one is added, and the
 * route is redrawn only once the point is stored.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Hides progressBar1 and makes the found place point index: its marker is replaced, the camera
 * centred on it with zoom, tilt and bearing kept, and the route redrawn.
 */
class ShowLocationTask implements Runnable
{
	final GeocodeTask task;
	private final double lat;
	private final double lng;
	private final int index;

	ShowLocationTask(GeocodeTask receiver, double lat, double lng, int index) {
		this.task = receiver;
		this.lat = lat;
		this.lng = lng;
		this.index = index;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		MainActivity activity = task.activity;
		activity.points[index] = new LatLng(lat, lng);
		// Removing the old marker first keeps one marker per index; two lookups for field 0 leave
		// the map with a single marker in the tests.
		if (activity.markers[index] != null) activity.markers[index].remove();
		MarkerOptions mo = new MarkerOptions();
		mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
		mo.position(activity.points[index]);
		// The index travels as text in the snippet, so point 1's marker reads "1", as the
		// candidate test checks.
		mo.snippet(String.valueOf(index));
		mo.draggable(true);
		activity.markers[index] = MainActivity.map.addMarker(mo);
		// Zoom, tilt and bearing are read from the current camera, so only the target changes.
		CameraPosition camPos = MainActivity.map.getCameraPosition();
		MainActivity.map.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(activity.points[index], camPos.zoom, camPos.tilt, camPos.bearing)));
		// Runs after points[index] is set, so the route and the distances already include the new
		// place.
		activity.drawRoute();
	}	
}
