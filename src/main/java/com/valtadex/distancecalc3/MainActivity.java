/*
 * Lets the user place route points on a Google map, measures the straight-line distance between
 * them, and requests driving or walking routes and geocoding results from web map APIs. Point
 * coordinates live in the points array, and pointCount says how many are in use. drawRoute sums
 * ellipsoidal segment distances on the device, while requestDirections and the geocoding methods
 * build request URLs and pass them to worker tasks that each run on a new thread. The map camera
 * is kept in default SharedPreferences across pauses: onPause writes it, onResume reads it back,
 * and onCreate or moveToAddress can overwrite it first from a view intent or an address search.
 * Banner and interstitial ads are created and released along the same lifecycle.
 */
package com.valtadex.distancecalc3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

/**
 * The location and sensor callbacks in this class have empty bodies. Location registration is made
 * in onResume and removed in onPause and onDestroy.
 */
public class MainActivity extends FragmentActivity implements LocationListener, SensorEventListener
{    
	// Google Map
	static GoogleMap map;
	
	/**
	 * Like map and myLocationMode, this field is static, so its value is shared by every instance
	 * of the activity and outlives recreation while the process lives.
	 */
	static int selectedIndex = 0;
	
	// 現在地モード
	static int myLocationMode = 0;
	/**
	 * This is an instance field, unlike myLocationMode, so it returns to 0 whenever the activity
	 * is recreated.
	 */
	int myLocationRequested = 0;
	
	// 各ボタン
	private Button calcButton;
	private Button clearButton;
	private Button setPositionButton;
	private Button modeButton;

	// 現在地ボタン
	private Button currentButton;
	
	// 出発地・経由地・目的地の音声入力ボタン
	private ImageButton soundButtons[] = new ImageButton[10];
	
	// 車/徒歩・有料道路のトグルボタン
	ToggleButton typeToggle;
	/**
	 * typeToggle checked means driving and unchecked means walking. highwayToggle is read only
	 * when driving, and checked allows tolls and highways.
	 */
	ToggleButton highwayToggle;
	
	// 出発地・経由地・目的地のテキスト
	EditText wayEdits[] = new EditText[10];
	
	// 単位変更ボタン
	Button meterButton;
	
	TextView distanceText;

	TextView unitText;
	
	// 距離・所要時間のテキスト
	TextView totalDistanceText;
	/**
	 * drawRoute writes these with three decimals, in the unit selected by unitIndex.
	 */
	TextView directDistanceText;
	TextView timeText;
	
	private SlidingDrawer drawer;
	
	// マップ上の線
	Polyline straightPolyline;
	/**
	 * drawRoute removes this and sets it to null together with straightPolyline, so a stale road
	 * route never stays beside new straight lines.
	 */
	Polyline routePolyline;
	
	int pendingPoint = 0;
	
	// point名
	String labels[] = new String[10];
	
	// マップタイプ
	int mapIndex;

	int unusedIntE;

	// 単位の種類
	int unitIndex;
	
	// 総距離・最後の区間の距離
	double totalDistance;
	/**
	 * Both distances are kept in metres, and convertUnit is applied only when they are displayed.
	 */
	double directDistance;
	
	Handler handler = new Handler();

	// 座標位置・マーカー
	LatLng points[] = new LatLng[100];
	/**
	 * Points and markers share indices and hold up to 100 entries, while only ten text fields
	 * exist. pointCount says how many leading entries are in use.
	 */
	Marker markers[] = new Marker[100];
	
	// ポイントの数
	int pointCount;
	
	int routeDistance;
	
	// 出発地・経由地・目的地のフラグボタン
	ImageButton flagButtons[] = new ImageButton[10];
	
	// 各フィールドのテキストビュー
	private TextView wayTexts[] = new TextView[10];
	
	int waypointIndex;
	
	// 広告ID
	String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	String adfurikunAppKey = "YOUR_ADFURIKUN_APP_KEY";
	String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	int adSpotId = 0;
	int adMediaId = 0;
	int adSiteId = 0;
	String adApiKey = "YOUR_AD_API_KEY";
	int adZoneId = 0;
	
	// 住所検索・経路検索 Web API の URL
	String mapsApiUrl = "https://maps.googleapis.com/maps/api/";
	
	// バナー広告
	AdView bannerAdView;
	
	// アドフリくん広告
	AdfurikunLayout adfurikunLayout;
	
	// インタースティシャル広告
	InterstitialAd interstitialAd;
	/**
	 * countStartAndLoadAd sets this to 1 only from the fourth start on, and showInterstitial
	 * checks it before showing.
	 */
	int interstitialEnabled = 0;
	
