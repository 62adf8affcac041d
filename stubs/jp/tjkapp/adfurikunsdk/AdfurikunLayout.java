// Stand-in for the Adfurikun ad SDK's layout: a plain view that keeps its app key and whether its
// ads rotate; there is no ad server.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.view.View;

public class AdfurikunLayout extends View {
	private String appKey;
	private boolean rotating;

	public AdfurikunLayout(Context context) {
		super(context);
	}

	public void setAdfurikunAppKey(String appKey) { this.appKey = appKey; }
	public String getAdfurikunAppKey() { return appKey; }
	public void startRotateAd() { rotating = true; }
	public void stopRotateAd() { rotating = false; }
	public boolean isRotating() { return rotating; }
}
