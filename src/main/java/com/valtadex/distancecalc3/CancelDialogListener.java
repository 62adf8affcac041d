/*
 * Handles the dialog's Back button with no action, because pressing a dialog button already
 * dismisses the AlertDialog.
 */
package com.valtadex.distancecalc3;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ImproveAppDialogListener dialogListener;
	
	CancelDialogListener(ImproveAppDialogListener receiver) {
		this.dialogListener = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
