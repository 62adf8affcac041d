/*
 * Handles the dialog's Download button by opening the store listing through a market: URI with
 * ACTION_VIEW.
 */
package com.valtadex.distancecalc3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketDownloadListener implements DialogInterface.OnClickListener {
	final ImproveAppDialogListener dialogListener;
	
	MarketDownloadListener(ImproveAppDialogListener receiver) {
		this.dialogListener = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=com.example.distancecalc4");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException if no installed app handles market: URIs.
		dialogListener.activity.startActivity(it);
	}
}
