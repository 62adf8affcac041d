/*
 * Removes the failed banner by emptying its container layout and detaching the listener before
 * destroy, so no more callbacks arrive. It then clears the activity's reference and calls
 * setupAdfurikunAd.
 */
package com.valtadex.distancecalc3;

import android.widget.RelativeLayout;

class AdRemovalTask implements Runnable
{
	final AdFailureListener adListener;
	private final RelativeLayout layout;
	
	AdRemovalTask(AdFailureListener receiver, RelativeLayout layout) {
		this.adListener = receiver;
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.removeAllViews();
		adListener.activity.bannerAdView.setAdListener(null);
		adListener.activity.bannerAdView.destroy();
		adListener.activity.bannerAdView = null;

		adListener.activity.setupAdfurikunAd();					
	}	
}
