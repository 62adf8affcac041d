/*
 * Opens the system speech recognizer with the free-form model for one waypoint field. The field
 * index doubles as the request code, so pressing the button of field 3 returns its result with
 * code 3, and the result can be routed back to that field.
 */
package com.valtadex.distancecalc3;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Starts the speech recognizer for field index; onActivityResult gets its results under request
 * code index.
 */
class SoundClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final int index;
	
	SoundClickListener(MainActivity receiver, int index) {
		this.activity = receiver;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		activity.startActivityForResult(intent, index);
	}
}
