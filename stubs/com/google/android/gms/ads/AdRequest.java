// Stand-in for Google's ads SDK: an ad request; there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		/**
		 * The device ID is dropped here, while the SDK's builder keeps it in the request.
		 */
		public Builder addTestDevice(String deviceId) { return this; }
		public AdRequest build() { return new AdRequest(); }
	}
}
