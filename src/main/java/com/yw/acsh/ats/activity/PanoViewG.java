/*
 * Shows a tracked device on a map and in a street-level panorama, and refreshes its location every
 * 15 seconds. The map and the panorama load asynchronously, and each ready callback calls
 * loadTracking, which sends a request only once both exist. A background thread posts a tick to
 * refreshHandler every second, and when the countdown runs out a GetTracking request goes out.
 * onResponse parses the reply into the shared fields position, courseStr, status and icon, and
 * posts to markerHandler only when something changed; markerHandler then redraws the marker and
 * turns both cameras on the main thread. onResume starts the ticker and onPause stops it.
 */
package com.yw.acsh.ats.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DirectionResolver;
import app.common.HttpRequest;
import app.common.HttpRequest.ResponseListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoViewG extends Activity implements View.OnClickListener, ResponseListener {
	private TextView timeView;
	StreetViewPanoramaFragment streetViewFragment;
	StreetViewPanorama panorama;
	private GoogleMap googleMap;
	/**
	 * courseStr, status and icon hold the latest parsed reply and are read later by markerHandler.
	 * The last* copies hold the values that were last drawn, so onResponse can skip replies that
	 * changed nothing.
	 */
	private String courseStr, lastCourseStr;
	private int status, lastStatus, icon;
	private LatLng lastPosition;
	private static final LatLng SAN_FRAN = new LatLng(37.765927, -122.449972);
	Marker marker;
	private LatLng position;

	private Thread refreshThread = null;

	@SuppressLint("HandlerLeak")
	private Handler refreshTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				timeView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the main thread after onResponse finds a change, reading the shared position,
	 * courseStr, status and icon fields; courseStr must parse as an integer here.
	 */
	private Handler markerHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (panorama != null) {
				panorama.setPosition(position);
			}
			int courseInt = Integer.parseInt(courseStr);
			// Snap the course to the nearest 45 degree bearing
			float bearing = 0;
			// Example: course 100 falls between 67.5 and 112.5 and snaps to 90, while course 340
			// is above 337.5 and snaps to 0.
			if ((courseInt >= 0 && courseInt <= 22.5) || courseInt > 337.5) {
				bearing = 0;
			} else if (courseInt > 22.5 && courseInt <= 67.5) {
				bearing = 45;
			} else if (courseInt > 67.5 && courseInt <= 112.5) {
				bearing = 90;
			} else if (courseInt > 112.5 && courseInt <= 157.5) {
				bearing = 135;
			} else if (courseInt > 157.5 && courseInt <= 202.5) {
				bearing = 180;
			} else if (courseInt > 202.5 && courseInt <= 247.5) {
				bearing = 225;
			} else if (courseInt > 247.5 && courseInt <= 292.5) {
				bearing = 270;
			} else {
				bearing = 315;
			}
			// Keeps the panorama's current zoom, levels the tilt to 0 and turns to the snapped
			// bearing over 500 ms.
			if (panorama != null) {
				StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
						.zoom(panorama.getPanoramaCamera().zoom)
						.bearing(bearing)
						.tilt(0).build();
				panorama.animateTo(camera, 500);
			}

			// Clearing first removes the previous marker, so only the newest position is shown.
			googleMap.clear();
			Drawable iconDrawable = getResources().getDrawable(DirectionResolver.getMarkerIcon(icon, Integer.parseInt(courseStr), status));
			// The marker image is an inflated layout holding the direction icon and the selected
			// device name, turned into a bitmap because map markers take images rather than views.
			View markerView = getLayoutInflater().inflate(R.layout.bus_stop_pop, null);
			TextView messageText = (TextView) markerView.findViewById(R.id.messageText);
			ImageView iconView = (ImageView)markerView.findViewById(R.id.messageIcon);
			iconView.setImageDrawable(iconDrawable);
			messageText.setText(AppPrefs.getInstance(PanoViewG.this).getSelectedDeviceName());
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(position);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(markerView)));
			markerOptions.flat(true);
			marker = googleMap.addMarker(markerOptions);
			// The CameraPosition arguments are the target, zoom 18, tilt 0 and bearing 30,
			// animated over 1000 ms.
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 18, 0, 30)), 1000, null);
		}
	};

	/**
	 * countdown counts one-second ticks down from refreshInterval; at 0 a request is sent and the
	 * count restarts, so a request goes out every 15 ticks.
	 */
	private int refreshInterval = 15, countdown = refreshInterval;
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				countdown--;
				if (countdown <= 0) {
					loadTracking();
					countdown = refreshInterval;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Measuring with UNSPECIFIED lets the view take its natural size, and it is laid out at that
	 * size before the drawing cache is read, because an unlaid view has nothing to draw.
	 */
	public static Bitmap viewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void loadTracking() {
		// Both views must be ready because the reply updates both; since each ready callback calls
		// this method, the first request goes out when the later of the two arrives.
		if (googleMap != null && panorama != null) {
			HttpRequest request = new HttpRequest(this, 0, false, "GetTracking");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
			params.put("Model", 0);
			params.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
			params.put("MapType", "Google");
			params.put("Language", Locale.getDefault().toString());
			request.setResponseListener(this);
			request.execute(params);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupMap() {
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
	}

	private void initMap() {
		if (googleMap == null) {
			MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					googleMap = map;
					setupMap();
					loadTracking();
				}
			});
		}
	}

	@Override
	public void onResponse(String method, final int requestCode, String response) {
		if (requestCode == 0) {
			try {
				JSONObject res = new JSONObject(response);
				if (res.getInt("state") == 0) {
					courseStr = res.getString("course");
					// A status such as "3-1" keeps only the part before the first dash, giving 3;
					// otherwise the status is read as a plain integer.
					if (res.getString("status").indexOf("-") >= 0) {
						status = Integer.parseInt(res.getString("status").split("-")[0]);
					} else {
						status = res.getInt("status");
					}

					position = new LatLng(res.getDouble("lat"), res.getDouble("lng"));
					icon = res.getInt("icon2");
					boolean changed = false;
					// The first reply always counts as changed. After that, any difference in
					// latitude, longitude, course string or status triggers a redraw.
					if (lastPosition != null) {
						if (lastPosition.latitude != position.latitude || lastPosition.longitude != position.longitude || !courseStr.equals(lastCourseStr)
								|| status != lastStatus) {
							changed = true;
						}
					} else {
						changed = true;
					}
					if (changed) {
						markerHandler.sendEmptyMessage(0);
						// The last* copies are updated only when a redraw is posted, so each later
						// reply is compared with what was last drawn.
						lastPosition = position;
						lastCourseStr = courseStr;
						lastStatus = status;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageViewBack) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locale_pano);
		findViewById(R.id.imageViewBack).setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.textViewTime);

		streetViewFragment = (StreetViewPanoramaFragment) getFragmentManager().findFragmentById(R.id.streetViewPanorama);
		streetViewFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
			@Override
			public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
				panorama = streetViewPanorama;
				panorama.setPanningGesturesEnabled(true);
				panorama.setUserNavigationEnabled(true);
				panorama.setZoomGesturesEnabled(true);
				panorama.setStreetNamesEnabled(true);
				loadTracking();
			}
		});

		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		streetViewFragment.onPause();
		// Interrupting the thread makes its sleep throw InterruptedException, which ends the
		// ticker loop, so no ticks arrive while the screen is paused.
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		streetViewFragment.onResume();
		// This first message ticks once at once; a fresh thread then ticks every second until
		// onPause interrupts it.
		refreshHandler.sendEmptyMessage(0);
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						refreshHandler.sendEmptyMessage(0);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		refreshThread.start();
	}
}
