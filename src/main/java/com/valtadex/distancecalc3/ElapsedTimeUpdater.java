/*
 * Shows a route's distance, converted and rounded to one decimal, and its duration as zero-padded
 * HH:MM:SS.
 */
package com.valtadex.distancecalc3;

class ElapsedTimeUpdater implements Runnable
{
	final DirectionsTask task;
	private final int hours;
	private final int minutes;
	private final int seconds;
	
	ElapsedTimeUpdater(DirectionsTask receiver, int hours, int minutes, int seconds) {
		this.task = receiver;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		task.activity.distanceText.setText(String.format("%.1f", task.activity.convertUnit(task.activity.routeDistance)));
		// For example, 1 h 5 min 9 s prints as "01:05:09"; a value above 99 prints with more
		// digits instead of being cut.
		task.activity.timeText.setText(String.format("%02d",hours) + ":" + String.format("%02d",minutes) + ":" + String.format("%02d",seconds));
	}	
}
