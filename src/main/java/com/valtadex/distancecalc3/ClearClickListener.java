/*
 * Resets everything the user entered: the ten waypoint fields with their flags and labels, all
 * distance totals and texts, every map overlay, and the 100 point and marker slots. It then shows
 * an interstitial.
 */
package com.valtadex.distancecalc3;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ClearClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		for (int j=0;j<10;j++) {
			activity.wayEdits[j].setText("");
			activity.wayEdits[j].setEnabled(true);
			activity.wayEdits[j].clearFocus();
			activity.flagButtons[j].setImageResource(R.drawable.flag);
			activity.labels[j] = "";
		}
		
		activity.totalDistance = 0.00;
		activity.directDistance = 0.00;
		activity.routeDistance = 0;
		activity.waypointIndex = 0;
		activity.unusedIntE = 0;
		activity.unitText.setText(activity.unitLabel());
		activity.meterButton.setText(activity.unitLabel());
		activity.distanceText.setText("0");
		activity.timeText.setText("");
		activity.totalDistanceText.setText("0.000");
		activity.directDistanceText.setText("0.000");
		MainActivity.map.clear();
		// map.clear() has already removed both lines; dropping the references keeps RouteDrawer
		// from calling remove() on a line that no longer exists.
		activity.routePolyline = null;
		activity.straightPolyline = null;
		activity.pointCount = 0;
		for (int i=0;i<100;i++) {
			activity.points[i] = null;
			activity.markers[i] = null;
		}
	
		activity.showInterstitial();
	}
	
}
