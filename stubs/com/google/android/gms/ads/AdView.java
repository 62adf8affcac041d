// Stand-in for Google's ads SDK: a banner view with no ad server, so every load fails (no fill),
// reported on the main looper as the real SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The unit ID and size are ignored here, while the SDK's view keeps them and sizes itself by
	 * the AdSize.
	 */
	public void setAdUnitId(String adUnitId) { }
	public void setAdSize(AdSize adSize) { }
	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
