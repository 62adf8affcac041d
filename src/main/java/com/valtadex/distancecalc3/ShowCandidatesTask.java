/*
 * Shows the several places a lookup returned as a dialog list and places the one picked through
 * ShowLocationTask. names, lats and lngs are parallel arrays, so the dialog's which indexes all
 * three at once.
 */
package com.valtadex.distancecalc3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides progressBar1 and lets the user choose one of several places for point index.
 */
class ShowCandidatesTask implements Runnable, DialogInterface.OnClickListener
{
	final GeocodeTask task;
	private final String[] names;
	private final double[] lats;
	private final double[] lngs;
	private final int index;

	ShowCandidatesTask(GeocodeTask receiver, String[] names, double[] lats, double[] lngs, int index) {
		this.task = receiver;
		this.names = names;
		this.lats = lats;
		this.lngs = lngs;
		this.index = index;
	}

	@Override
	public void run() {
		final ProgressBar progress = (ProgressBar) task.activity.findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);
		new AlertDialog.Builder(task.activity)
			.setTitle( task.activity.getResources().getString(R.string.select) )
			.setItems( names, this )
			.show();
	}

	/**
	 * Dialog clicks arrive on the main thread, so run() is called directly rather than posted;
	 * picking item 1 uses lats[1] and lngs[1].
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The chosen candidate is placed as a single match is.
		new ShowLocationTask(task, lats[which], lngs[which], index).run();
	}
}
