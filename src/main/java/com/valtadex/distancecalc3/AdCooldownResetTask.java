/*
 * Sets the activity's interstitialEnabled flag back to 1 when run, which ends the cooldown that
 * onAdClosed starts.
 */
package com.valtadex.distancecalc3;

class AdCooldownResetTask implements Runnable
{
	final AdLifecycleListener adListener;
	
	AdCooldownResetTask(AdLifecycleListener receiver) {
		this.adListener = receiver;
	}

	@Override
	public void run() {
		adListener.activity.interstitialEnabled = 1;						    		
	}
}
