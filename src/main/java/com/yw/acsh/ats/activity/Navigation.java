package com.yw.acsh.ats.activity;

import map.GeoPoint;
import map.MapFragment2;
import map.MapLoadListeners;
import map.MapMarker;
import map.MarkerIcon;
import map.Polyline;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DirectionResolver;
import app.common.HttpRequest;

import geo.DistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The way from the phone to the selected device: both points, the line between them and the
 * distance, drawn as DeviceTracking draws them.
 */
public class Navigation extends Activity implements HttpRequest.ResponseListener {
	private MapFragment2 mapFragment;
	private TextView distanceText;
	private GeoPoint deviceLocation, myLocation;
	private MapMarker deviceMarker;
	Polyline line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_map);
		distanceText = (TextView) findViewById(R.id.navDistance);
		findViewById(R.id.navBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapFragment = MapFragment2.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.navMap, mapFragment);
		fragmentTransaction.commit();
		mapFragment.setOnFMyLocationListener(new MapLoadListeners.OnFMyLocationListener() {
			@Override
			public void onMyLocationChanged(GeoPoint location) {
				myLocation = location;
				showWay();
			}
		});
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mapFragment.setMyLocationEnabled(true);
		} else {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
		}

		HttpRequest httpRequest = new HttpRequest(this, 0, true, "GetTracking");
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
		data.put("Model", 0);
		data.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
		data.put("MapType", MapFragment2.getMapType());
		data.put("Language", Locale.getDefault().toString());
		httpRequest.setResponseListener(this);
		httpRequest.execute(data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mapFragment.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onResponse(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("state") == 0) {
				deviceLocation = MapFragment2.createPoint(Double.parseDouble(json.getString("lat")), Double.parseDouble(json.getString("lng")));
				deviceMarker = new MapMarker();
				deviceMarker.setIcon(MarkerIcon.DEFAULT);
				deviceMarker.setPosition(deviceLocation);
				deviceMarker.setIconRes(DirectionResolver.getMarkerIcon(json.getInt("icon2"), Integer.parseInt(json.getString("course")),
						Integer.parseInt(json.getString("status").split("-")[0])));
				mapFragment.addMarker(deviceMarker);
				showWay();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Once both points are known: the line and the distance. */
	private void showWay() {
		if (deviceLocation == null || myLocation == null) {
			return;
		}
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(deviceLocation);
		points.add(myLocation);
		// The first time both are known the map shows both; later fixes only move the line.
		if (line == null) {
			line = new Polyline();
			line.setColor(0xFF00FF33);
			line.setWidth(5);
			mapFragment.zoomToPoints(points);
		}
		line.setPoints(points);
		mapFragment.addPolyline(line);
		double distance = DistanceUtil.getDistance(deviceLocation.getLatitude(), deviceLocation.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude());
		if (distance < 1000) {
			distanceText.setText(getString(R.string.distance) + " " + (int) distance + "m");
		} else {
			distanceText.setText(getString(R.string.distance) + " " + (int) (distance / 1000) + "km");
		}
		distanceText.setVisibility(View.VISIBLE);
	}
}
