package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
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

/** The commands sent to the selected device, newest first, with the device's answers. */
public class SettingRecord extends Activity implements ResponseListener {
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_record);
		ListView listView = (ListView) findViewById(R.id.listViewRecord);
		listView.setEmptyView(findViewById(R.id.textViewEmpty));
		adapter = new SimpleAdapter(this, rows, R.layout.setting_record_item,
				new String[] { "time", "command", "answer" },
				new int[] { R.id.textViewTime, R.id.textViewCommand, R.id.textViewAnswer });
		listView.setAdapter(adapter);

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		HttpRequest request = new HttpRequest(this, 0, true, "GetCommandList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
		params.put("PageNo", 1);
		params.put("PageCount", 100);
		params.put("TimeZone", AppPrefs.getInstance(this).getTimeZone());
		request.setResponseListener(this);
		request.execute(params);
	}

	@Override
	public void onResponse(String method, int requestCode, String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			if (json.getInt("state") == 0) {
				JSONArray arr = json.getJSONArray("arr");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					row.put("time", item.getString("createDate"));
					row.put("command", (item.getString("commandName") + " " + item.getString("paramter")).trim());
					row.put("answer", item.getInt("isResponse") == 1
							? (item.getString("responseDate") + " " + item.getString("responseText")).trim()
							: getString(R.string.record_no_answer));
					rows.add(row);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
}
