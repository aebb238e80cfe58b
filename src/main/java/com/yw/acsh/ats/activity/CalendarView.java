/*
 * Opens a month view capped at today plus the limit extra and starts the selection on that last
 * day. OK returns the picked day; back finishes without setting a result, so callers get
 * RESULT_CANCELED.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yw.acsh.ats.R;

import app.common.DateUtils;

import java.util.Calendar;

/**
 * A month to pick a day from; hands back RESULT_OK with the extra "Date" as yyyy/MM/dd. The extra
 * "limit" is the last day that can be picked, in days from today (Report passes -2, its default).
 */
public class CalendarView extends Activity {
	private android.widget.CalendarView calendar;
	// The day tapped: the Material calendar only tells its listener, getDate() stays put.
	private final Calendar picked = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_view);
		calendar = (android.widget.CalendarView) findViewById(R.id.calendarView);
		Calendar last = Calendar.getInstance();
		// Without the extra the limit is 0, so the latest day that can be picked is today;
		// Report's -2 makes it the day before yesterday.
		last.add(Calendar.DATE, getIntent().getIntExtra("limit", 0));
		calendar.setMaxDate(last.getTimeInMillis());
		calendar.setDate(last.getTimeInMillis());
		// Seeds picked so that pressing OK without a tap returns the preset last day.
		picked.setTimeInMillis(last.getTimeInMillis());
		calendar.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
				picked.set(year, month, dayOfMonth);
			}
		});

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Calendar months are 0-based, hence the +1: a tap on 5 March gives month 2, which
				// is sent as 3.
				data.putExtra("Date", DateUtils.buildDateString(picked.get(Calendar.YEAR),
						picked.get(Calendar.MONTH) + 1, picked.get(Calendar.DAY_OF_MONTH)));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
