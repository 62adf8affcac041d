/*
 * Opens a cancelable dialog that promotes another app; MarketDownloadListener handles Download and
 * CancelDialogListener handles Back.
 */
package com.valtadex.distancecalc3;

import android.app.AlertDialog;
import android.view.View;

class ImproveAppDialogListener implements View.OnClickListener{
	final MainActivity activity;

	ImproveAppDialogListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder imAd = new AlertDialog.Builder(activity);
		imAd.setTitle("Improving this app.");
		imAd.setMessage("Distance Calculator 2\nApplying Google Android Maps V2\nEasy to use and watch.\nLet's try!");
		imAd.setPositiveButton("Download", new MarketDownloadListener(this));
		imAd.setNegativeButton("Back", new CancelDialogListener(this));
		// Being cancelable lets the back key dismiss the dialog without either button listener
		// running.
		imAd.setCancelable(true);
		imAd.create().show();
	}
}
