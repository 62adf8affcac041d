// Stand-in for the Google Maps SDK's PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	float width;
	float zIndex;
	int color;
	boolean geodesic;

	public PolylineOptions add(LatLng point) { points.add(point); return this; }
	public PolylineOptions width(float width) { this.width = width; return this; }
	public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
	public PolylineOptions color(int color) { this.color = color; return this; }
	public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
}
