/*
 * Holds the range as four strings, each shown on its button: the dates come back from CalendarView
 * and the times from a 24-hour TimePickerDialog. Query validates the range and posts
 * GetDevicesHistory with the selected device, time zone and map type. On a non-empty reply it
 * stores the reply in AppPrefs.extraText before starting DeviceHistoryView, which reads it from
 * there.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.HttpRequest;

import map.MapFragment2;

import java.util.HashMap;
import java.util.Locale;

/**
 * Picks the start and end of a history range, asks the service for the selected device's track in
 * it and hands the reply to DeviceHistoryView through AppPrefs.extraText.
 */
public class DeviceHistory extends Activity implements View.OnClickListener, HttpRequest.ResponseListener {
	private Button startDateButton, startTimeButton, endDateButton, endTimeButton;
	private String startDate, endDate;
	/**
	 * Kept as zero-padded HH:mm; pickTime parses them by fixed position and the query check
	 * compares them as text.
	 */
	private String startTime = "00:00", endTime = "23:59";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_history_range);
		startDateButton = (Button) findViewById(R.id.historyStartDate);
		startTimeButton = (Button) findViewById(R.id.historyStartTime);
		endDateButton = (Button) findViewById(R.id.historyEndDate);
		endTimeButton = (Button) findViewById(R.id.historyEndTime);
		startDate = DateUtils.getToday();
		endDate = startDate;
		startDateButton.setText(startDate);
		endDateButton.setText(endDate);
		startTimeButton.setText(startTime);
		endTimeButton.setText(endTime);
		startDateButton.setOnClickListener(this);
		startTimeButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);
		findViewById(R.id.historyQuery).setOnClickListener(this);
		findViewById(R.id.historyBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.historyBack:
			finish();
			break;
		case R.id.historyStartDate:
			// Request codes 0 and 1 tell onActivityResult which date the picked day belongs to.
			startActivityForResult(new Intent(this, CalendarView.class), 0);
			break;
		case R.id.historyEndDate:
			startActivityForResult(new Intent(this, CalendarView.class), 1);
			break;
		case R.id.historyStartTime:
			pickTime(true, startTime);
			break;
		case R.id.historyEndTime:
			pickTime(false, endTime);
			break;
		// Comparing the times as strings works because both are zero-padded HH:mm: 09:30 against
		// 10:00 compares as less, while 23:59 against 00:00 on one day is rejected.
		case R.id.historyQuery:
			// The dates are checked as Report checks them; on one day the times are compared too.
			if (!DateUtils.isDateBefore(startDate, endDate) || (startDate.equals(endDate) && startTime.compareTo(endTime) > 0)) {
				Toast.makeText(this, R.string.tipTimeIncorrect, Toast.LENGTH_LONG).show();
			} else {
				requestHistory();
			}
			break;
		}
	}

	private void pickTime(final boolean start, String time) {
		// The picker opens at the current value, with the hour from the first two characters and
		// the minute from index 3 on, so 07:45 opens at 7 and 45; the final true selects the
		// 24-hour view.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				String picked = String.format(Locale.US, "%02d:%02d", hour, minute);
				if (start) {
					startTime = picked;
					startTimeButton.setText(picked);
				} else {
					endTime = picked;
					endTimeButton.setText(picked);
				}
			}
		}, Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)), true).show();
	}

	private void requestHistory() {
		// Request code 0 is not checked in onResponse, since this screen sends only one kind of
		// request.
		HttpRequest httpRequest = new HttpRequest(this, 0, true, "GetDevicesHistory");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
		// Seconds are added so that the range covers whole minutes: 08:15 to 08:15 on one day
		// becomes 08:15:00 to 08:15:59.
		params.put("Start", startDate + " " + startTime + ":00");
		params.put("End", endDate + " " + endTime + ":59");
		params.put("TimeZone", AppPrefs.getInstance(this).getTimeZone());
		params.put("MapType", MapFragment2.getMapType());
		httpRequest.setResponseListener(this);
		httpRequest.execute(params);
	}

	@Override
	public void onResponse(String method, int requestCode, String reply) {
		// HttpRequest hands on an empty reply both for a failed call and for a reply without a
		// string element.
		if (reply.length() == 0) {
			Toast.makeText(this, R.string.history_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// DeviceHistoryView reads and clears it; a reply without points shows NoHistory there.
		AppPrefs.getInstance(this).extraText = reply;
		startActivity(new Intent(this, DeviceHistoryView.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Any other code is 1, the end date; a cancelled pick already returned above, leaving both
		// dates unchanged.
		if (requestCode == 0) {
			startDate = data.getStringExtra("Date");
			startDateButton.setText(startDate);
		} else {
			endDate = data.getStringExtra("Date");
			endDateButton.setText(endDate);
		}
	}
}
