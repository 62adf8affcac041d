/*
 * Runs the jobs that reach the maps web API against a local MapsApiServer and checks how
 * addresses, lookups, road routes and their failures show up in the fields, markers, distances and
 * progress bar. Background threads post their results to the main looper, so waitFor idles it
 * repeatedly until the expected state appears. Stopping the server partway through a test
 * exercises the paths where no answer comes.
 */
package com.valtadex.distancecalc3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.function.BooleanSupplier;

import mapsapi.MapsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that ask Google's web API, here its replacement in stubs/mapsapi on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MapsApiJobsTest {
	/**
	 * Known places, used both to place points and to check the results.
	 */
	static final LatLng TOKYO_STATION = new LatLng(35.681236, 139.767125);
	static final LatLng TOKYO_TOWER = new LatLng(35.658581, 139.745433);
	static final LatLng SHINJUKU_STATION = new LatLng(35.690921, 139.700258);
	/**
	 * The addresses the local server gives back for these two places.
	 */
	static final String TOKYO_STATION_ADDRESS = "1 Chome Marunouchi, Chiyoda City, Tokyo 100-0005, Japan";
	static final String TOKYO_TOWER_ADDRESS = "4 Chome-2-8 Shibakoen, Minato City, Tokyo 105-0011, Japan";

	private MapsApiServer server;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Port 0 is passed, so the port actually used is read back from port().
		server = new MapsApiServer(0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Set after setup, so only requests started from this point on go to the local server.
		activity.mapsApiUrl = "http://localhost:" + server.port() + "/";
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Runs what the app's threads post until done holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds in all, each followed by running whatever
		// is queued on the main looper.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held in time.
		assertTrue(done.getAsBoolean());
	}

	private String field(int index) {
		return activity.wayEdits[index].getText().toString();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void waitForProgressGone() throws InterruptedException {
		waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	/**
	 * Centres the camera on place at zoom 12 and presses the set-position button, which adds a
	 * point there.
	 */
	private void setPositionAt(LatLng place) {
		MainActivity.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(place, 12, 0, 0)));
		activity.findViewById(R.id.btnSetPosition).performClick();
	}

	private void lookUp(int index, String text) {
		activity.wayEdits[index].setText(text);
		// The flag button starts the lookup of the field's text for that index.
		activity.flagButtons[index].performClick();
	}

	/** Great-circle distance in metres, to check the app's own flat-plane figure against. */
	private static double metres(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
	}

	private void assertNear(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-6);
		assertEquals(expected.longitude, actual.longitude, 1e-6);
	}

	/**
	 * Reads the time text as hours, minutes and seconds; "1:02:05" gives 3600 + 120 + 5 = 3725.
	 */
	private int seconds(String hhmmss) {
		String[] parts = hhmmss.split(":");
		assertEquals(hhmmss, 3, parts.length);
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	@Test
	public void setPositionDropsMarkersWritesAddressesAndDistances() throws Exception {
		setPositionAt(TOKYO_STATION);
		setPositionAt(TOKYO_TOWER);
		// Both reverse lookups run in the background, so the test waits for both fields.
		waitFor(() -> !field(0).isEmpty() && !field(1).isEmpty());
		assertEquals(TOKYO_STATION_ADDRESS, field(0));
		assertEquals(TOKYO_TOWER_ADDRESS, field(1));
		assertEquals(2, MainActivity.map.getMarkers().size());
		assertNear(TOKYO_TOWER, activity.markers[1].getPosition());
		// The flag of a placed point switches to flag1.
		assertEquals(R.drawable.flag1, shadowOf(activity.flagButtons[1].getDrawable()).getCreatedFromResId());
		double leg = metres(TOKYO_STATION, TOKYO_TOWER);
		// A 0.3% tolerance allows for the app's flat-plane figure; on a 3000 m leg that is ±9 m.
		assertEquals(leg, Double.parseDouble(text(R.id.txtDistance1)), leg * 0.003);
		assertEquals(leg, Double.parseDouble(text(R.id.txtDistance2)), leg * 0.003);

		// Far from every place: no address, so the field is emptied.
		activity.wayEdits[2].setText("typed");
		LatLng sea = new LatLng(35.6, 140.3);
		setPositionAt(sea);
		waitFor(() -> field(2).isEmpty());
		double lastLeg = metres(TOKYO_TOWER, sea);
		// txtDistance2 holds the last leg and txtDistance1 the sum of all legs.
		assertEquals(lastLeg, Double.parseDouble(text(R.id.txtDistance2)), lastLeg * 0.003);
		assertEquals(leg + lastLeg, Double.parseDouble(text(R.id.txtDistance1)), (leg + lastLeg) * 0.003);
	}

	@Test
	public void pointsPastTheTenthHaveNoField() throws Exception {
		// Eleven points, one more than there are fields.
		for (int i = 0; i < 11; i++) setPositionAt(TOKYO_STATION);
		assertEquals(11, activity.pointCount);
		assertEquals(11, MainActivity.map.getMarkers().size());
		// Only the first ten fields receive addresses, while the eleventh point still has its
		// marker.
		for (int i = 0; i < 10; i++) {
			int index = i;
			waitFor(() -> !field(index).isEmpty());
		}
	}

	@Test
	public void draggedMarkerMovesItsPointAndAddress() throws Exception {
		setPositionAt(TOKYO_STATION);
		setPositionAt(TOKYO_TOWER);
		waitFor(() -> TOKYO_TOWER_ADDRESS.equals(field(1)));
		Marker marker = activity.markers[1];
		marker.setPosition(SHINJUKU_STATION);
		// Robolectric cannot drag, so the marker is moved and the end callback is called by hand.
		MainActivity.map.getOnMarkerDragListener().onMarkerDragEnd(marker);
		waitFor(() -> field(1).startsWith("3 Chome-38-1 Shinjuku"));
		assertNear(SHINJUKU_STATION, activity.points[1]);
		double leg = metres(TOKYO_STATION, SHINJUKU_STATION);
		assertEquals(leg, Double.parseDouble(text(R.id.txtDistance1)), leg * 0.003);
	}

	@Test
	public void typedPlaceBecomesItsPointOrOffersCandidatesOrEmptiesTheField() throws Exception {
		lookUp(0, "Ueno");
		waitForProgressGone();
		// The first lookup's outcome is not checked; it only has to finish before the second one
		// overwrites point 0.
		lookUp(0, "tokyo tower");
		waitForProgressGone();
		assertNear(TOKYO_TOWER, activity.points[0]);
		assertNear(TOKYO_TOWER, MainActivity.map.getCameraPosition().target);
		// Still one marker, because the second lookup replaced the first one's marker.
		assertEquals(1, MainActivity.map.getMarkers().size());
		assertNear(TOKYO_TOWER, activity.markers[0].getPosition());

		lookUp(1, "Hachiman");
		// A query with several answers opens a candidate dialog instead of placing a point.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNear(new LatLng(35.6756, 139.6916), activity.points[1]);
		// The marker's snippet carries its index as text.
		assertEquals("1", activity.markers[1].getSnippet());
		assertNotEquals("0.000", text(R.id.txtDistance1));

		lookUp(2, "Atlantis");
		// An unknown place empties the field.
		waitFor(() -> field(2).isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

		// No answer at all: only the progress bar goes.
		server.stop();
		lookUp(2, "Tokyo Station");
		waitForProgressGone();
		// The typed text remains, unlike in the not-found case.
		assertEquals("Tokyo Station", field(2));
	}

	@Test
	public void roadRouteDrawsTheLineWithDistanceAndTime() throws Exception {
		setPositionAt(TOKYO_STATION);
		setPositionAt(TOKYO_TOWER);
		setPositionAt(SHINJUKU_STATION);
		activity.findViewById(R.id.btnCalc2).performClick();
		// The bar shows while the route request runs.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
		waitFor(() -> !text(R.id.txtTime).isEmpty() && !field(0).isEmpty() && !field(1).isEmpty() && !field(2).isEmpty());
		waitForProgressGone();
		List<LatLng> line = activity.routePolyline.getPoints();
		// Here the route line has one point for each placed point.
		assertEquals(3, line.size());
		assertEquals(TOKYO_TOWER.latitude, line.get(1).latitude, 1e-5);
		assertEquals(SHINJUKU_STATION.longitude, line.get(2).longitude, 1e-5);
		double metres = metres(TOKYO_STATION, TOKYO_TOWER) + metres(TOKYO_TOWER, SHINJUKU_STATION);
		// Within 2 m of the great-circle sum.
		assertEquals(metres, Double.parseDouble(text(R.id.txtDistance)), 2);
		// Car with highways: 60 km/h.
		assertEquals(metres / (60 / 3.6), seconds(text(R.id.txtTime)), 2);

		// With the replacement gone there is no answer, and the bar still goes.
		server.stop();
		activity.findViewById(R.id.btnCalc2).performClick();
		// DirectionsTask posts the hide step even when the request fails.
		waitForProgressGone();
	}

	@Test
	public void walkingAndAvoidingHighwaysTakeLonger() throws Exception {
		setPositionAt(TOKYO_STATION);
		setPositionAt(SHINJUKU_STATION);
		activity.findViewById(R.id.btnCalc2).performClick();
		waitFor(() -> !text(R.id.txtTime).isEmpty() && !field(0).isEmpty() && !field(1).isEmpty());
		int driving = seconds(text(R.id.txtTime));

		// Switching to walking hides the highway toggle and requests the route again without a
		// Calc click.
		activity.findViewById(R.id.tglType).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tglHighway).getVisibility());
		waitFor(() -> seconds(text(R.id.txtTime)) != driving);
		assertTrue(seconds(text(R.id.txtTime)) > 3600);
		// Walking at 5 km/h takes metres / (5 / 3.6) seconds; for example, 5000 m takes 3600 s.
		assertEquals(metres(TOKYO_STATION, SHINJUKU_STATION) / (5 / 3.6), seconds(text(R.id.txtTime)), 2);

		activity.findViewById(R.id.tglType).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tglHighway).getVisibility());
		// Switching back to driving gives the first time again.
		waitFor(() -> seconds(text(R.id.txtTime)) == driving);
		activity.findViewById(R.id.tglHighway).performClick();
		waitFor(() -> seconds(text(R.id.txtTime)) > driving);
		// Avoiding highways doubles the driving time.
		assertEquals(driving * 2, seconds(text(R.id.txtTime)), 2);
	}

	@Test
	public void routeNeedsEveryPointAndAtLeastTwo() {
		activity.points[0] = TOKYO_STATION;
		activity.pointCount = 2;
		activity.findViewById(R.id.btnCalc2).performClick();
		// points[1] is null while pointCount is 2, so the toast names it as point 2.
		assertEquals("Point 2 is null.", ShadowToast.getTextOfLatestToast());
		activity.pointCount = 1;
		activity.findViewById(R.id.btnCalc2).performClick();
		// With only one point no request starts, and the bar stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void decodePolylineReadsGooglesExample() {
		List<LatLng> points = activity.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		// The encoded string decodes to three points, each compared to six decimal places.
		assertEquals(3, points.size());
		assertNear(new LatLng(38.5, -120.2), points.get(0));
		assertNear(new LatLng(40.7, -120.95), points.get(1));
		assertNear(new LatLng(43.252, -126.453), points.get(2));
	}
}
