/*
 * Hands the current camera centre and zoom to another map app as a geo: URI; for example, target
 * 35.0, 139.0 at zoom 12.0 gives "geo:35.0,139.0?z=12.0".
 */
package com.valtadex.distancecalc3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenMapClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenMapClickListener(MainActivity receiver) {
		this.activity = receiver;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("geo:"
				+ String.valueOf(MainActivity.map.getCameraPosition().target.latitude) + ","
				+ String.valueOf(MainActivity.map.getCameraPosition().target.longitude)
				+ "?z=" + String.valueOf(MainActivity.map.getCameraPosition().zoom)));
		activity.startActivity(i);
	}
}