	// 位置情報
	private LocationManager locationManager;
	
	// Locationの変更を検知
	public void onLocationChanged(Location location){}
	
	// GPSプロバイダが無効になった場合
	public void onProviderDisabled(String provider){}
	
	// GPSプロバイダが有効になった場合
	public void onProviderEnabled(String provider){}
	
	// 座標から住所検索
	void requestReverseGeocode( LatLng newPos, int index)
	{
		// 通信リクエストで住所検索
		String requestURLString =
			mapsApiUrl + "geocode/json?latlng=" +
			newPos.latitude + "," +
			newPos.longitude + "&language=" + Locale.getDefault().getLanguage();

		// The URL joins latitude and longitude with a comma and adds the device language, e.g.
		// latlng=10.5,20.25&language=en. The request runs on a new thread because Android forbids
		// network calls on the main thread, and the field index travels with the task.
		new Thread(new ReverseGeocodeTask(this, requestURLString, index)).start();
	}
	
	// 文字列から緯度・経度検索
	void requestGeocode( String str,int index )
	{
		((ProgressBar)this.findViewById(R.id.progressBar1)).setVisibility( View.VISIBLE );
		String requestURLString = null;
		try
		{
			// URLEncoder escapes the free text so it cannot break the query: a space becomes "+"
			// and "&" becomes "%26".
			requestURLString = mapsApiUrl + "geocode/json?address=" + URLEncoder.encode(str,"utf-8") + "&language=" + Locale.getDefault().getLanguage();
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// As with reverse geocoding, the task and its field index run on a separate thread.
		new Thread(new GeocodeTask(this, requestURLString, index)).start();
	}
	
	// 住所を検索してその位置へカメラを移動
	private void moveToAddress( String str )
	{
		// Geocoder blocks the calling thread while it searches. Only the first match is used, and
		// an empty result leaves the camera unchanged. The match is also stored, since onResume
		// moves the camera from the preferences.
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try
		{
			List<Address> addresses = geocoder.getFromLocationName(str, 1);
			if(addresses != null && addresses.size() != 0)
			{
				Address address = addresses.get(0);
				double lat = address.getLatitude();
				double lon = address.getLongitude();
				// Tilt and bearing are carried over from the current camera, so only the target
				// and the zoom change.
				float tilt = map.getCameraPosition().tilt;
				float bearing = map.getCameraPosition().bearing;
				LatLng pos = new LatLng(lat, lon);
				CameraUpdate updateCamera = CameraUpdateFactory.newCameraPosition( new CameraPosition(pos, 16.0f, tilt, bearing ));
				map.animateCamera( updateCamera );
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( this ).edit();
				editor.putString("latitude", String.valueOf(lat) );
				editor.putString("longitude", String.valueOf(lon) );
				// Tilt and bearing are not written here, so onResume takes them from whatever
				// onPause last stored.
				editor.putString("zoom", "16.0" );
				editor.commit();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	// エンコードされたポリライン文字列を座標のリストに変換
	List<LatLng> decodePolyline( String encoded )
	{
		List<LatLng> decoded = new ArrayList<LatLng>();
		int index = 0;
		int length = encoded.length();
		int lat = 0;
		int lng = 0;
		
		// Each pass decodes one latitude delta and then one longitude delta. The string must hold
		// whole pairs, otherwise charAt throws StringIndexOutOfBoundsException.
		while(index < length)
		{
			int value;
			int shift = 0;
			int result = 0;
			do
			{
				// Each character minus 63 gives six bits. The low five carry data, least
				// significant chunk first, and 0x20 marks that another chunk follows. Example: 'A'
				// is 65, which gives 2 with no continuation bit, so result is 2.
				value = encoded.charAt(index++) - 63;
				result |= (value & 0x1f) << shift;
				shift += 5;
			} while(value >= 32);
			// The lowest bit holds the sign. Even results are halved, so 2 gives +1. Odd results
			// are halved and inverted, so 1 gives -1 and 3 gives -2. The values are deltas and are
			// added to the running latitude.
			lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
			
			shift = 0;
			result = 0;
			do
			{
				value = encoded.charAt(index++) - 63;
				result |= (value & 0x1f) << shift;
				shift += 5;
			} while(value >= 32);
			lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
			
			// Coordinates are accumulated as integers in units of 1e-5 degrees, so a running lat
			// of 1 becomes 0.00001.
			decoded.add(new LatLng(lat / 100000.0, lng / 100000.0));
		}
		return decoded;
	}
	
	// 複数の座標から通信リクエスト
	final void requestDirections()
	{
		int i;
		
		// Any unset point among the first pointCount entries aborts the request with a toast
		// naming its 1-based number, before any URL is built.
		for(i=0;i<pointCount;i++ )
		{
			if(points[i] == null )
			{
				Toast.makeText(this, "Point "+String.valueOf(i+1)+" is null.", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		String dirMode = "&mode=";
		String avoidKey = "";
		// The sensor flag is always sent as true, whatever the travel mode.
		String sensorKey = "&sensor=true";
		
		// Driving with the highway toggle off asks the service to avoid both tolls and highways.
		// Walking never sends an avoid parameter.
		if(typeToggle.isChecked() == true)
		{
			dirMode += "driving";
			if(highwayToggle.isChecked() == true)
				avoidKey = "";
			else
				avoidKey = "&avoid=tolls&avoid=highways";
		}
		else
		{
			dirMode += "walking";
			avoidKey = "";
		}
		
		// With fewer than two points nothing is requested, and the progress bar is left as it was.
		if(pointCount >= 2)
		{
			ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			String originKey = "origin="+String.valueOf(points[0].latitude)+","+String.valueOf(points[0].longitude);

			int numWaypoint = 1;
			
			// The destination index is capped at 10. With 3 points it is 2, and points[1] is the
			// only waypoint. With 12 points it is 10, points 1 to 9 are waypoints, and points[11]
			// is left out of the request.
			if(pointCount <= 10) numWaypoint = pointCount-1;
			else numWaypoint = 10;

			String destKey = "&destination="+String.valueOf(points[numWaypoint].latitude)+","+String.valueOf(points[numWaypoint].longitude);
			String waypointKey = "";

			if(pointCount > 2)
			{
				waypointKey = "&waypoints=";
				
				for(i=1;i<numWaypoint;i++ )
				{
					// %7c is the URL-encoded pipe that separates waypoints, e.g.
					// waypoints=1.0,2.0%7c3.0,4.0.
					if(i > 1) waypointKey += "%7c";
					
					waypointKey += String.valueOf(points[i].latitude)+","+String.valueOf(points[i].longitude);
				}
			}
			
			String requestURLString = mapsApiUrl + "directions/json?" + originKey + destKey +
				waypointKey + dirMode + avoidKey + sensorKey;

			// The finished URL goes to a DirectionsTask on its own thread, so the main thread
			// never waits on the network.
			new Thread(new DirectionsTask(this, requestURLString)).start();
		}
	}
	
	// 単位変換
	public double convertUnit( double dist )
	{
		// The input is in metres. unitIndex 0, or any value outside 1 to 4, returns it unchanged.
		// Example: 1500 m with unitIndex 2 gives 1500 × 0.000621371192 ≈ 0.932 mi.
		if(unitIndex != 0)
		{
			if(unitIndex == 1)
			{
				// km
				dist = dist*0.001;
			}
			else if(unitIndex == 2)
			{
				// mile
				dist = dist*0.000621371192;
			}
			else if(unitIndex == 3)
			{
				// ft
				dist = dist*3.2808399;
			}
			else if(unitIndex == 4)
			{
				// yard
				dist = dist*1.0936133;
			}
		}
		return dist;
	}
	
	// 総距離の更新
	final void drawRoute()
	{
		int i;
		// This is the same guard as in requestDirections, so neither the lines nor the totals
		// change while any point is unset.
		for(i=0;i<pointCount;i++ )
		{
			if(points[i] == null )
			{
				Toast.makeText(this, "Point "+String.valueOf(i+1)+" is null.", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// A single point forms no segment, so the old lines and totals stay as they are.
		if(pointCount > 1)
		{
			// Removing both previous lines first means at most one straight line and one road line
			// are on the map at a time.
			if(straightPolyline != null)
			{
				straightPolyline.remove();
				straightPolyline = null;
			}
			
			if(routePolyline != null)
			{
				routePolyline.remove();
				routePolyline = null;
			}
			
			// The road route figures are reset here, while only the straight-line totals are
			// recomputed below.
			distanceText.setText("0");
			timeText.setText("");
			
			PolylineOptions polylineOptions = new PolylineOptions();

			for(i=0;i<pointCount;i++ )
			{
				polylineOptions.add( points[i] );
			}
			
			polylineOptions.width(5);
			polylineOptions.zIndex(1);
			// The line is geodesic and semi-transparent red (alpha 127 of 255), drawn at zIndex 1
			// above overlays with a lower zIndex.
			polylineOptions.color(Color.argb(127, 255, 51, 51));
			polylineOptions.geodesic(true);
			
			straightPolyline = map.addPolyline(polylineOptions);
			
			// 最後の区間の距離
			directDistance = distanceBetween( points[pointCount-1], points[pointCount-2] );

			// 総距離
			totalDistance = 0;
			
			for(i=1;i<pointCount;i++ )
			{
				totalDistance += distanceBetween( points[i-1], points[i] );
			}
			
			// String.format uses the default locale, so the decimal separator may be a comma on
			// some devices.
			totalDistanceText.setText( String.format("%.3f", convertUnit(totalDistance) ));
			directDistanceText.setText( String.format("%.3f", convertUnit(directDistance) ));
		}
	}
	
	/**
	 * Uses Hubeny's approximation: a flat step on the WGS84 ellipsoid, scaled by the curvature
	 * radii at the mean latitude, returned in metres. Example: 0.001° of latitude at the equator
	 * gives w = 1, dLat ≈ 1.745e-5 rad and about 110.57 m.
	 */
	private double distanceBetween( LatLng start, LatLng end)
	{
		// 緯度の平均、緯度差、経度差をラジアンで計算
		double averageLatitude = toRadians( ( start.latitude + end.latitude ) / 2 );
		double dLat = toRadians( start.latitude - end.latitude );
		double dLon = toRadians( start.longitude - end.longitude );

		// 計算結果格納用
		double dx;
		double dy;
		
		// WGS84 楕円体
		double sinLat = Math.sin(averageLatitude);
		// 0.00669437999019758 is the WGS84 first eccentricity squared, so w is sqrt(1 − e² sin²φ).
		double w = Math.sqrt(1 - 0.00669437999019758 * sinLat * sinLat);

		// 子午線曲率半径 M と卯酉線曲率半径 N
		double M = 6335439.32729246 / (w * w * w);
		// M's numerator is the semi-major axis 6378137 times (1 − e²), and N is the semi-major
		// axis divided by w.
		double N = 6378137 / w;
		
		// 2点間の移動量(dx,dy)を計算
		dy = dLat * M;
		// East-west distance shrinks with the cosine of the mean latitude.
		dx = N * dLon * Math.cos(averageLatitude);

		return Math.sqrt( (dx*dx + dy*dy) );
	}
	
	private double toRadians( double d )
	{
		return d * Math.PI / 180;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy ){}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// This call must come after setContentView because it looks up the loading overlay in the
		// layout.
		countStartAndLoadAd();
		
		// ステータス
		unusedIntE = 0;
		pointCount = 0;
		unitIndex = 0;
		totalDistance = 0;
		directDistance = 0;
		routeDistance = 0;
		waypointIndex = 0;
		
		handler = new Handler();
		
		// ボタン
		calcButton = (Button)this.findViewById(R.id.btnCalc2);
		clearButton = (Button)this.findViewById(R.id.btnClear);
		setPositionButton = (Button)this.findViewById(R.id.btnSetPosition);
		meterButton = (Button)this.findViewById(R.id.btnMeter);
		modeButton = (Button)this.findViewById(R.id.btnMode);
		currentButton = (Button)this.findViewById(R.id.btnCurrent);
		
		soundButtons[0] = (ImageButton)this.findViewById(R.id.btnSoundWay0);
		soundButtons[1] = (ImageButton)this.findViewById(R.id.btnSoundWay1);
		soundButtons[2] = (ImageButton)this.findViewById(R.id.btnSoundWay2);
		soundButtons[3] = (ImageButton)this.findViewById(R.id.btnSoundWay3);
		soundButtons[4] = (ImageButton)this.findViewById(R.id.btnSoundWay4);
		soundButtons[5] = (ImageButton)this.findViewById(R.id.btnSoundWay5);
		soundButtons[6] = (ImageButton)this.findViewById(R.id.btnSoundWay6);
		soundButtons[7] = (ImageButton)this.findViewById(R.id.btnSoundWay7);
		soundButtons[8] = (ImageButton)this.findViewById(R.id.btnSoundWay8);
		soundButtons[9] = (ImageButton)this.findViewById(R.id.btnSoundWay9);
		
		flagButtons[0] = (ImageButton)this.findViewById(R.id.btnFlagWay0);
		flagButtons[1] = (ImageButton)this.findViewById(R.id.btnFlagWay1);
		flagButtons[2] = (ImageButton)this.findViewById(R.id.btnFlagWay2);
		flagButtons[3] = (ImageButton)this.findViewById(R.id.btnFlagWay3);
		flagButtons[4] = (ImageButton)this.findViewById(R.id.btnFlagWay4);
		flagButtons[5] = (ImageButton)this.findViewById(R.id.btnFlagWay5);
		flagButtons[6] = (ImageButton)this.findViewById(R.id.btnFlagWay6);
		flagButtons[7] = (ImageButton)this.findViewById(R.id.btnFlagWay7);
		flagButtons[8] = (ImageButton)this.findViewById(R.id.btnFlagWay8);
		flagButtons[9] = (ImageButton)this.findViewById(R.id.btnFlagWay9);
		
		wayEdits[0] = (EditText)this.findViewById(R.id.edtWay0);
		wayEdits[1] = (EditText)this.findViewById(R.id.edtWay1);
		wayEdits[2] = (EditText)this.findViewById(R.id.edtWay2);
		wayEdits[3] = (EditText)this.findViewById(R.id.edtWay3);
		wayEdits[4] = (EditText)this.findViewById(R.id.edtWay4);
		wayEdits[5] = (EditText)this.findViewById(R.id.edtWay5);
		wayEdits[6] = (EditText)this.findViewById(R.id.edtWay6);
		wayEdits[7] = (EditText)this.findViewById(R.id.edtWay7);
		wayEdits[8] = (EditText)this.findViewById(R.id.edtWay8);
		wayEdits[9] = (EditText)this.findViewById(R.id.edtWay9);
		
		wayTexts[0] = (TextView)this.findViewById(R.id.txtWay0);
		wayTexts[1] = (TextView)this.findViewById(R.id.txtWay1);
		wayTexts[2] = (TextView)this.findViewById(R.id.txtWay2);
		wayTexts[3] = (TextView)this.findViewById(R.id.txtWay3);
		wayTexts[4] = (TextView)this.findViewById(R.id.txtWay4);
		wayTexts[5] = (TextView)this.findViewById(R.id.txtWay5);
		wayTexts[6] = (TextView)this.findViewById(R.id.txtWay6);
		wayTexts[7] = (TextView)this.findViewById(R.id.txtWay7);
		wayTexts[8] = (TextView)this.findViewById(R.id.txtWay8);
		wayTexts[9] = (TextView)this.findViewById(R.id.txtWay9);

		labels[0] = "";
		labels[1] = "";
		labels[2] = "";
		labels[3] = "";
		labels[4] = "";
		labels[5] = "";
		labels[6] = "";
		labels[7] = "";
		labels[8] = "";
		labels[9] = "";
		
		// DrawerView
		drawer = (SlidingDrawer)this.findViewById( R.id.sldDrawer );
		typeToggle = (ToggleButton)this.findViewById(R.id.tglType);
		highwayToggle = (ToggleButton)this.findViewById(R.id.tglHighway);
		
		unitText = (TextView)this.findViewById(R.id.txtUnit);
		
		timeText = (TextView)this.findViewById(R.id.txtTime);
		distanceText = (TextView)this.findViewById(R.id.txtDistance);
		totalDistanceText = (TextView)this.findViewById(R.id.txtDistance1);
		directDistanceText = (TextView)this.findViewById(R.id.txtDistance2);
		
		EditText edtDummy = (EditText)this.findViewById( R.id.edtDummy );
		edtDummy.hasFocus();
		
		// マップの取得
		FragmentManager fManager = getSupportFragmentManager();
		SupportMapFragment supportMapFragment =
			(SupportMapFragment)fManager.findFragmentById(R.id.map);
		// getMap can return null, for example when Google Play services is unavailable. The else
		// branch below then shows txtAlert, and none of the listeners are attached.
		map = supportMapFragment.getMap();
		
		// 位置情報
		locationManager =
			(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		if(map != null)
		{
			// MAP_TYPE_NORMAL、MAP_TYPE_SATELLITE、MAP_TYPE_HYBRID、MAP_TYPE_TERRAIN
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mapIndex = 0;
			
			// This shows the map's my-location dot. The built-in button is hidden below, and
			// currentButton gets its own listener instead.
			map.setMyLocationEnabled(true);
			
			// UI設定
			UiSettings uiSettings = map.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(false);
			uiSettings.setRotateGesturesEnabled(true);
			uiSettings.setCompassEnabled(true);
			uiSettings.setZoomControlsEnabled(false);

			Intent i = this.getIntent();
			// A view intent with a URI such as geo:10.5,20.25?z=12 sets the starting camera.
			// Turning ':' into ',' makes the part before '?' split into scheme, latitude and
			// longitude, here 10.5 and 20.25.
			if(i != null && Intent.ACTION_VIEW.equals(i.getAction()))
			{
				try
				{
					String uri = i.getData().toString();
					String[] mainArray = uri.split("\\?");
					String[] firstHalf = mainArray[0].replace(":", ",").split(",");
					double lat = Double.parseDouble( firstHalf[1] );
					double lon = Double.parseDouble(firstHalf[2]);
					float zoomLevel = 16.0f;
					LatLng pos = new LatLng(lat, lon);
					String query = "";
					if(mainArray.length != 1)
					{
						// Only the first parameter is read. z= sets the zoom, e.g. 12, and an
						// unreadable value falls back to 16. Parameters other than z and q are
						// ignored.
						String[] secondHalf = mainArray[1].split("=");
						if(secondHalf[0].equals("z"))
						{
							try
							{
								zoomLevel = (float)Double.parseDouble(secondHalf[1]);
							}
							catch(Exception e)
							{
								zoomLevel = 16;
							}
						}
						else if(secondHalf[0].equals("q") == true)
						{
							// The search stores the place it finds, so the link's coordinates are not kept.
							pos = null;
							// The query is URL-decoded first, so "a%20b" is searched as "a b".
							query = URLDecoder.decode(secondHalf[1], "utf-8");
							moveToAddress( query );
						}
					}
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
					SharedPreferences.Editor editor = preferences.edit();
					
					// The values go to the keys that onResume reads. onResume follows onCreate, so
					// the camera moves there without a moveCamera call here.
					if(pos != null)
					{
						editor.putString("latitude", String.valueOf(pos.latitude) );
						editor.putString("longitude", String.valueOf(pos.longitude) );
						editor.putString("zoom", String.valueOf(zoomLevel) );
						editor.commit();
					}
				}
				catch(Exception e)
				{
					// A link without data, usable coordinates or a query value is ignored, and the
					// saved camera stays.
					e.printStackTrace();
				}
			}
			
			// Each of the ten fields and flag buttons, and the sound buttons further down, gets a
			// listener built with its own index from 0 to 9.
			for(int i2=0;i2<10;i2++ )
			{
				wayEdits[i2].setEnabled(true);
				wayEdits[i2].setOnFocusChangeListener( new FieldFocusListener(this, i2) );
				flagButtons[i2].setOnClickListener( new FieldClickListener(this, i2) );
			}

			calcButton.setOnClickListener( new UpdateClickListener(this) );
			meterButton.setOnClickListener( new UnitToggleListener(this) );
			typeToggle.setOnClickListener( new VisibilityToggleListener(this) );
			// The highway toggle uses the same UpdateClickListener class as calcButton.
			highwayToggle.setOnClickListener( new UpdateClickListener(this) );
			
			Button intentButton = (Button)findViewById(R.id.btnIntent);
			intentButton.setOnClickListener( new OpenMapClickListener(this) );
			
			Button btnApps = (Button)findViewById(R.id.btnApps);
			
			// Locale.JAPAN is ja_JP, so only that exact default locale keeps btnApps visible.
			// Plain "ja" without a country hides it.
			if(!Locale.JAPAN.equals(Locale.getDefault()))
			{
				btnApps.setVisibility(View.GONE);
			}
			
			btnApps.setOnClickListener( new OpenWebsiteClickListener(this) );
			
			setPositionButton.setOnClickListener( new AddMarkerClickListener(this) );
			clearButton.setOnClickListener( new ClearClickListener(this) );
			modeButton.setOnClickListener( new MapTypeToggleListener(this) );
			
			Button btnNotice = (Button)findViewById(R.id.btnNotice);
			btnNotice.setOnClickListener( new ImproveAppDialogListener(this) );
			
			currentButton.setOnClickListener( new MyLocationClickListener(this) );
			
			for(int i2=0;i2<10;i2++ )
				soundButtons[i2].setOnClickListener(new SoundClickListener(this, i2));
			
			map.setOnMarkerDragListener( new MarkerDragListener(this) );
		}
		else
		{
			// マップを取得できなかった場合
			TextView txtAlert = (TextView)findViewById( R.id.txtAlert );
			txtAlert.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// destroyAds checks for null, so calling it again after onPause only clears the footer.
		locationManager.removeUpdates(this);
		
		destroyAds();
		
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes 0 to 9 all lead to the same candidate dialog, and the code is passed to
		// SpeechResultListener as the field index. Cancelled results and other codes go straight
		// to super.
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
			
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select) )
				.setItems( items, new SpeechResultListener(this, items, 0) )
				.show();
		}
		else if(requestCode == 1 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
			.setTitle( getResources().getString(R.string.select) )
			.setItems( items, new SpeechResultListener(this, items, 1) )
				.show();
		}
		else if(requestCode == 2 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 2) )
				.show();
		}
		else if(requestCode == 3 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 3) )
				.show();
		}
		else if(requestCode == 4 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 4) )
				.show();
		}
		else if(requestCode == 5 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 5) )
				.show();
		}
		else if(requestCode == 6 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
			
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 6) )
				.show();
		}
		else if(requestCode == 7 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
			
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 7) )
				.show();
		}
		else if(requestCode == 8 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString(R.string.select))
				.setItems( items, new SpeechResultListener(this, items, 8) )
				.show();
		}
		else if(requestCode == 9 && resultCode == RESULT_OK)
		{
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			CharSequence[] items = candidates.toArray(new CharSequence[candidates.size()]);
		
			new AlertDialog.Builder(this)
				.setTitle( getResources().getString( R.string.select) )
				.setItems( items, new SpeechResultListener(this, items, 9) )
				.show();
		}
		// The superclass runs for every result, so FragmentActivity can still forward results
		// meant for its fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onPause()
	{
		super.onPause();
		
		// Target, zoom, tilt and bearing are saved as strings, matching the parseDouble and
		// parseFloat calls in onResume.
		if(map != null)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putString("latitude", String.valueOf(map.getCameraPosition().target.latitude));
			editor.putString("longitude", String.valueOf(map.getCameraPosition().target.longitude));
			editor.putString("zoom",String.valueOf(map.getCameraPosition().zoom));
			editor.putString("tilt",String.valueOf(map.getCameraPosition().tilt));
			editor.putString("bearing",String.valueOf(map.getCameraPosition().bearing));
			editor.commit();
		}
		
		// Location updates and ads are released on every pause, and onResume registers and creates
		// them again, so they do not pile up over repeated pause and resume.
		locationManager.removeUpdates(this);
		
		destroyAds();
	}
	
	/**
	 * The symbols follow the same indices as convertUnit. An index outside 0 to 4 returns an empty
	 * string.
	 */
	public String unitLabel()
	{
		String label = "";
		if(unitIndex == 1)
		{
			label = "km";
		}
		else if(unitIndex == 2)
		{
			label = "mi";
		}
		else if(unitIndex == 3)
		{
			label = "ft";
		}
		else if(unitIndex == 4)
		{
			label = "yd";
		}
		else if(unitIndex == 0)
		{
			label = "m";
		}
		return label;
	}

	/**
	 * onRestart runs only when a stopped activity comes back, never on its first start, so the
	 * interstitial is offered on returning to the app.
	 */
	@Override
	protected void onRestart(){
		super.onRestart();
		
		showInterstitial();
	}
	
	public void onResume()
	{
		super.onResume();
		
		// Registers for each provider enabled at this moment, with a 60-second minimum interval
		// and no minimum distance. Providers turned on later are added only at the next resume.
		List<String> providers = this.locationManager.getProviders( true );
		Iterator iterator = providers.iterator();

		while(iterator.hasNext() == true)
		{
			locationManager.requestLocationUpdates((String)iterator.next(), 60000, 0,this );
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
		
		double lat = Double.parseDouble( preferences.getString("latitude","35.681325") );
		double lon = Double.parseDouble( preferences.getString("longitude", "139.766985") );
		
		// Coordinates beyond ±100 are read as millionths of a degree, so 12345678 becomes
		// 12.345678. Only latitude is tested, and longitude is scaled along with it.
		if(lat > 100 || lat < -100 )
		{
			lat = lat / 1000000;
			lon = lon / 1000000;
		}
		
		// Missing keys fall back to zoom 10, tilt 0 and bearing 0.
		float zoom = Float.parseFloat( preferences.getString("zoom", "10.0" ));
		float tilt = Float.parseFloat( preferences.getString("tilt", "0.0" ));
		float bearing = Float.parseFloat( preferences.getString("bearing", "0.0" ));
		
		CameraUpdate updateCamera = CameraUpdateFactory.newCameraPosition( new CameraPosition(new LatLng(lat, lon), zoom, tilt, bearing ));
		if(map != null)
		{
			// moveCamera jumps without animation. With no map, the saved position is read but not
			// applied.
			map.moveCamera( updateCamera );
		}
		
		// A new banner is created on each resume, and the destroyAds call in onPause removes the
		// previous one first.
		setupBannerAd();
	}
	
	public void setupBannerAd()
	{
		// アドモブバナー登録
		try
		{
			// Any exception while creating or loading the banner clears the footer and switches to
			// the AdfurikunLayout instead.
			bannerAdView = new AdView(this);
			
			bannerAdView.setAdUnitId(bannerAdUnitId);
			bannerAdView.setAdSize(AdSize.BANNER);
			
			RelativeLayout adFooterLayout = (RelativeLayout)this.findViewById( R.id.adfooter );
			
			// 中央に配置
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			adFooterLayout.addView( bannerAdView, params );
			
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAdView.setAdListener(new AdFailureListener( this, adFooterLayout ));
			bannerAdView.loadAd( adRequest );
		}
		catch(Exception e)
		{
			((RelativeLayout)this.findViewById( R.id.adfooter )).removeAllViews();
			bannerAdView = null;
			setupAdfurikunAd();
		}
	}
	
	public void setupAdfurikunAd()
	{
		// This ad view is built with the application context rather than the activity. It is
		// centred in the same footer and stopped by destroyAds.
		adfurikunLayout = new AdfurikunLayout( getApplicationContext() );
		RelativeLayout adFooterLayout = (RelativeLayout)this.findViewById( R.id.adfooter );
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		adFooterLayout.addView( adfurikunLayout, params );
		
		adfurikunLayout.setAdfurikunAppKey(adfurikunAppKey);
		adfurikunLayout.startRotateAd();
	}
	
	public void destroyAds()
	{
		// The null checks let this run when neither ad exists, as when onDestroy follows onPause.
		// removeAllViews empties the footer every time.
		if(bannerAdView != null)
		{
			bannerAdView.destroy();
			bannerAdView = null;
		}
		
		if(adfurikunLayout != null)
		{
			adfurikunLayout.stopRotateAd();
			adfurikunLayout = null;
		}
		
		((RelativeLayout)this.findViewById( R.id.adfooter )).removeAllViews();
	}

	public void countStartAndLoadAd(){
		interstitialEnabled = 0;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
		SharedPreferences.Editor editor = preferences.edit();
		// startcount counts onCreate runs. The stored value is tested before it is incremented, so
		// the first three starts (reading 0, 1 and 2) load no interstitial, and the fourth start,
		// reading 3, loads one.
		int startCount = preferences.getInt("startcount", 0);
			
		final RelativeLayout rltLoading = (RelativeLayout)this.findViewById(R.id.rltLoading);
		// The loading overlay is shown first. It is hidden at once unless an interstitial is
		// loading, in which case HideLoadingTask is posted to run 10 seconds later.
		rltLoading.setVisibility(View.VISIBLE);
		
		if(startCount > 2)
		{
			interstitialEnabled = 1;
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdUnitId);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("17A58236326A3AE1C93AEC48207DADB8")
			.addTestDevice("A6D95B4BDEE87502C79A5A7A92BD63E8")
			.addTestDevice("93265E5DCAEFAC3A185B65E7CFE67A26")
			.addTestDevice("A6D95B4BDEE87502C79A5A7A92BD63E8")
			.build();
			interstitialAd.setAdListener(new AdLifecycleListener(this, adRequest));
			interstitialAd.loadAd( adRequest );

			new Handler().postDelayed(new HideLoadingTask(this), 10000);
		}
		else
		{
			rltLoading.setVisibility(View.GONE);
		}
		
		startCount = startCount + 1;
		editor.putInt("startcount", startCount);
		// commit writes synchronously, so the new count is stored before onCreate continues.
		editor.commit();
	}
	
	void showInterstitial(){
		// interstitialAd stays null before the fourth start, so nothing happens then. An ad that
		// is not ready yet starts a load instead, so a later restart can show it.
		if (interstitialAd != null)
		{
			if (interstitialEnabled > 0 && interstitialAd.isLoaded())
			{
				interstitialAd.show();
			}
			else
			{
				loadInterstitial();
			}
		}
	}
	
	void loadInterstitial(){
		if (interstitialAd != null)
		{
			// Skipping the request while an ad is already loaded, or a load is still running,
			// prevents overlapping requests for the same ad object.
			if (!interstitialAd.isLoaded() && !interstitialAd.isLoading())
			{
				
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("17A58236326A3AE1C93AEC48207DADB8")
				.addTestDevice("A6D95B4BDEE87502C79A5A7A92BD63E8")
				.addTestDevice("93265E5DCAEFAC3A185B65E7CFE67A26")
				.addTestDevice("A6D95B4BDEE87502C79A5A7A92BD63E8")
				.build();
				interstitialAd.loadAd( adRequest );
			}
		}
	}
	
	public void onSensorChanged(SensorEvent event){}
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
