/*
 * Shows the reports that Report passed in the intent, either as trip rows or as stop rows.
 * onCreate reads the TF flag and the raw reply, takes out the "reports" array, and attaches one of
 * two adapters. Both adapters read that shared array by position. StopAdapter turns a minute count
 * into days, hours and minutes, and shows coordinates when the address is blank. ReportAdapter
 * shows distance and counts for each device, with a fixed text when the distance is empty.
 * onResponse is empty, so this screen makes no requests of its own.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportView extends Activity implements View.OnClickListener, HttpRequest.ResponseListener {
	
	private ListView listView;
	private ReportAdapter listAdapter;
	private StopAdapter stopAdapter;
	/**
	 * Set once in onCreate and then read by both adapters; it stays null if the intent's string
	 * cannot be parsed.
	 */
	JSONArray reports;
	private TextView titleView;
	/**
	 * Stays false unless the intent's TF flag says otherwise.
	 */
	private boolean stopMode;
	
	/**
	 * Keeps a trip row's text views in the row's tag, so a recycled row does not look them up
	 * again.
	 */
	class ReportHolder {
		TextView nameView;//设备名称
		TextView distanceView;//里程
		TextView warnCountView;//报警数
		TextView stopCountView;//停留数
		TextView speedLimitView;//超速
		TextView createDateView;//创建时间
	}
	
	/**
	 * Keeps a stop row's text views in the row's tag for reuse, as ReportHolder does for trip
	 * rows.
	 */
	class StopHolder {
		TextView startView;//开始时间
		TextView endView;//结束时间
		TextView durationView;//停留时长
		TextView addressView;//地址
	}
	
	@Override
	public void onResponse(String method, int requestCode, String reply) {

	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btnClose:
			ReportView.this.finish();
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.activity_reportview);
		
		findViewById(R.id.btnClose).setOnClickListener( this );
		
		// The default is the field's starting value, false, so an intent without TF shows the trip
		// list.
		stopMode = getIntent().getBooleanExtra("TF", stopMode);
		try {
			JSONObject json = new JSONObject(getIntent().getStringExtra("reports"));
			reports = json.getJSONArray("reports");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		listView = (ListView)findViewById( R.id.reportList );
		
		titleView = (TextView)findViewById( 2131165659 );
		// Both adapters are created, but only the one matching stopMode is attached; the title is
		// set to match it.
		listAdapter = new ReportAdapter( this );
		stopAdapter = new StopAdapter( this );
		
		if( stopMode == true ){
			titleView.setText( R.string.labStopReport );
			listView.setAdapter( stopAdapter );
		}else{
			titleView.setText( R.string.labTripReport );
			listView.setAdapter( listAdapter );
		}
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setTextFilterEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	private class StopAdapter extends BaseAdapter
	{
		private Context context;

		public StopAdapter( Context context ){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// There is one row per entry in the shared reports array.
			return reports.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position number itself, not the JSON entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StopHolder holder;
			// A new row is inflated and tagged with a holder; a recycled row gets its holder back
			// from the tag.
			if (convertView == null)
			{
				holder = new StopHolder();

				LayoutInflater flater = LayoutInflater.from( context );
				convertView = flater.inflate(R.layout.cell_stopview, parent, false);
				holder.startView = (TextView)convertView.findViewById( 2131165655 );
				holder.endView = (TextView)convertView.findViewById( 2131165623 );
				holder.durationView = (TextView)convertView.findViewById( 2131165644 );
				holder.addressView = (TextView)convertView.findViewById( 2131165610 );
				convertView.setTag(holder);
			}else{
				holder = (StopHolder)convertView.getTag();
			}
			
			try {
				JSONObject json = reports.getJSONObject( position );
				holder.startView.setText( json.getString("startTime") );
				holder.endView.setText( json.getString("endTime") );
				
				// The minute count arrives as a string and is parsed to an int. For example, 1565
				// gives 1 day (1565/1440), leaves 125 minutes, which gives 2 hours and 5 minutes.
				int timeDiff = Integer.parseInt(json.getString("timediffMinute"));
				//calculate
				int day = timeDiff/(24*60);
				timeDiff -= day*24*60;
				
				int hour = timeDiff/60;
				int minute = timeDiff - hour*60;
				
				// The day part appears only when there is at least a day, and the hour part
				// appears when there are hours or days. So 1445 minutes shows 1 day, 0 hours and 5
				// minutes, while 45 minutes shows only minutes. The unit words come from string
				// resources.
				String diffTime = (day>0 ? day+getResources().getString(R.string.labDay) : "") 
						+ ((hour>0 || day>0) ? hour+getResources().getString(R.string.labHour) : "")
						+ minute+getResources().getString(R.string.labMinute);

				holder.durationView.setText( diffTime );
				// When the address is empty, the row shows labelled longitude and latitude
				// instead.
				if( json.getString("address").length() > 0 ){
					holder.addressView.setText( json.getString("address") );
				}else{
					String addrBuffer = getResources().getString(R.string.labLongitude) +":"+ json.getString("longitude") +"  " +
										getResources().getString(R.string.labLatitude) +":"+ json.getString("latitude");
					
					holder.addressView.setText( addrBuffer );
				}
			} catch (JSONException e) {
				// A missing field stops filling this row at that point; the row is still returned,
				// and a recycled row may keep the values it showed before.
				e.printStackTrace();
			}	
			return convertView;
		}
	}
	
	private class ReportAdapter extends BaseAdapter
	{
		private Context context;

		public ReportAdapter( Context context ){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return reports.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportHolder holder;
			if (convertView == null)
			{
				holder = new ReportHolder();

				LayoutInflater flater = LayoutInflater.from( context );
				convertView = flater.inflate(R.layout.cell_reportview, parent, false);
				holder.nameView = (TextView)convertView.findViewById( 2131165638 );
				holder.distanceView = (TextView)convertView.findViewById( 2131165636 );
				holder.warnCountView = (TextView)convertView.findViewById( R.id.textView8 );
				holder.stopCountView = (TextView)convertView.findViewById( R.id.textView2 );
				holder.speedLimitView = (TextView)convertView.findViewById( 2131165654 );
				holder.createDateView = (TextView)convertView.findViewById( 2131165658 );
				convertView.setTag(holder);
			}else{
				holder = (ReportHolder)convertView.getTag();
			}
			
			try {
				JSONObject json = reports.getJSONObject( position );
				holder.nameView.setText( json.getString("name") );
				// An empty distance string shows "0.0 km"; otherwise the server's value gets " km"
				// added to it.
				if( TextUtils.isEmpty(json.getString("distance")) == false ){
					holder.distanceView.setText( json.getString("distance")+" km");
				}else{
					holder.distanceView.setText( "0.0 km" );
				}
				// The counts are shown exactly as the server sends them, with no formatting.
				holder.warnCountView.setText( json.getString("warnCount") );
				holder.stopCountView.setText( json.getString("stopCount") );
				holder.speedLimitView.setText( json.getString("speedLimitCount") );
				holder.createDateView.setText( json.getString("createDate") );
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			return convertView;
		}
	}

}
