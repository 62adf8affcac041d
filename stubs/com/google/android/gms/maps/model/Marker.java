// Stand-in for the Google Maps SDK's Marker: its position and snippet, on the map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> map;
	private final String snippet;
	private LatLng position;

	public Marker(MarkerOptions options, List<Marker> map) {
		this.map = map;
		this.snippet = options.snippet;
		this.position = options.position;
	}

	public String getSnippet() { return snippet; }
	public LatLng getPosition() { return position; }
	public void setPosition(LatLng position) { this.position = position; }
	public void remove() { map.remove(this); }
}
