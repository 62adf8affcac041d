/*
 * Handles a successful reverse geocode: it hides progressBar1 and writes the formatted address
 * into waypoint field index, replacing whatever text was there.
 */
package com.valtadex.distancecalc3;

import android.view.View;
import android.widget.ProgressBar;

class ShowAddressTask implements Runnable
{
	final ReverseGeocodeTask task;
	private final int index;
	private final String address;

	ShowAddressTask(ReverseGeocodeTask receiver, int index, String address) {
		this.task = receiver;
		this.index = index;
		this.address = address;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);								
		task.activity.wayEdits[index].setText(address);
	}	
}
