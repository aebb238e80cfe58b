/*
 * A one-second ticker thread, started in onResume and interrupted in onPause, posts to
 * countdownHandler. The handler counts down and, at zero, sends one GetTracking request per cached
 * device and restarts at refreshInterval. Each reply updates or removes that device's marker,
 * keyed by index. The first round that leaves any markers zooms the map to fit them all; countdown
 * starts at 1, so the first tick requests at once.
 */
package com.yw.acsh.ats.activity;

import map.GeoPoint;
import map.MapFragment2;
import map.MapMarker;
import map.MarkerIcon;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.DirectionResolver;
import app.common.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the user's devices on one map, each polled with GetTracking on a countdown as DeviceTracking
 * polls its one device. The request code of each poll is the device's index in the cached list.
 */
public class Monitoring extends Activity implements HttpRequest.ResponseListener, MapMarker.OnMarkerClickListener {
	private MapFragment2 mapFragment;
	private TextView countdownText;
	private JSONArray devices;
	/**
	 * Keyed by index in devices, which is also each request's code. A marker is created on the
	 * first good reply and removed when a later reply has a non-zero state.
	 */
	Map<Integer, MapMarker> markers = new HashMap<Integer, MapMarker>();
	private int refreshInterval = 15;
	private int countdown = 1;
	/**
	 * Replies still due in the current round; set to the device count before sending.
	 */
	private int pending;
	private boolean needCenter = true;
	private Thread refreshThread;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and start requests.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countdown--;
			if (countdown <= 0) {
				requestTracking();
				// With 15, a round goes out on the first tick and then every 15 ticks, and the
				// text counts down from 15.
				countdown = refreshInterval;
			}
			countdownText.setText(getString(R.string.monitor_countdown, countdown));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitoring);
		countdownText = (TextView) findViewById(R.id.monitorCountdown);
		findViewById(R.id.monitorBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		devices = Application.getCachedArray();
		mapFragment = MapFragment2.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.monitorMap, mapFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One tick a second until onPause interrupts the thread.
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						countdownHandler.sendEmptyMessage(0);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		refreshThread.start();
	}

	@Override
	protected void onPause() {
		// The interrupt ends the sleep loop; a tick already queued may still be handled after the
		// pause.
		refreshThread.interrupt();
		super.onPause();
	}

	private void requestTracking() {
		pending = devices.length();
		for (int i = 0; i < devices.length(); i++) {
			HttpRequest httpRequest = new HttpRequest(this, i, false, "GetTracking");
			HashMap<String, Object> data = new HashMap<String, Object>();
			// A device object without an id is sent as DeviceID 0.
			data.put("DeviceID", devices.optJSONObject(i).optInt("id"));
			data.put("Model", 0);
			data.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
			data.put("MapType", MapFragment2.getMapType());
			data.put("Language", Locale.getDefault().toString());
			httpRequest.setResponseListener(this);
			httpRequest.execute(data);
		}
	}

	@Override
	public void onResponse(String method, int index, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("state") != 0) {
				// A device with no position leaves the map.
				if (markers.containsKey(index)) {
					mapFragment.removeMarker(markers.remove(index));
				}
			} else {
				showDevice(index, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Counted for every reply, including failed or unparsable ones, so that the round can
		// complete.
		pending--;
		// Once the first round is in, the map shows every device.
		if (pending == 0 && needCenter && markers.size() > 0) {
			// Cleared only here, so later rounds keep whatever view the user has set; a round that
			// yields no markers leaves it set, and the next round tries again.
			needCenter = false;
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			for (MapMarker marker : markers.values()) {
				points.add(marker.getPosition());
			}
			mapFragment.zoomToPoints(points);
		}
	}

	private void showDevice(int index, JSONObject json) throws JSONException {
		MapMarker marker = markers.get(index);
		if (marker == null) {
			marker = new MapMarker();
			marker.setId("marker_" + devices.getJSONObject(index).getInt("id"));
			marker.setIcon(MarkerIcon.DEFAULT);
			marker.setOnMarkerClickListener(this);
			markers.put(index, marker);
		}
		// A status such as "3-xyz" is status 3.
		int status = Integer.parseInt(json.getString("status").split("-")[0]);
		int course = Integer.parseInt(json.getString("course"));
		marker.setPosition(MapFragment2.createPoint(Double.parseDouble(json.getString("lat")), Double.parseDouble(json.getString("lng"))));
		marker.setIconRes(DirectionResolver.getMarkerIcon(json.getInt("icon2"), course, status));
		int[] states = { R.string.inactive, R.string.moving, R.string.stopped, R.string.alarm, R.string.offline };
		marker.setSnippet(devices.getJSONObject(index).getString("name") + " " + (status >= 0 && status < states.length ? getString(states[status]) : "")
				+ "\n" + json.getString("positionTime") + "\n" + getString(R.string.speed) + ":" + json.getString("speed") + "Km/h  "
				+ getString(R.string.course) + ":" + getString(DirectionResolver.getDirectionName(course)));
		// Called for new and existing markers alike, after the position and icon have been
		// updated.
		mapFragment.addMarker(marker);
	}

	@Override
	public void onMarkerClick(MapMarker marker) {
		mapFragment.showInfoWindow(marker);
	}
}
