/*
 * Is posted by DirectionsTask to the activity's handler, so the view change happens on that
 * handler's thread; the bar is looked up afresh on each run.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides progressBar1 once a route request has ended, whatever its outcome.
 */
class HideRouteProgressTask implements Runnable
{
	final DirectionsTask task;
	
	HideRouteProgressTask(DirectionsTask receiver) {
		this.task = receiver;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
	}	
}
