// Stand-in for the Google Maps SDK's MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String snippet;

	/**
	 * The icon and draggable are dropped here, while the SDK keeps both for the marker.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) { return this; }
	public MarkerOptions position(LatLng position) { this.position = position; return this; }
	public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
	public MarkerOptions draggable(boolean draggable) { return this; }
}
