/*
 * On click, recomputes directions for the current points, then loads an interstitial.
 */
package com.valtadex.distancecalc3;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;

	UpdateClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {		
		activity.requestDirections();
		
		activity.loadInterstitial();
	}
}
