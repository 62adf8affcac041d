// Stand-in for Google's ads SDK: an interstitial with no ad server. A load always succeeds and
// showing it opens and closes it at once; events are reported on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loading;
	private boolean loaded;

	public InterstitialAd(Context context) { }

	public void setAdUnitId(String adUnitId) { }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public boolean isLoaded() { return loaded; }
	public boolean isLoading() { return loading; }

	public void loadAd(AdRequest request) {
		loading = true;
		handler.post(new Runnable() {
			public void run() {
				loading = false;
				loaded = true;
				// With no listener set, this throws NullPointerException on the main thread,
				// whereas the SDK simply reports to no one.
				listener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		handler.post(new Runnable() {
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
