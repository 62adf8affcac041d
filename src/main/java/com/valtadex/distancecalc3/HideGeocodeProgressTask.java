/*
 * Hides the shared progressBar1 after a forward geocode request fails, so the spinner doesn't stay
 * on screen.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

class HideGeocodeProgressTask implements Runnable
{
	final GeocodeTask task;
	
	HideGeocodeProgressTask(GeocodeTask receiver) {
		this.task = receiver;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);								
	}	
}
