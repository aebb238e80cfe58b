/*
 * Lists device names from Application's cached JSON array as single-choice rows, in the array's
 * order. A tap copies the device's id, icon, name, command and optional isXm flag into AppPrefs,
 * then broadcasts <package>.device. onResume checks the row whose id matches the stored selection.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's devices (Main's second tab); picking one selects it and returns Main to tracking. */
public class DeviceList extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_list);
		listView = (ListView) findViewById(R.id.listViewDevice);
		// Row positions are meant to match indexes in the cached array, which onItemClick relies
		// on when it reads the tapped device back.
		List<String> names = new ArrayList<String>();
		JSONArray devices = Application.getCachedArray();
		for (int i = 0; i < devices.length(); i++) {
			try {
				names.add(devices.getJSONObject(i).getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The cache is read again at click time. A missing key throws partway, leaving
					// the setters before it applied and those after it not.
					JSONObject device = Application.getCachedArray().getJSONObject(position);
					AppPrefs.getInstance(DeviceList.this).setSelectedDevice(device.getInt("id"));
					AppPrefs.getInstance(DeviceList.this).setSelectedDeviceIcon(device.getInt("icon2"));
					AppPrefs.getInstance(DeviceList.this).setSelectedDeviceName(device.getString("name"));
					AppPrefs.getInstance(DeviceList.this).setCommand(device.getString("sendCommand"));
					// Only devices that carry isXm change the stored flag; 1 means true and any
					// other number false.
					if (device.has("isXm")) {
						AppPrefs.getInstance(DeviceList.this).setXm(device.getInt("isXm") == 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent whether or not the fields above were stored; the intent carries no extras,
				// so the selection itself is only in AppPrefs.
				sendBroadcast(new Intent(getPackageName() + ".device"));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mark the selected device, which another screen may have changed
		JSONArray devices = Application.getCachedArray();
		for (int i = 0; i < devices.length(); i++) {
			try {
				if (devices.getJSONObject(i).getInt("id") == AppPrefs.getInstance(this).getSelectedDevice()) {
					// Matched by id, so the checked row follows the stored selection even when
					// another screen changed it.
					listView.setItemChecked(i, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// as a tab of Main, back is Main's: its exit dialog
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
