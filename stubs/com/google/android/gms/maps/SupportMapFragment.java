// Stand-in for the Google Maps SDK's SupportMapFragment: a plain view, no rendering.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	/**
	 * Never null here, even before the view exists, while the SDK's getMap may return null.
	 */
	public GoogleMap getMap() {
		if (map == null) map = new GoogleMap(getActivity());
		return map;
	}
}
