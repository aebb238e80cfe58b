/*
 * Adds the map fragment, and once the map has loaded asks GetGeofence (request code 0) for the
 * device's centre and radius; Save sends SaveGeofence (code 1) with the current radius. Both
 * replies come to onResponse, which tells them apart by request code. showRing keeps the label and
 * the square RingView's pixel radius in step with radius, center and the map's zoom, and is called
 * after any of them changes.
 */
package com.yw.acsh.ats.activity;

import map.GeoPoint;
import map.MapFragment2;
import map.MapLoadListeners;
import map.MapStatusBuilder;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.acsh.ats.R;
import com.yw.model.RingView;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected device's geofence: a circle (RingView) over the map centred on the device, its
 * radius chosen on a seek bar in steps of 100 m, loaded from and saved to the service.
 */
public class DeviceZone extends Activity implements HttpRequest.ResponseListener {
	private MapFragment2 mapFragment;
	private RingView ringView;
	private SeekBar radiusBar;
	private TextView radiusText;
	private GeoPoint center;
	/**
	 * In metres. When set from the bar it is a multiple of 100; a value from the service is kept
	 * as it is, and the bar shows radius / 100 rounded down.
	 */
	int radius;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_zone);
		ringView = (RingView) findViewById(R.id.zoneRing);
		radiusText = (TextView) findViewById(R.id.zoneRadius);
		radiusBar = (SeekBar) findViewById(R.id.zoneSeekBar);
		findViewById(R.id.zoneBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.zoneSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpRequest httpRequest = new HttpRequest(DeviceZone.this, 1, true, "SaveGeofence");
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("DeviceID", AppPrefs.getInstance(DeviceZone.this).getSelectedDevice());
				// Only DeviceID and Radius are sent; the centre is not part of the save.
				data.put("Radius", radius);
				httpRequest.setResponseListener(DeviceZone.this);
				httpRequest.execute(data);
			}
		});
		radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser check ignores the setProgress call in onResponse, which has already
				// set radius itself.
				if (fromUser) {
					radius = progress * 100;
					showRing();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Before the map and center exist this only sets the label and a zero ring.
		showRing();

		mapFragment = MapFragment2.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.zoneMap, mapFragment);
		fragmentTransaction.commit();
		mapFragment.setOnFMapLoadedListener(new MapLoadListeners.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				HttpRequest httpRequest = new HttpRequest(DeviceZone.this, 0, true, "GetGeofence");
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("DeviceID", AppPrefs.getInstance(DeviceZone.this).getSelectedDevice());
				httpRequest.setResponseListener(DeviceZone.this);
				httpRequest.execute(data);
			}
		});
		// The ring is drawn at the view's centre, so the map stays on the device; a zoom redraws it.
		mapFragment.setOnFMapStatusChangedListener(new MapLoadListeners.OnFMapStatusChangedListener() {
			@Override
			public void onMapStatusChanged(MapStatusBuilder status) {
				// A pan of more than 0.00001 degrees on either axis (about a metre) moves the map
				// back onto the device.
				if (center != null && (Math.abs(center.getLatitude() - status.getTarget().getLatitude()) > 0.00001
						|| Math.abs(center.getLongitude() - status.getTarget().getLongitude()) > 0.00001)) {
					MapStatusBuilder centred = new MapStatusBuilder();
					centred.setTarget(center);
					mapFragment.setMapStatus(centred);
				}
				showRing();
			}
		});
	}

	@Override
	public void onResponse(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (requestCode == 0) {
				if (json.getInt("state") == 0) {
					// Only state 0 sets the centre; any other state leaves center null, so the
					// ring stays at 0 pixels.
					center = MapFragment2.createPoint(json.getDouble("lat"), json.getDouble("lng"));
					MapStatusBuilder status = new MapStatusBuilder();
					status.setTarget(center);
					status.setZoom(15);
					mapFragment.setMapStatus(status);
					radius = json.getInt("radius");
					radiusBar.setProgress(radius / 100);
					showRing();
				}
			} else {
				// State 0 means saved; any other state shows zone_failed.
				Toast.makeText(this, json.getInt("state") == 0 ? R.string.zone_saved : R.string.zone_failed, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A failed call hands on "", which is not JSON and lands here: a failed load (code 0)
			// is silent and keeps the default radius, while a failed save reports zone_failed.
			if (requestCode == 1) {
				Toast.makeText(this, R.string.zone_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** RingView takes pixels: the metres at the map's scale, on a square view over the map's centre. */
	private void showRing() {
		radiusText.setText(getString(R.string.zone_radius, radius));
		// Width is 0 before the first layout, so squaring the view waits for a later call;
		// requestLayout makes the new height take effect.
		if (ringView.getWidth() > 0 && ringView.getLayoutParams().height != ringView.getWidth()) {
			ringView.getLayoutParams().height = ringView.getWidth();
			ringView.requestLayout();
		}
		// Stays at zero until center is known, so no ring is drawn before a position has loaded.
		ringView.radius = center == null ? 0 : mapFragment.metersToPixels(radius);
		ringView.invalidate();
	}
}
