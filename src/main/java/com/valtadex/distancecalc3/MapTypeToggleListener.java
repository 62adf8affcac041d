/*
 * Switches the shared map between normal and hybrid views on each click, with mapIndex recording
 * which one is active: 0 for normal, 1 for hybrid.
 */
package com.valtadex.distancecalc3;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

class MapTypeToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	MapTypeToggleListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		if (activity.mapIndex==0) {
			MainActivity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			activity.mapIndex=1;
	    } else {
			MainActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			activity.mapIndex=0;
	    }
	}	
}
