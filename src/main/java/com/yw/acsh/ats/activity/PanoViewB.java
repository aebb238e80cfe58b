package com.yw.acsh.ats.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;
import app.common.HttpRequest.ResponseListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Baidu counterpart of PanoViewG: the selected device's last position in Baidu's street view,
 * facing its course, asked at once and again every 15 seconds while the screen is shown.
 */
public class PanoViewB extends Activity implements View.OnClickListener, ResponseListener {
	private PanoramaView panoramaView;
	private double lastLat, lastLng;
	private String lastCourse;

	private Thread refreshThread = null;
	private int refreshInterval = 15, countdown = refreshInterval;
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countdown--;
			if (countdown <= 0) {
				loadTracking();
				countdown = refreshInterval;
			}
		}
	};

	private void loadTracking() {
		HttpRequest request = new HttpRequest(this, 0, false, "GetTracking");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
		params.put("Model", 0);
		params.put("TimeZones", AppPrefs.getInstance(this).getTimeZone());
		params.put("MapType", "Baidu");
		params.put("Language", Locale.getDefault().toString());
		request.setResponseListener(this);
		request.execute(params);
	}

	@Override
	public void onResponse(String method, int requestCode, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("state") == 0) {
				double lat = json.getDouble("lat"), lng = json.getDouble("lng");
				String course = json.getString("course");
				// The panorama is loaded again only when the device moved or turned.
				if (lat != lastLat || lng != lastLng || !course.equals(lastCourse)) {
					panoramaView.setPanorama(lng, lat);
					panoramaView.setPanoramaHeading(Integer.parseInt(course));
					lastLat = lat;
					lastLng = lng;
					lastCourse = course;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
		setContentView(R.layout.locale_pano_baidu);
		findViewById(R.id.imageViewBack).setOnClickListener(this);
		panoramaView = (PanoramaView) findViewById(R.id.panorama);
		loadTracking();
	}

	@Override
	protected void onDestroy() {
		panoramaView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		panoramaView.onPause();
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		panoramaView.onResume();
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
				}
			}
		});
		refreshThread.start();
	}
}
