/*
 * Receives the pick from the dialog of recognizer results. items must be in the order the dialog
 * shows them, because which indexes straight into it: item 1 of "Tokyo Tower", "Tokyo Station"
 * writes the second.
 */
package com.valtadex.distancecalc3;

import android.content.DialogInterface;

/**
 * Puts the recognized text chosen in the dialog into field index.
 */
class SpeechResultListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final CharSequence[] items;
	private final int index;
	
	SpeechResultListener(MainActivity receiver, CharSequence[] items, int index) {
		this.activity = receiver;
		this.items = items;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.wayEdits[index].setText(items[which]);
	}
}
