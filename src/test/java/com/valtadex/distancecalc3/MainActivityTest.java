/*
 * Drives MainActivity under Robolectric and checks what each button, intent, lifecycle step and ad
 * path leaves on screen, on the static map and in the location manager. Each test launches its own
 * activity. The helpers read the camera from the static MainActivity.map, so they see the activity
 * launched last. Robolectric gives every test a fresh application and fresh preferences, and the
 * default locale is restored in a finally block.
 */
package com.valtadex.distancecalc3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric runs the Android code on the JVM, with shadow classes in place of the system
 * services.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so views, map and listeners
	 * exist before the test acts.
	 */
	private static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Compares only target and zoom, within small tolerances; tilt and bearing are checked
	 * separately where they matter.
	 */
	private static void assertCamera(double lat, double lng, float zoom) {
		CameraPosition camera = MainActivity.map.getCameraPosition();
		assertEquals(lat, camera.target.latitude, 1e-9);
		assertEquals(lng, camera.target.longitude, 1e-9);
		assertEquals(zoom, camera.zoom, 1e-6);
	}

	/**
	 * Sets all five camera values at once, so later checks can tell which of them a step kept.
	 */
	private static void moveCamera(double lat, double lng, float zoom, float tilt, float bearing) {
		MainActivity.map.moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(lat, lng), zoom, tilt, bearing)));
	}

	/** Two points set through drawRoute: Tokyo Station and Tokyo Tower. */
	private static void setTwoPoints(MainActivity activity) {
		// Calls drawRoute directly rather than the set-position button, so totalDistance and
		// directDistance are filled before the helper returns.
		activity.points[0] = new LatLng(35.681236, 139.767125);
		activity.points[1] = new LatLng(35.658581, 139.745433);
		activity.pointCount = 2;
		activity.drawRoute();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void startShowsTheMapAtTheDefaultPlaceWithEveryButtonJoined() {
		MainActivity activity = launch(null);
		assertNotNull(MainActivity.map);
		// The alert text stays hidden on a normal start.
		assertEquals(View.GONE, activity.findViewById(R.id.txtAlert).getVisibility());
		// The default place and zoom, used when nothing else sets the camera; several later tests
		// expect the same values.
		assertCamera(35.681325, 139.766985, 10);
		int[] buttons = {R.id.btnCalc2, R.id.btnClear, R.id.btnSetPosition, R.id.btnMeter, R.id.btnMode,
				R.id.btnCurrent, R.id.btnIntent, R.id.btnApps, R.id.btnNotice, R.id.tglType, R.id.tglHighway,
				R.id.btnFlagWay0, R.id.btnFlagWay9, R.id.btnSoundWay0, R.id.btnSoundWay9};
		for (int id : buttons) assertTrue(activity.findViewById(id).hasOnClickListeners());
		assertNotNull(MainActivity.map.getOnMarkerDragListener());
		// GPS must be enabled, and for every enabled provider the activity itself must be the one
		// and only update listener.
		assertTrue(locationManager().getProviders(true).contains(LocationManager.GPS_PROVIDER));
		for (String provider : locationManager().getProviders(true)) {
			assertEquals(provider, Arrays.asList(activity), shadowOf(locationManager()).getLocationUpdateListeners(provider));
		}
	}

	@Test
	public void unitButtonTurnsEveryDistanceThroughTheFiveUnits() {
		MainActivity activity = launch(null);
		setTwoPoints(activity);
		// Read in metres before any click; each expected text is this value times the unit factor.
		double metres = activity.totalDistance;
		// The start shows metres, so the first click gives km and the fifth comes back to m.
		String[] units = {"km", "mi", "ft", "yd", "m"};
		double[] factors = {0.001, 0.000621371192, 3.2808399, 1.0936133, 1};
		for (int i = 0; i < units.length; i++) {
			activity.findViewById(R.id.btnMeter).performClick();
			assertEquals(units[i], text(activity, R.id.txtUnit));
			assertEquals(units[i], text(activity, R.id.btnMeter));
			// Both totals use three decimals; for example, 3000 m in mi is 3000 × 0.000621371192 =
			// 1.864.
			assertEquals(String.format("%.3f", metres * factors[i]), text(activity, R.id.txtDistance1));
			assertEquals(String.format("%.3f", metres * factors[i]), text(activity, R.id.txtDistance2));
		}
	}

	@Test
	public void mapTypeButtonSwitchesBetweenNormalAndHybrid() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.btnMode).performClick();
		// The mode button toggles, so two clicks return to the normal type.
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, MainActivity.map.getMapType());
		activity.findViewById(R.id.btnMode).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, MainActivity.map.getMapType());
	}

	@Test
	public void clearResetsFieldsFlagsDistancesAndMap() {
		MainActivity activity = launch(null);
		setTwoPoints(activity);
		activity.wayEdits[0].setText("Tokyo");
		// Sets a flag image other than the default, so the check below proves that Clear resets it
		// to flag.
		activity.flagButtons[0].setImageResource(R.drawable.flag1);
		activity.findViewById(R.id.btnClear).performClick();
		assertEquals("", activity.wayEdits[0].getText().toString());
		assertEquals(R.drawable.flag, shadowOf(activity.flagButtons[0].getDrawable()).getCreatedFromResId());
		assertEquals(0, activity.pointCount);
		// No markers and no polylines remain on the shared map.
		assertTrue(MainActivity.map.getMarkers().isEmpty());
		assertTrue(MainActivity.map.getPolylines().isEmpty());
		// A unit switch after Clear must not bring back the old distances.
		activity.findViewById(R.id.btnMeter).performClick();
		// The distances read 0.000 after the switch, so Clear zeroed the stored metres and not
		// only the texts.
		assertEquals("0.000", text(activity, R.id.txtDistance1));
		assertEquals("0.000", text(activity, R.id.txtDistance2));
	}

	@Test
	public void myLocationMovesTheCameraToTheFixKeepingZoomTiltAndBearing() {
		MainActivity activity = launch(null);
		moveCamera(35.0, 139.0, 12, 30, 45);
		activity.findViewById(R.id.btnCurrent).performClick();
		// With no known location, the first click only records the request, and the camera stays
		// where it was.
		assertEquals(1, MainActivity.myLocationMode);
		assertEquals(1, activity.myLocationRequested);
		assertCamera(35.0, 139.0, 12);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.6586);
		fix.setLongitude(139.7454);
		// simulateLocation feeds the location to the registered listener; the second click then
		// moves the camera to it.
		shadowOf(locationManager()).simulateLocation(fix);
		activity.findViewById(R.id.btnCurrent).performClick();
		assertCamera(35.6586, 139.7454, 12);
		// The tilt of 30 and bearing of 45 set through moveCamera survive the move.
		assertEquals(30, MainActivity.map.getCameraPosition().tilt, 0);
		assertEquals(45, MainActivity.map.getCameraPosition().bearing, 0);
	}

	@Test
	public void otherMapAppGetsTheCameraAsAGeoLink() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.btnIntent).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Latitude and longitude are written as given and the zoom as a float, hence 10.0.
		assertEquals("geo:35.681325,139.766985?z=10.0", intent.getDataString());
	}

	@Test
	public void websiteButtonShowsOnlyInJapaneseJapan() {
		// The test's default locale is not Japanese Japan, so the button is gone.
		assertEquals(View.GONE, launch(null).findViewById(R.id.btnApps).getVisibility());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			MainActivity activity = launch(null);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btnApps).getVisibility());
			activity.findViewById(R.id.btnApps).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://www.apps.example/android/", intent.getDataString());
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests in the
			// Japanese locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void noticeDownloadOpensTheMarket() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.btnNotice).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button of the notice dialog should start the market request.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click left queued on the main looper before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.distancecalc4",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void voiceInputPutsTheChosenCandidateIntoItsField() {
		MainActivity activity = launch(null);
		activity.findViewById(R.id.btnSoundWay3).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		// The request code is the field index of the button pressed.
		assertEquals(3, started.requestCode);
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("Tokyo Tower", "Tokyo Station")));
		// Feeds two candidates back through onActivityResult, which offers them in a dialog.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		// Picking item 1 must write the second candidate into field 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Tokyo Station", activity.wayEdits[3].getText().toString());
	}

	@Test
	public void geoLinkOpensTheMapThereAtItsZoomOr16() {
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:35.0,139.0?z=12")));
		// z=12 is taken as the zoom.
		assertCamera(35.0, 139.0, 12);
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:34.5,135.5?z=far")));
		// A zoom that is not a number falls back to 16.
		assertCamera(34.5, 135.5, 16);
	}

	/** Finds every name at Tokyo Tower and keeps the name it was asked for. */
	@Implements(Geocoder.class)
	public static class TokyoTowerGeocoder {
		/**
		 * Static, so the test can read the query after the activity has made it; only the latest
		 * query is kept.
		 */
		static String name;

		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			name = locationName;
			Address address = new Address(Locale.JAPAN);
			address.setLatitude(35.658581);
			address.setLongitude(139.745433);
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = TokyoTowerGeocoder.class)
	public void geoLinkWithAnAddressOpensTheMapAtTheFoundPlace() {
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Tokyo%20Tower")));
		// The %20 in the link arrives decoded as a space.
		assertEquals("Tokyo Tower", TokyoTowerGeocoder.name);
		// The found place gets zoom 16, as a link without z does.
		assertCamera(35.658581, 139.745433, 16);
	}

	@Test
	public void viewLinkWithoutDataOrCoordinatesKeepsTheSavedCamera() {
		launch(new Intent(Intent.ACTION_VIEW));
		// A view intent with no data at all leaves the default camera.
		assertCamera(35.681325, 139.766985, 10);
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:?q=")));
		// A geo link with neither coordinates nor query text is ignored in the same way.
		assertCamera(35.681325, 139.766985, 10);
	}

	@Test
	public void cameraIsSavedOnPauseAndRestoredOnResume() {
		// The saved place equals the default camera, so the first assertion holds either way; the
		// pause and resume steps are what the test checks.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("latitude", "35681325").putString("longitude", "139766985").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertCamera(35.681325, 139.766985, 10);
		moveCamera(34.7, 135.5, 14, 20, 90);
		// Pausing stores the current camera; the move to 0,0 that follows must not survive the
		// resume.
		controller.pause();
		moveCamera(0, 0, 2, 0, 0);
		controller.resume();
		assertCamera(34.7, 135.5, 14);
		// Tilt and bearing come back along with target and zoom.
		assertEquals(20, MainActivity.map.getCameraPosition().tilt, 0);
		assertEquals(90, MainActivity.map.getCameraPosition().bearing, 0);
	}

	@Test
	public void failedBannerGivesWayToAdfurikun() {
		MainActivity activity = launch(null);
		RelativeLayout footer = (RelativeLayout) activity.findViewById(R.id.adfooter);
		// The banner view is left null, and the footer holds a single Adfurikun layout instead.
		assertNull(activity.bannerAdView);
		assertEquals(1, footer.getChildCount());
		AdfurikunLayout adfurikun = (AdfurikunLayout) footer.getChildAt(0);
		// The layout must be rotating and must use the activity's own app key.
		assertTrue(adfurikun.isRotating());
		assertEquals(activity.adfurikunAppKey, adfurikun.getAdfurikunAppKey());
	}

	@Test
	public void interstitialFromTheFourthStartAndAgainAfterItsCooldown() {
		// Without a stored start count, no interstitial is created.
		assertNull(launch(null).interstitialAd);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("startcount", 3).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Loaded, shown and closed: the overlay is gone and the cooldown holds it back.
		assertEquals(View.GONE, activity.findViewById(R.id.rltLoading).getVisibility());
		assertEquals(0, activity.interstitialEnabled);
		assertTrue(activity.interstitialAd.isLoaded());
		// The launch has added itself to the count.
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("startcount", 0));
		// After three minutes of looper time the cooldown has passed and interstitials are enabled
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(1, activity.interstitialEnabled);
		// A restart shows one again, which sets the flag back to 0.
		controller.pause().stop().restart();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.interstitialEnabled);
	}

	@Test
	public void pauseAndDestroyRemoveLocationUpdatesAndAds() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		controller.pause();
		// Pausing removes every location listener and the Adfurikun layout.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertNull(activity.adfurikunLayout);
		assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.adfooter)).getChildCount());
		controller.resume();
		// Resume puts one footer child back.
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.adfooter)).getChildCount());
		controller.pause().stop().destroy();
		// Destroy leaves no listeners and no layout.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertNull(activity.adfurikunLayout);
	}
}
