// Stand-in for the Google Maps SDK's UiSettings: there are no map controls to set.
package com.google.android.gms.maps;

public class UiSettings {
	/**
	 * All ignored here, while the SDK toggles the map's own controls.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) { }
	public void setRotateGesturesEnabled(boolean enabled) { }
	public void setCompassEnabled(boolean enabled) { }
	public void setZoomControlsEnabled(boolean enabled) { }
}
