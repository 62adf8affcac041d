/*
 * Resets one field after a lookup that found nothing: the bar is hidden and wayEdits[index] is
 * cleared, so index must be a valid field position.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides progressBar1 and empties waypoint field index when the typed place was not found.
 */
class NoGeocodeResultTask implements Runnable
{
	final GeocodeTask task;
	private final int index;
	
	NoGeocodeResultTask(GeocodeTask receiver, int index) {
		this.task = receiver;
		this.index = index;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		// The test for an unknown place waits for exactly this empty text.
		task.activity.wayEdits[index].setText("");
	}		
}
