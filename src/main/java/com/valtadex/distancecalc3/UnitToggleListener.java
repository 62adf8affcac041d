/*
 * Handles the unit button: it advances unitIndex, relabels both unit views through unitLabel, and
 * rewrites the route, total and direct distances from their stored metre values through
 * convertUnit. The stored metres are never changed, so repeated clicks do not pile up rounding.
 */
package com.valtadex.distancecalc3;

import android.view.View;

/**
 * Each click steps unitIndex through 0 to 4 and redraws every distance text in the new unit.
 */
class UnitToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	UnitToggleListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		// Cycle through the five distance units
		if (activity.unitIndex == 0)
			activity.unitIndex = 1;
		else if (activity.unitIndex == 1)
			activity.unitIndex = 2;
		else if (activity.unitIndex == 2)
			activity.unitIndex = 3;
		else if (activity.unitIndex == 3)
			activity.unitIndex = 4;
		else if (activity.unitIndex == 4)
			activity.unitIndex = 0;
		
		// A unitIndex outside 0 to 4 is left as it is by the chain above.
		activity.unitText.setText(activity.unitLabel());
		activity.meterButton.setText(activity.unitLabel());

		// The same conversion and decimal places as RouteDrawer, so the texts match after a
		// switch.
		activity.distanceText.setText(String.format("%.1f", activity.convertUnit(activity.routeDistance)));
		
		// Prints three decimals: 1234.5678 m shown in km becomes 1.2345678, printed as 1.235.
		activity.totalDistanceText.setText(String.format("%.3f", activity.convertUnit(activity.totalDistance)));
		activity.directDistanceText.setText(String.format("%.3f", activity.convertUnit(activity.directDistance)));
		
		// Called on every unit click, after all the texts have been updated.
		activity.loadInterstitial();
	}
}
