/*
 * Reacts to a banner ad that fails to load by posting an AdRemovalTask through the activity's
 * handler. That task tears the banner down and calls setupAdfurikunAd.
 */
package com.valtadex.distancecalc3;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class AdFailureListener extends AdListener {
	final MainActivity activity;
	private final RelativeLayout layout;
	
	AdFailureListener(MainActivity receiver, RelativeLayout layout) {
		this.activity = receiver;
		this.layout = layout;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// Remove admob
		activity.handler.post(new AdRemovalTask(this, layout));							    		
	}
}
