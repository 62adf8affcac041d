package com.valtadex.distancecalc3;

/**
 * Writes a distance value and an elapsed time, given as separate parts, into the activity's text
 * views.
 */
class ElapsedTimeUpdater implements Runnable
{
	final ActivityHolder holder;
	private final int hours;
	private final int minutes;
	private final int seconds;
	
	ElapsedTimeUpdater(ActivityHolder receiver, int hours, int minutes, int seconds) {
		this.holder = receiver;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		holder.activity.distanceText.setText(String.format("%.1f", holder.activity.convertUnit(holder.activity.routeDistance)));
		// Each part is zero-padded to two digits, so 1 h 5 min 9 s shows as 01:05:09.
		holder.activity.timeText.setText(String.format("%02d",hours) + ":" + String.format("%02d",minutes) + ":" + String.format("%02d",seconds));
	}	
}
