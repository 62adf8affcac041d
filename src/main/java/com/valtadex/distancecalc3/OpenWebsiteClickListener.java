/*
 * Opens a fixed web page in whatever app handles ACTION_VIEW for http links; if no app does,
 * startActivity throws ActivityNotFoundException.
 */
package com.valtadex.distancecalc3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWebsiteClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenWebsiteClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.apps.example/android/");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
}
