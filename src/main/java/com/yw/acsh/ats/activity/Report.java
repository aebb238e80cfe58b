/*
 * Lets the user pick a date range and a report kind, trip or stop, for one device, asks the server
 * for that report, and opens ReportView with the reply. onCreate reads the device id from the
 * intent, falling back to the selected device in AppPrefs, and sets both dates to
 * DateUtils.getDateOffset(-2). The date buttons open CalendarView for a result, and
 * onActivityResult writes the picked date back using request code 0 for the start date and 1 for
 * the end date. The two title buttons set stopMode, which the report button reads to choose one of
 * the two request methods. Each request method sends its own request code, so onResponse can tell
 * ReportView which kind of list to show.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Report extends Activity implements View.OnClickListener,HttpRequest.ResponseListener{

	private Activity activity;
	private Button startDateButton, endDateButton;
	/**
	 * Date strings as DateUtils produces them and CalendarView returns them; each request appends
	 * a time of day to them.
	 */
	private String startDate, endDate;
	private TextView startTab, endTab;
	private View startIndicator, endIndicator;
	private int deviceId;
	/**
	 * False asks for the trip report and true for the stop report; it starts false, so the trip
	 * report is used until the second title button is tapped.
	 */
	private boolean stopMode;
	
	//获取行程报告
	private void requestReport(){
		// Request code 0 sends the reply to the trip branch of onResponse.
		HttpRequest httpRequest = new HttpRequest(activity, 0, false, "GetReport");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", deviceId);
		// The range runs from midnight on the start day to the last second of the end day, so both
		// end days are included in full; with both dates on the same day, the request covers that
		// one whole day.
		params.put("StartDates", startDate +" 00:00:00");
		params.put("EndDates", endDate +" 23:59:59");
		// The time zone comes from saved preferences, not from the device clock.
		params.put("TimeZones", AppPrefs.getInstance( this ).getTimeZone());
		httpRequest.setResponseListener(this);
		httpRequest.execute(params);
	}
	
	//获取停留报告
	private void requestStopReport(){
		// Request code 1 sends the reply to the stop branch of onResponse, which sets TF to true.
		HttpRequest httpRequest = new HttpRequest(activity, 1, false, "GetStopReport");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", deviceId);
		params.put("StartDates", startDate +" 00:00:00");
		params.put("EndDates", endDate +" 23:59:59");
		params.put("TimeZones", AppPrefs.getInstance( this ).getTimeZone());
		httpRequest.setResponseListener(this);
		httpRequest.execute( params );
	}
	
	@Override
	public void onResponse(String method, int requestCode, String reply) {
		try{
			JSONObject json = new JSONObject( reply );
			if( requestCode == 0 ){
				if( json.getInt("state") == 0 ){
					if(json.getJSONArray("reports").length() > 0){
						Intent intent = new Intent( activity, ReportView.class );
						intent.putExtra("DeviceID", deviceId);
						// The raw reply string is passed on, and ReportView parses the "reports"
						// array out of it again.
						intent.putExtra("reports", reply);
						// The receiver picks its title and adapter from this flag. It follows the
						// request, not the tab shown when the reply arrives: this is a trip report.
						intent.putExtra("TF", false);
						startActivity( intent );
					}else{
						Toast.makeText( activity, R.string.labNoData, Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText( this, R.string.tipRequestFailed, Toast.LENGTH_LONG).show();
				}
			}else if( requestCode == 1 ){
				if( json.getInt("state") == 0 ){
					if(json.getJSONArray("reports").length() > 0){
						Intent intent = new Intent( activity, ReportView.class );
						intent.putExtra("DeviceID", deviceId);
						intent.putExtra("reports", reply);
						intent.putExtra("TF", true);
						startActivity( intent );
					}else{
						Toast.makeText( activity, R.string.labNoData, Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText( this, R.string.tipRequestFailed, Toast.LENGTH_LONG).show();
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch( requestCode ){
		case 0:
			if( resultCode == Activity.RESULT_OK ){
				startDate = data.getStringExtra("Date");
				startDateButton.setText( startDate );
			}
			break;
		case 1:
			if( resultCode == Activity.RESULT_OK ){
				endDate = data.getStringExtra("Date");
				endDateButton.setText( endDate );
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btnClose:
			finish();
			break;
		case R.id.titleButton1:
			{
				// Each title button colours its own tab and indicator and dims the other pair, so
				// exactly one tab looks selected and agrees with stopMode.
				startTab.setTextColor( getResources().getColor(R.color.webColor01) );
				startIndicator.setBackgroundColor( getResources().getColor(R.color.webColor01) );
				endTab.setTextColor( getResources().getColor(R.color.weakWhite) );
				endIndicator.setBackgroundColor( getResources().getColor(R.color.backColor) );
				stopMode = false;
			}
			break;
		case R.id.titleButton2:
			{
				startTab.setTextColor( getResources().getColor(R.color.weakWhite) );
				startIndicator.setBackgroundColor( getResources().getColor(R.color.backColor) );
				endTab.setTextColor( getResources().getColor(R.color.webColor01) );
				endIndicator.setBackgroundColor( getResources().getColor(R.color.webColor01) );
				stopMode = true;
			}
			break;
		case R.id.startDate:
			{
				Intent intent = new Intent( activity, CalendarView.class );
				intent.putExtra("limit", -2);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.endDate:
			{
				Intent intent = new Intent( activity, CalendarView.class );
				intent.putExtra("limit", -2);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btnReport:
			// A request is sent only when DateUtils.isDateBefore accepts the start and end dates.
			// Otherwise the user sees a toast and nothing is sent.
			if( DateUtils.isDateBefore( startDate, endDate ) ){
				if( stopMode == true ){
					requestStopReport();
				}else{
					requestReport();
				}
			}else{
				Toast.makeText( activity, R.string.tipTimeIncorrect, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report);
		activity = this;

		deviceId = this.getIntent().getIntExtra("DeviceID", -1);

		findViewById(R.id.btnClose).setOnClickListener( this );
		findViewById(2131165272).setOnClickListener( this );
		findViewById(R.id.titleButton1).setOnClickListener( this );
		findViewById(R.id.titleButton2).setOnClickListener( this );
		findViewById(R.id.startDate).setOnClickListener( this );
		findViewById(R.id.endDate).setOnClickListener( this );
		findViewById(R.id.btnReport).setOnClickListener( this );
		
		startTab = (TextView)findViewById(R.id.reportTab1);
		endTab = (TextView)findViewById(R.id.reportTab2);
		startIndicator = findViewById(R.id.lineInt1);
		endIndicator = findViewById(R.id.lineInt2);
		
		startDateButton = (Button)findViewById(R.id.startDate);
		endDateButton = (Button)findViewById(R.id.endDate);
		// The buttons and the fields start on the same date, so if the user changes nothing, the
		// request covers that single day.
		startDateButton.setText( DateUtils.getDateOffset(-2) );
		endDateButton.setText( DateUtils.getDateOffset(-2) );
		
		startDate = DateUtils.getDateOffset(-2);
		endDate = DateUtils.getDateOffset(-2);
		
		// -1 is the default for a missing extra; it is replaced by the device selected in
		// preferences.
		if( deviceId == -1 ){
			deviceId = AppPrefs.getInstance( this ).getSelectedDevice();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen on key-down and consumes the event. Other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
