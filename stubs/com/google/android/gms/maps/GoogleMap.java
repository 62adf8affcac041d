// Stand-in for the Google Maps SDK's GoogleMap: keeps the camera, map type, markers, polylines
// and drag listener it is given; draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	private final Context context;
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMarkerDragListener dragListener;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();

	GoogleMap(Context context) {
		this.context = context;
	}

	public void setMapType(int type) { mapType = type; }
	public int getMapType() { return mapType; }
	public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
	public UiSettings getUiSettings() { return uiSettings; }
	public CameraPosition getCameraPosition() { return camera; }
	public void moveCamera(CameraUpdate update) { camera = update.position; }
	/**
	 * Jumps at once like moveCamera, where the SDK animates over time.
	 */
	public void animateCamera(CameraUpdate update) { camera = update.position; }
	public void setOnMarkerDragListener(OnMarkerDragListener listener) { dragListener = listener; }
	/**
	 * The SDK's map has no such getter, nor getMarkers or getPolylines, and nothing here raises
	 * drag events.
	 */
	public OnMarkerDragListener getOnMarkerDragListener() { return dragListener; }
	public List<Marker> getMarkers() { return markers; }
	public List<Polyline> getPolylines() { return polylines; }

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/** The device's last fix from any enabled provider while my-location is on, else null. */
	public Location getMyLocation() {
		if (!myLocationEnabled) return null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Takes the first enabled provider's cached fix, however old, where the SDK reports its
		// own location layer's fix.
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) return location;
		}
		return null;
	}
}
