/*
 * Records in the static MainActivity.selectedIndex which waypoint field last gained focus; every
 * listener writes the same value, and losing focus leaves it unchanged.
 */
package com.valtadex.distancecalc3;

import android.view.View;

/**
 * Remembers field index as the selected one when it gains focus.
 */
class FieldFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;
	private final int index;
	
	FieldFocusListener(MainActivity receiver, int index) {
		this.activity = receiver;
		this.index = index;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) MainActivity.selectedIndex = index;
	}
}
