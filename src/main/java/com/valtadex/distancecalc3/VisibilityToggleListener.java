/*
 * Shows highwayToggle only while typeToggle is checked, then requests directions again and loads
 * an interstitial.
 */
package com.valtadex.distancecalc3;

import android.view.View;

class VisibilityToggleListener implements View.OnClickListener {
	final MainActivity activity;

	VisibilityToggleListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE keeps the toggle's layout space, so nothing around it shifts.
		if (activity.typeToggle.isChecked()) activity.highwayToggle.setVisibility(View.VISIBLE);
		else activity.highwayToggle.setVisibility(View.INVISIBLE);
		
		activity.requestDirections();
		
		activity.loadInterstitial();
	}
}
