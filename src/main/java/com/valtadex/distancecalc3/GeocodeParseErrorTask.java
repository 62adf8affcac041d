/*
 * Inherits every step of NoGeocodeResultTask unchanged, so a parse failure looks to the user
 * exactly like a place that was not found.
 */
package com.valtadex.distancecalc3;

/**
 * Hides progressBar1 and empties the field when the location response could not be parsed, as
 * NoGeocodeResultTask does for an empty one.
 */
class GeocodeParseErrorTask extends NoGeocodeResultTask
{
	GeocodeParseErrorTask(GeocodeTask receiver, int index) {
		super(receiver, index);
	}
}
