/*
 * Drives the interstitial ad through its lifecycle using the loading overlay rltLoading and the
 * activity's interstitialEnabled flag. A loaded ad is shown only while the overlay is visible, and
 * opening it sets the flag to 0. Closing it or leaving the app hides the overlay, preloads the
 * next ad with the same request and schedules a task that sets the flag back to 1. A load failure
 * just hides the overlay.
 */
package com.valtadex.distancecalc3;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdLifecycleListener extends AdListener {
	final MainActivity activity;
	private final AdRequest adRequest;

	AdLifecycleListener(MainActivity receiver, AdRequest adRequest) {
		this.activity = receiver;
		this.adRequest = adRequest;
	}	

    @Override
    public void onAdLoaded()
    {
		if (((RelativeLayout)activity.findViewById(R.id.rltLoading)).getVisibility() == View.VISIBLE) {
			activity.interstitialAd.show();
		}
    }

    @Override
    public void onAdOpened()
    {
		activity.interstitialEnabled = 0;
    }
    
    @Override
	public void onAdClosed()
	{
		((RelativeLayout)activity.findViewById(R.id.rltLoading)).setVisibility(View.GONE);
		activity.interstitialAd.loadAd(adRequest);
		activity.interstitialEnabled = 0;
		// Re-enable the interstitial after three minutes
	    new Handler().postDelayed(new AdCooldownResetTask(this), 180000);		    		
	}

    @Override
	public void onAdLeftApplication()
    {
	  	((RelativeLayout)activity.findViewById(R.id.rltLoading)).setVisibility(View.GONE);
	  	activity.interstitialAd.loadAd(adRequest);
	  	activity.interstitialEnabled = 0;
	    // Same cooldown as onAdClosed, but it uses its own reset task, which behaves the same way.
	    new Handler().postDelayed(new AdLeftCooldownResetTask(this), 180000);		    		
	 }

    @Override
	public void onAdFailedToLoad(int errorCode)
    {
    	((RelativeLayout)activity.findViewById(R.id.rltLoading)).setVisibility(View.GONE);
    }
}
