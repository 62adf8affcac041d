/*
 * Hides the shared progressBar1 when a reverse geocode request throws an IOException, since no
 * result task follows in that case.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

class HideReverseProgressTask implements Runnable
{
	final ReverseGeocodeTask task;

	HideReverseProgressTask(ReverseGeocodeTask receiver) {
		this.task = receiver;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);								
	}	
}
