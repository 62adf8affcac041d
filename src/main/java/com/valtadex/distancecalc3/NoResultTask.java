/*
 * Handles a reverse geocode with zero results: it hides progressBar1, then posts a ClearFieldTask
 * so the field at index is emptied on a later handler pass.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

class NoResultTask implements Runnable
{
	final ReverseGeocodeTask task;
	private final int index;
	
	NoResultTask(ReverseGeocodeTask receiver, int index) {
		this.task = receiver;
		this.index = index;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		task.activity.handler.post(new ClearFieldTask(this, index));								    		
	}		
}
