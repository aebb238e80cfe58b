/*
 * Shows SIM card details for one device, fetched from a payment service, and offers a pay button.
 * onCreate picks the device and binds every view that onResponse later writes, so it must run
 * before any reply arrives. onResume calls requestSimInfo each time the screen comes to the front,
 * so the data is refreshed on every return. A reply with code 10000 fills a SimInfo and the views;
 * any other code clears simInfo, hides the details and the pay button, and shows the server's
 * message. onClick opens Pay only while simInfo is set.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import model.SimInfo;

import com.yw.acsh.ats.R;
import com.yw.model.CircleBar;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMQuery extends Activity implements View.OnClickListener,HttpRequest.ResponseListener{

	private SIMQuery activity;
	/**
	 * True only for the first request after the screen is created; requestSimInfo clears it after
	 * sending.
	 */
	private boolean firstLoad = true;
	int deviceId;
	/**
	 * Set when a reply with the success code arrives and cleared on any other code; onClick checks
	 * it before opening Pay.
	 */
	SimInfo simInfo;
	ImageView typeIcon;
	TextView typeText;
	TextView cNoView;
	TextView cStateView;
	TextView bOStateView;
	TextView sPNameView;
	TextView totalFlowView;
	TextView usedFlowView;
	TextView lCycleView;
	TextView periodView;
	TextView periodLabelView;
	TextView rDateView;
	TextView smsBalanceView;
	TextView oRDateView;
	TextView authStateView;
	TextView imsiView;
	TextView iccidView;
	TextView messageView;
	private CircleBar flowBar;
	
	
	private void requestSimInfo(){
		// Unlike the report requests, this one gives HttpRequest an explicit service address,
		// along with the firstLoad flag and request code 0.
		HttpRequest httpRequest = new HttpRequest(activity, "https://pay.tracker.example/PayService.asmx", 0, firstLoad, "GetSIMInfo");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The saved login name and password go with each request.
		params.put("loginName", AppPrefs.getInstance( this ).getUserName());
		params.put("password", AppPrefs.getInstance( this ).getUserPass());
		// The device is the one the pay button hands on: the intent's, else the selected one.
		params.put("DeviceID", deviceId);
		httpRequest.setResponseListener(this);
		httpRequest.execute(params);
		// Cleared after execute, so only the first call in this activity's life passes true.
		firstLoad = false;
	}
	
	@Override
	public void onResponse(String method, int requestCode, String reply) {
		try{
			JSONObject json = new JSONObject(reply);
			if( requestCode == 0 ){
				// Only code 10000 counts as success; anything else takes the else branch, which
				// shows the reply's "msg".
				if( json.getInt("code") == 10000 ){
					JSONObject jData = json.getJSONObject("data");
					//fill view
					simInfo = new SimInfo();
					simInfo.cNo = jData.getString("cNo");
					simInfo.iccid = jData.getString("iccid");
					simInfo.imsi = jData.getString("imsi");
					simInfo.imei = jData.getString("imei");
					simInfo.soDate = jData.getString("soDate");
					simInfo.cState = jData.getString("cState");
					simInfo.lCycle = jData.getString("lCycle");
					simInfo.mState = jData.getString("mState");
					simInfo.rFlow = jData.getDouble("rFlow");
					simInfo.oType = jData.getString("oType");
					simInfo.tFlow = jData.getDouble("tFlow");
					simInfo.sPName = jData.getString("sPName");
					// Only the two period fields and silEDate may be absent. Every other getter
					// throws if its key is missing, which skips the rest of this method.
					if( jData.has("sPeriod")){
						simInfo.sPeriod = jData.getString("sPeriod");
					}
					if( jData.has("ePeriod")){
						simInfo.ePeriod = jData.getString("ePeriod");
					}
					if( jData.has("silEDate")){
						simInfo.silEDate = jData.getString("silEDate");
					}
					simInfo.rDate = jData.getString("rDate");
					simInfo.suspend = jData.getString("suspend");
					simInfo.uFlow = jData.getDouble("uFlow");
					simInfo.fPeriod = jData.getString("fPeriod");
					simInfo.bOState = jData.getString("bOState");
					simInfo.sPDate = jData.getString("sPDate");
					simInfo.oRDate = jData.getString("oRDate");
					simInfo.ntReason = jData.getString("ntReason");
					simInfo.cNetNoRN = jData.getString("cNetNoRN");
					simInfo.authState = jData.getString("authState");
					simInfo.pASms = jData.getInt("pASms");
					simInfo.pUSms = jData.getInt("pUSms");
					simInfo.sPCode = jData.getString("sPCode");
					simInfo.pULbs = jData.getString("pULbs");
					simInfo.bNo = jData.getString("bNo");
					simInfo.tEDate = jData.getString("tEDate");
					simInfo.pALbs = jData.getString("pALbs");
					simInfo.authType = jData.getString("authType");
					// The operator type is compared with string resources; a value that matches
					// none of them leaves the icon and label unchanged.
					if( simInfo.oType.equals( this.getString(R.string.typeMobile) ) ){
						typeIcon.setImageResource( R.drawable.peasant );
						typeText.setText( R.string.typeMobileCN );
					}else if( simInfo.oType.equals( this.getString(R.string.typeTelecom) ) ){
						typeIcon.setImageResource( R.drawable.wireman );
						typeText.setText( R.string.typeTelecomCN );
					}else if( simInfo.oType.equals( this.getString(R.string.typeUnicom) ) ){
						typeIcon.setImageResource( R.drawable.vip );
						typeText.setText( R.string.typeUnicomCN );
					}
					cNoView.setText( simInfo.cNo );
					cStateView.setText( simInfo.cState );
					bOStateView.setText( simInfo.bOState );
					sPNameView.setText( simInfo.sPName );
					// Total data is cut to a whole number of MB, while used data keeps two
					// decimals: a total of 1024.7 shows as "1024MB", and 3.456 used shows as
					// "3.46MB".
					totalFlowView.setText( String.valueOf( (int)simInfo.tFlow )+"MB" );
					usedFlowView.setText( String.format("%.2f", simInfo.uFlow)+"MB" );
					// The bar's maximum is the total, and it animates toward the remaining amount,
					// total minus used; for example, 1024 minus 3.5 gives 1020.5.
					flowBar.setMax( simInfo.tFlow );
					flowBar.animateTo( simInfo.tFlow - simInfo.uFlow, 1500 );

					lCycleView.setText( simInfo.lCycle );
					
					// The period row shows the start and end range when both are present,
					// otherwise the silEDate value with its own label, and is hidden when neither
					// is present.
					if( TextUtils.isEmpty( simInfo.sPeriod ) == false && TextUtils.isEmpty( simInfo.ePeriod ) == false ){
						periodView.setText( simInfo.sPeriod+"\t~"+simInfo.ePeriod );
						periodLabelView.setText( R.string.labPeriod );
						findViewById(R.id.Font_View2).setVisibility(View.VISIBLE);
					}else if( TextUtils.isEmpty( simInfo.silEDate ) == false ){
						periodView.setText( simInfo.silEDate );
						periodLabelView.setText( R.string.labSilEDate );
						findViewById(R.id.Font_View2).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.Font_View2).setVisibility(View.GONE);
					}
					rDateView.setText( simInfo.rDate );
					// The SMS balance is allowed minus used; for example, 100 minus 37 gives 63.
					smsBalanceView.setText( String.valueOf( simInfo.pASms - simInfo.pUSms ) );
					oRDateView.setText( simInfo.oRDate );
					authStateView.setText( simInfo.authState );
					imsiView.setText( simInfo.imsi );
					iccidView.setText( simInfo.iccid );
					
					// On success the message is hidden and the details block and pay button are
					// shown. The failure branch does the opposite.
					messageView.setVisibility(View.GONE);
					findViewById(R.id.Font_Layout2).setVisibility(View.VISIBLE);
					findViewById(R.id.btnPay).setVisibility(View.VISIBLE);
				}else{
					simInfo = null;
					messageView.setVisibility(View.VISIBLE);
					messageView.setText( json.getString("msg") );
					findViewById(R.id.Font_Layout2).setVisibility(View.GONE);
					findViewById(R.id.btnPay).setVisibility(View.GONE);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btnPay:
			// Pay receives the device id and the card number of the last successful reply.
			if( simInfo != null ){
				Intent intent = new Intent( activity, Pay.class );
				intent.putExtra("DeviceID", deviceId);
				intent.putExtra("SIM", simInfo.cNo);
				startActivity( intent );
			}
			break;
		case R.id.btnClose:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.activity_simquery);
		activity = this;
		
		deviceId = this.getIntent().getIntExtra("DeviceID", -1);
		// Uses the same fallback as the report screen: with no DeviceID extra, the device selected
		// in preferences is used.
		if( deviceId == -1 ){
			deviceId = AppPrefs.getInstance( this ).getSelectedDevice();
		}
		
		findViewById(R.id.btnClose).setOnClickListener( this );
		findViewById(R.id.btnPay).setOnClickListener( this );
		
		typeIcon = (ImageView)findViewById(R.id.imageView1);
		typeText = (TextView)findViewById(R.id.Font_Str1);
		cNoView = (TextView)findViewById(R.id.Font_String2);
		cStateView = (TextView)findViewById(R.id.Font_String3);
		bOStateView = (TextView)findViewById(R.id.Font_Str3);
		sPNameView = (TextView)findViewById(R.id.Font_String1);
		totalFlowView = (TextView)findViewById(R.id.Font_String4);
		usedFlowView = (TextView)findViewById(R.id.Font_String5);
		lCycleView = (TextView)findViewById(R.id.Font_String7);
		periodView = (TextView)findViewById(R.id.Font_String8);
		periodLabelView = (TextView)findViewById(R.id.Font_Str8);
		rDateView = (TextView)findViewById(R.id.Font_String9);
		smsBalanceView = (TextView)findViewById(R.id.Font_String10);
		oRDateView = (TextView)findViewById(R.id.Font_String11);
		authStateView = (TextView)findViewById(R.id.Font_String12);
		imsiView = (TextView)findViewById(R.id.Font_String13);
		iccidView = (TextView)findViewById(R.id.Font_String14);
		messageView = (TextView)findViewById(R.id.labMsg);
		
		flowBar = (CircleBar)findViewById(R.id.circlebar);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show and again on every return, for example after coming back from
		// Pay.
		requestSimInfo();
	}
	

}
