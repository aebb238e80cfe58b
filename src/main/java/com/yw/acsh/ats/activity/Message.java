/*
 * Fetches the first page of up to 100 warnings with GetWarnList each time the screen resumes and
 * rebuilds the shared rows list from the reply; a SimpleAdapter shows the rows through four keys.
 * Subclasses change only whose messages are fetched, by overriding putOwner. The empty view
 * appears whenever no row is parsed.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;
import app.common.HttpRequest.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The alarm messages of all the user's devices, newest first. */
public class Message extends Activity implements ResponseListener {
	/**
	 * The same list object backs the adapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_list);
		ListView listView = (ListView) findViewById(R.id.listViewMessage);
		listView.setEmptyView(findViewById(R.id.textViewEmpty));
		adapter = new SimpleAdapter(this, rows, R.layout.message_item,
				new String[] { "device", "warn", "time", "place" },
				new int[] { R.id.textViewDevice, R.id.textViewWarn, R.id.textViewTime, R.id.textViewPlace });
		listView.setAdapter(adapter);

		// as a tab of Main there is nothing to go back to
		View back = findViewById(R.id.buttonBack);
		back.setVisibility(getParent() == null ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// false means no progress dialog, so the refresh on every resume runs silently.
		HttpRequest request = new HttpRequest(this, 0, false, "GetWarnList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		putOwner(params);
		params.put("PageNo", 1);
		params.put("PageCount", 100);
		params.put("TimeZone", AppPrefs.getInstance(this).getTimeZone());
		request.setResponseListener(this);
		request.execute(params);
	}

	/**
	 * Adds the owner filter to the request; DeviceMessage overrides it to ask for one device only.
	 */
	protected void putOwner(HashMap<String, Object> params) {
		params.put("UserID", AppPrefs.getInstance(this).getUserId());
	}

	@Override
	public void onResponse(String method, int requestCode, String reply) {
		// Cleared before parsing, so a failed reply or a non-zero state leaves the list empty with
		// the empty view showing.
		rows.clear();
		try {
			JSONObject json = new JSONObject(reply);
			if (json.getInt("state") == 0) {
				JSONArray arr = json.getJSONArray("arr");
				// Rows are added one at a time, so a JSONException partway keeps the rows parsed
				// so far. When the address is empty the place shows coordinates, e.g. lat 22.5 and
				// lng 114.1 give "22.5, 114.1".
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					row.put("device", item.getString("deviceName"));
					row.put("warn", item.getString("warn"));
					row.put("time", item.getString("createDate"));
					// no address known: the place as its coordinates
					row.put("place", item.getString("address").length() > 0 ? item.getString("address")
							: item.getString("lat") + ", " + item.getString("lng"));
					rows.add(row);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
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
