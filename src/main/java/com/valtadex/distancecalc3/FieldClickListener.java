/*
 * Geocodes the text typed in waypoint field index after marking that field's flag.
 */
package com.valtadex.distancecalc3;

import android.view.View;

class FieldClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final int index;
	
	FieldClickListener(MainActivity receiver, int index) {
		this.activity = receiver;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.wayEdits[index].clearFocus();
		activity.flagButtons[index].setImageResource(R.drawable.flag1);
	    // Grows pointCount so it covers this field: with pointCount 2 and index 4 it becomes 5,
	    // and with pointCount 7 it stays 7.
	    if (activity.pointCount<=index) activity.pointCount = index + 1;
	    activity.requestGeocode(activity.wayEdits[index].getText().toString(), index);
	}	
}
