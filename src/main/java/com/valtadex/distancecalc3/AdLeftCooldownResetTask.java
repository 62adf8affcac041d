/*
 * Sets interstitialEnabled back to 1 when run; onAdLeftApplication schedules it, so it ends the
 * cooldown on that path.
 */
package com.valtadex.distancecalc3;

class AdLeftCooldownResetTask implements Runnable
{
	final AdLifecycleListener adListener;
	
	AdLeftCooldownResetTask(AdLifecycleListener receiver) {
		this.adListener = receiver;
	}

	@Override
	public void run() {
		adListener.activity.interstitialEnabled = 1;						    		
	}
}
