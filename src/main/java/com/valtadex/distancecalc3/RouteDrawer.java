/*
 * Replaces the route line on the map with one decoded from an encoded polyline string, then
 * refreshes the total and direct distance texts to three decimals.
 */
package com.valtadex.distancecalc3;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

class RouteDrawer implements Runnable
{
	final DirectionsTask task;
	private final String encodedPoints;
	
	RouteDrawer(DirectionsTask receiver, String encodedPoints) {
		this.task = receiver;
		this.encodedPoints = encodedPoints;
	}

	@Override
	public void run() {
		// Removing the old line first keeps a single route on the map; routePolyline is null after
		// a clear or before the first route is drawn.
		if (task.activity.routePolyline != null)
		{
			task.activity.routePolyline.remove();
			task.activity.routePolyline = null;
		}
		
		List<LatLng> list = task.activity.decodePolyline(encodedPoints);
	    PolylineOptions polylinOpt = new PolylineOptions();
	    for(int z = 0; z < list.size();z++)
	    {
	        LatLng point = list.get(z);
	        polylinOpt.add(point);
	    }

	    polylinOpt.width(5);
	    // Alpha 127 makes the blue line about half transparent, and zIndex 1 draws it above
	    // overlays at the default 0.
	    polylinOpt.zIndex(1f);
		polylinOpt.color(Color.argb(127, 0x33, 0x33, 0xff));
	    task.activity.routePolyline = MainActivity.map.addPolyline(polylinOpt);

		task.activity.totalDistanceText.setText(String.format("%.3f", task.activity.convertUnit(task.activity.totalDistance)));
		task.activity.directDistanceText.setText(String.format("%.3f", task.activity.convertUnit(task.activity.directDistance)));	
	}	
}
