package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import com.yw.acsh.ats.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Baidu offline maps: every city the SDK offers, with its size and state, to download or remove.
 */
public class OfflineMap extends Activity implements MKOfflineMapListener {
	private MKOfflineMap offlineMap;
	private Map<Integer, View> rows = new HashMap<Integer, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_map);
		findViewById(R.id.offmapBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		offlineMap = new MKOfflineMap();
		offlineMap.init(this);
		LinearLayout list = (LinearLayout) findViewById(R.id.offmapCities);
		for (final MKOLSearchRecord city : offlineMap.getOfflineCityList()) {
			View row = getLayoutInflater().inflate(R.layout.offline_map_city, list, false);
			((TextView) row.findViewById(R.id.offmapCityName)).setText(city.cityName + "  " + Formatter.formatFileSize(this, city.dataSize));
			row.findViewById(R.id.offmapDownload).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offlineMap.start(city.cityID);
					showState(city.cityID);
				}
			});
			row.findViewById(R.id.offmapRemove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offlineMap.remove(city.cityID);
					showState(city.cityID);
				}
			});
			list.addView(row);
			rows.put(city.cityID, row);
			showState(city.cityID);
		}
	}

	@Override
	protected void onDestroy() {
		offlineMap.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For a download update, state is the city id.
		if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			showState(state);
		}
	}

	private void showState(int cityID) {
		View row = rows.get(cityID);
		if (row == null) {
			return;
		}
		MKOLUpdateElement element = offlineMap.getUpdateInfo(cityID);
		TextView state = (TextView) row.findViewById(R.id.offmapCityState);
		if (element == null) {
			state.setText(R.string.offmap_none);
		} else if (element.status == MKOLUpdateElement.FINISHED) {
			state.setText(R.string.offmap_done);
		} else {
			state.setText(getString(R.string.offmap_progress, element.ratio));
		}
		row.findViewById(R.id.offmapDownload).setEnabled(element == null);
		row.findViewById(R.id.offmapRemove).setEnabled(element != null);
	}
}
