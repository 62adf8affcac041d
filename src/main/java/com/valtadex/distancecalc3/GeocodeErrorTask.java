/*
 * Runs when a reverse geocode reply can't be parsed as expected: it hides the shared progressBar1
 * and empties the waypoint field at index.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

class GeocodeErrorTask implements Runnable
{
	final ReverseGeocodeTask task;
	private final int index;

	GeocodeErrorTask(ReverseGeocodeTask receiver, int index) {
		this.task = receiver;
		this.index = index;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		task.activity.wayEdits[index].setText("");										    		
	}	
}
