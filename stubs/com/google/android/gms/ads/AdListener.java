// Stand-in for Google's ads SDK: the ad events, none handled by default.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() { }
	public void onAdOpened() { }
	public void onAdClosed() { }
	public void onAdLeftApplication() { }
	public void onAdFailedToLoad(int errorCode) { }
}
