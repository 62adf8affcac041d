/*
 * Hides the rltLoading overlay, which is the same view AdLifecycleListener checks before showing
 * an interstitial.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.RelativeLayout;

class HideLoadingTask implements Runnable
{
	final MainActivity activity;

	HideLoadingTask(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void run() {
		((RelativeLayout)activity.findViewById(R.id.rltLoading)).setVisibility(View.GONE);
	}	
}
