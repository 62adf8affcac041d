// Stand-in for the Google Maps SDK's Polyline: its points, on the map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> map;
	private final List<LatLng> points;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.map = map;
		this.points = options.points;
	}

	public List<LatLng> getPoints() { return points; }
	public void remove() { map.remove(this); }
}
