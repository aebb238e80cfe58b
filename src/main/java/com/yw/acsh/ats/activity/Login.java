/*
 * Runs the sign-in screen, which has two tabs that share one account field and one password field.
 * Tab 0 signs in by plate or device account, and tab 1 signs in by user name. onCreate restores
 * the saved map choice, login type, name and password from AppPrefs, and on first launch may ask
 * for privacy consent. onClick applies the map choice, checks the input and consent, then sends a
 * login request with code 0. onResponse handles that reply; for a user-name login it also sends a
 * device-list request with code 1 and handles that reply. Both paths save the result to AppPrefs
 * and then open Main or DeviceTracking.
 */
package com.yw.acsh.ats.activity;

import map.MapFragment2;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the login button and as the response listener for every
 * HttpRequest it starts, telling the replies apart by request code.
 */
public class Login extends TabActivity implements OnClickListener,HttpRequest.ResponseListener{

    /**
     * Tag of the user-name tab (index 1); onClick and the tab listener compare the current tag
     * against this field.
     */
    private static String tabUsername="tab_username";
    /**
     * Tag of the plate tab (index 0).
     */
    private static String tabPlate="tab_plate";
	private EditText accountInput,passwordInput;
    private Spinner mapSpinner;
    private CheckBox rememberCheck;
    private Button loginButton;
    private TabHost tabHost;
    /**
     * Text typed on the tab that is not showing, saved on each tab switch so each tab keeps its
     * own account and password in the shared fields.
     */
    private String usernameAccount,usernamePassword,plateAccount,platePassword;
    /**
     * Time in milliseconds of the last accepted login click; onClick ignores clicks within one
     * second of it.
     */
    private long lastClickTime = 0;
    ImageView flagImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        tabHost = getTabHost();

        LayoutInflater inflater = LayoutInflater.from(this);
        View tabView = inflater.inflate(R.layout.login_tab_item, null);

        ImageView imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
        imageView.setImageResource(R.drawable.tab_icon_number);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
        textView.setText(R.string.login_tab_number);
        // Added first, so the plate tab is index 0 and the user-name tab added next is index 1;
        // the login type sent and saved, and the error toasts in onResponse, depend on this order.
        tabHost.addTab(tabHost.newTabSpec(tabPlate).setIndicator(tabView).setContent(R.id.loginView1));

        tabView = inflater.inflate(R.layout.login_tab_item, null);

        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
        imageView.setImageResource(R.drawable.tab_icon_user);
        textView = (TextView) tabView.findViewById(R.id.tab_text);
        textView.setText(R.string.login_tab_username);
        tabHost.addTab(tabHost.newTabSpec(tabUsername).setIndicator(tabView).setContent(R.id.loginView2));

        // Swaps the shared fields' contents: the text of the tab being left is saved, and the text
        // last saved for the tab being opened is restored. The listener uses accountInput and
        // passwordInput, which are only assigned below, so it relies on no tab switch happening
        // until setCurrentTab further down.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            	if(tabId==tabUsername){
            		accountInput.setHint(R.string.login_username);
            		plateAccount = accountInput.getText().toString().trim();
            		platePassword = passwordInput.getText().toString().trim();
            		accountInput.setText(usernameAccount);
            		passwordInput.setText(usernamePassword);
            	}
            	else{
            		accountInput.setHint(R.string.login_account);
            		usernameAccount = accountInput.getText().toString().trim();
            		usernamePassword = passwordInput.getText().toString().trim();
            		accountInput.setText(plateAccount);
            		passwordInput.setText(platePassword);
            	}
            }
        });
        
        accountInput=(EditText)findViewById(R.id.accountInput);
        passwordInput=(EditText)findViewById(R.id.passwordInput);

        mapSpinner =(Spinner)findViewById(R.id.gridSpinner);
        ArrayAdapter<String> mapAdapter=new ArrayAdapter<String>(this,R.layout.spinner_item,new String[] {getResources().getString(R.string.login_item_map_google),getResources().getString(R.string.login_item_map_baidu)});
        mapSpinner.setAdapter(mapAdapter);
        // Stored map types 1 and 2 map to spinner positions 0 and 1. Any other stored value is
        // replaced by a locale default: 2 when the locale string contains zh, else 1.
        if(AppPrefs.getInstance(this).getMapType()>0 && AppPrefs.getInstance(this).getMapType()<=2 && mapSpinner.getCount()>1){
        	mapSpinner.setSelection(AppPrefs.getInstance(this).getMapType()-1);
        }else{
        	if(Locale.getDefault().toString().indexOf("zh")>-1){
        		AppPrefs.getInstance(this).setMapType(2);
        		mapSpinner.setSelection(1);
        	}else{
        		AppPrefs.getInstance(this).setMapType(1);
        		mapSpinner.setSelection(0);
        	}
        }

        mapSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
            	// Positions 0 and 1 are stored as map types 1 and 2, the inverse of the mapping
            	// above.
            	AppPrefs.getInstance(Login.this).setMapType(position+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        rememberCheck = (CheckBox) findViewById(R.id.rememberCheck);
	    rememberCheck.setChecked(AppPrefs.getInstance(this).getLoginRemember());
	    
	    loginButton = (Button)findViewById(R.id.loginButton);
	    loginButton.setOnClickListener(this);

		// Login type 0 selects the user-name tab and any other value selects the plate tab,
		// matching what onResponse saves.
		if(AppPrefs.getInstance(this).getLoginType()==0){
			accountInput.setHint(R.string.login_username);
			tabHost.setCurrentTab(1);
		}else{
			accountInput.setHint(R.string.login_account);
			tabHost.setCurrentTab(0);
		}
		
		// Set after the tab is chosen, so the swap done by the tab listener cannot overwrite it;
		// the password is only restored when remember was ticked.
		accountInput.setText(AppPrefs.getInstance(this).getUserName());
	    if(AppPrefs.getInstance(this).getLoginRemember())
	    	passwordInput.setText(AppPrefs.getInstance(this).getUserPass());
	    
	    flagImage=(ImageView)findViewById(R.id.flagImage);
	    if(Locale.getDefault().toString().contains("zh")){
	    	flagImage.setImageResource(R.drawable.login_flag);
	    }
	    else{
	    	flagImage.setImageResource(R.drawable.login_flag_english);
	    }
	    
        TextView linkText = (TextView) findViewById(R.id.serviceText);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
	    Spanned htmlString= Html.fromHtml(getResources().getString(R.string.register_service));

	    // Uses the first colour span found in the HTML resource as the link colour, so links match
	    // the markup; with no span the default link colour stays.
	    ForegroundColorSpan[] styleSpans = htmlString.getSpans(0,htmlString.length(), ForegroundColorSpan.class);
	    if(styleSpans.length>0)linkText.setLinkTextColor(styleSpans[0].getForegroundColor());
        linkText.setText(htmlString);
        
        // On first launch in a Chinese locale, shows a terms dialog that can only be closed by
        // choosing. Agreeing records consent and calls initBaiduSdk; refusing closes the screen.
        // In other locales, or once consent is given, the agree box that onClick checks is
        // pre-ticked.
        if(Locale.getDefault().toString().toLowerCase().contains("zh") && !AppPrefs.getInstance(this).getPrivacy()){
        	textView = new TextView(this);
        	textView.setPadding(20, 20, 20, 20);
	        String termsItem=getResources().getString(R.string.terms_log);
	    	textView.setMovementMethod(LinkMovementMethod.getInstance());
	    	textView.setText(Html.fromHtml(termsItem));
	    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.terms_title);
	    	builder.setView(textView);
	        builder.setPositiveButton(R.string.btn_i_agree, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppPrefs.getInstance(Login.this).setPrivacy(true);
					((Application)getApplication()).initBaiduSdk();
				}	
	        });
	        builder.setNegativeButton(R.string.btn_i_do_not_agree, new android.content.DialogInterface.OnClickListener() {
	            @Override
                public void onClick(DialogInterface dialog, int which) {
	        		Login.this.finish();
	        	}
	        });
	        AlertDialog dialog = builder.create();
	        dialog.setCancelable(false);
	        dialog.show();
        }else{
        	((CheckBox) findViewById(R.id.agreeCheck)).setChecked(true);
        }
	}

	/**
	 * Asks before quitting; confirming ends the whole process, not just this activity.
	 */
	protected void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_exit);
        builder.setTitle(R.string.controller_notification);
        builder.setPositiveButton(R.string.confirm_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		});
        builder.setNegativeButton(R.string.confirm_cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
			}
		});
        builder.create().show(); 
	}

	/**
	 * A back press with no repeat count opens the exit dialog; repeats from a held key are
	 * consumed without showing it again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		}
		// Only back is kept here; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * True only when Google Play services reports SUCCESS; any other status counts as unavailable.
	 */
	public boolean isGooglePlayAvailable() {
        // Check that Google Play services is available
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)==ConnectionResult.SUCCESS;
	}
	
	public void onClick(View v) {
		// Drops a second click within 1000 ms, so a double tap cannot start two login requests.
		if (System.currentTimeMillis() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		// Runs before the input checks, so the map choice is applied even when the login stops
		// below. A Google choice without Play services is rewritten to map type 2 and the Baidu
		// map is applied instead; other stored types apply nothing here.
		switch (AppPrefs.getInstance(this).getMapType()) {
			case 1:
				if (!isGooglePlayAvailable()) {
					AppPrefs.getInstance(this).setMapType(2);
					MapFragment2.applyMapType(Login.this, MapFragment2.BAIDU, 1);
				} else {
					MapFragment2.applyMapType(Login.this, MapFragment2.GOOGLE, 1);
				}
				break;
			case 2:
				MapFragment2.applyMapType(Login.this, MapFragment2.BAIDU, 1);
				break;
		}

		// The remember choice is saved at once, before any validation.
		AppPrefs.getInstance(this).setLoginRemember(rememberCheck.isChecked());
    	String name = accountInput.getText().toString().trim();
    	String pass = passwordInput.getText().toString().trim();
    	
    	// The empty-name message depends on the tab: user-name wording on the user-name tab, plate
    	// wording otherwise.
    	if(name==null||name.length()==0){
    		if(tabHost.getCurrentTabTag()==tabUsername)
    			Toast.makeText(Login.this,R.string.login_log_000, Toast.LENGTH_LONG).show();
    		else
    			Toast.makeText(Login.this,R.string.login_plate_log_000, Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	if(pass==null||pass.length()==0){
    		Toast.makeText(Login.this,R.string.login_log_001, Toast.LENGTH_LONG).show();
    		return;
    	}

        // If the agree box is not ticked, the terms are shown in a dialog whose OK button only
        // closes it; the user must tick the box and click again.
        CheckBox agreeCheck = (CheckBox) findViewById(R.id.agreeCheck);
        if(!agreeCheck.isChecked()){
        	TextView textView = new TextView(this);
        	textView.setPadding(20, 20, 20, 20);
	        String termsItem=getResources().getString(R.string.terms);
	    	textView.setMovementMethod(LinkMovementMethod.getInstance());
	    	textView.setText(Html.fromHtml(termsItem));
	    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.terms_title);
	    	builder.setView(textView);
	        builder.setPositiveButton(R.string.confirm_ok, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}	
	        });
	        AlertDialog dialog = builder.create();
	        dialog.setCancelable(false);
	        dialog.show();
	        return;
        }
        
        // Logging in counts as consent, so a user who never saw the first-launch dialog has it
        // recorded here, and initBaiduSdk is called once.
        if(!AppPrefs.getInstance(this).getPrivacy()){
        	AppPrefs.getInstance(this).setPrivacy(true);
        	((Application)getApplication()).initBaiduSdk();
        }

		// Sends the device's current UTC offset, including daylight saving, as hours:minutes. For
		// +5:30, 19800000 ms gives 330 minutes, so hours 5 and minutes 30, sent as "5:30". For
		// -3:30, -210 minutes truncates to hours -3 and minutes -30, and the absolute value gives
		// "-3:30".
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		int offsetMinutes = (zoneOffset + dstOffset) / (60 * 1000);
		int hours = offsetMinutes / 60;
		int minutes = offsetMinutes - hours * 60;

    	// Request code 0 marks this as the login call for onResponse.
    	HttpRequest httpRequest=new HttpRequest(this, 0,(String) getResources().getText(R.string.please_login),"Login");
    	HashMap<String,Object>hashMap=new HashMap<String, Object>();
    	hashMap.put("Name", name);
    	hashMap.put("Pass", pass);
    	// The plate tab (index 0) is sent as login type 1 and the user-name tab as 0, the same
    	// values saved in AppPrefs after a successful login.
    	hashMap.put("LoginType", tabHost.getCurrentTab()==0?1:0);
    	hashMap.put("GMT", hours+":"+String.format("%02d", Math.abs(minutes)));
    	hashMap.put("LoginAPP", AppPrefs.platformTag);
    	httpRequest.setResponseListener(Login.this);
    	httpRequest.execute(hashMap);
	}

	@Override
	public void onResponse(String method, int requestCode, String response) {
		try {
			JSONObject jsonObject=new JSONObject(response);
			int resultState=jsonObject.getInt("state");
			if(requestCode!=0){
				// On success the array is cached in Application, and the previously selected
				// device is looked up by id. The selection is cleared first, so it stays 0 if that
				// device is no longer in the list.
				if(resultState==0){
					JSONObject device;
					((Application)getApplication()).saveArray(jsonObject.getJSONArray("arr"),response);
					int id = AppPrefs.getInstance(this).getSelectedDevice();
					AppPrefs.getInstance(this).setSelectedDevice(0);
					for(int i=0;i<Application.getCachedArray().length();i++){
						device=Application.getCachedArray().getJSONObject(i);
			    		if(id==device.getInt("id")){
			    			AppPrefs.getInstance(this).setSelectedDevice(device.getInt("id"));
			    			AppPrefs.getInstance(this).setSelectedDeviceIcon(device.getInt("icon2"));
			    			AppPrefs.getInstance(this).setSelectedDeviceName(device.getString("name"));
			    			AppPrefs.getInstance(this).setCommand(device.getString("sendCommand"));
			    			if(device.has("isXm")){AppPrefs.getInstance(this).setXm(device.getInt("isXm") == 1);
			    			}
			    			break;
			    		}
					}

			    	// With no match, the first device is used; with an empty list the selection
			    	// stays 0 and Main still opens.
			    	if(AppPrefs.getInstance(this).getSelectedDevice()==0 && Application.getCachedArray().length()>0){
			    		device=Application.getCachedArray().getJSONObject(0);
		    			AppPrefs.getInstance(this).setSelectedDevice(device.getInt("id"));
		    			AppPrefs.getInstance(this).setSelectedDeviceIcon(device.getInt("icon2"));
		    			AppPrefs.getInstance(this).setSelectedDeviceName(device.getString("name"));
		    			AppPrefs.getInstance(this).setCommand(device.getString("sendCommand"));
		    			if(device.has("isXm")){
							AppPrefs.getInstance(this).setXm(device.getInt("isXm") == 1);
						}
			    	}

					Intent intent=new Intent();
		    		intent.setClass(this, Main.class);
		    		Login.this.startActivity(intent);
			    	Login.this.finish();
					return;
				}

	    		// State 2002 shows the network error, and any other failure shows the connection
	    		// message; in both cases the user stays on this screen.
	    		if(resultState==2002)
	    			Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
	    		else
	    			Toast.makeText(this, R.string.canst_connet, Toast.LENGTH_LONG).show();
				return;
			}

			// Any nonzero login state is a rejected login; the message names user name or account
			// to match the tab.
			if(resultState!=0){
				if(tabHost.getCurrentTab()==1)
					Toast.makeText(Login.this,R.string.erroUsernamePassword, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(Login.this,R.string.erroAccountPassword, Toast.LENGTH_LONG).show();
				return;
			}

	    	// Only a successful login saves the name, password and login type, taken untrimmed
	    	// from the fields whatever the remember box says; onCreate decides whether to restore
	    	// the password.
	    	AppPrefs.getInstance(this).setUserName(accountInput.getText().toString());
	    	AppPrefs.getInstance(this).setUserPass(passwordInput.getText().toString());
	    	AppPrefs.getInstance(this).setLoginType(tabHost.getCurrentTab()==0?1:0);
	    	
	    	// Tab 1 is a user-name login: settings come from userInfo, and a device-list request
	    	// follows.
	    	if(tabHost.getCurrentTab()==1){

				JSONObject object = new JSONObject(jsonObject.getString("userInfo"));
				String warnStr = object.getString("warnStr");

				// An empty warnStr defaults to all ones. Only the first three dash-separated
				// fields are read, as the alarm, sound and vibration switches, each on when its
				// field is 1.
				if(warnStr==null||warnStr.length()==0) 
					warnStr = "1-1-1-1-1-1-1-1-1-1-1-1-1";
				String[] warnArray = warnStr.split("-");
				AppPrefs.getInstance(this).setAlarmAlert(Integer.parseInt(warnArray[0])==1);
				AppPrefs.getInstance(this).setAlertSound(Integer.parseInt(warnArray[1])==1);
				AppPrefs.getInstance(this).setAlertVibration(Integer.parseInt(warnArray[2])==1);
				
				int newUserID=object.getInt("userID");
				// A different user clears the saved device, so the device-list reply falls back to
				// the new user's first device instead of matching the earlier id.
				if(AppPrefs.getInstance(this).getUserId()!=newUserID){
					AppPrefs.getInstance(this).setSelectedDevice(0);
	        		AppPrefs.getInstance(this).setSelectedDeviceName(null);
				}
				
				AppPrefs.getInstance(this).setUserId(newUserID);
				AppPrefs.getInstance(this).setOuserId(newUserID);

				AppPrefs.getInstance(this).setTimeZone(object.getString("timeZone"));
				// Each optional field gets a default when absent, so values from an earlier login
				// are not carried over.
				if(object.has("fkurl")){
					AppPrefs.getInstance(this).setRiskUrl(object.getString("fkurl"));
					AppPrefs.getInstance(this).setHasRisk(true);
				}else{
					AppPrefs.getInstance(this).setHasRisk(false);
				}
				if(object.has("new201710")){
					AppPrefs.getInstance(this).setNew201710(object.getInt("new201710"));
				}else{
					AppPrefs.getInstance(this).setNew201710(0);
				}
				if(object.has("new201803")){
					AppPrefs.getInstance(this).setNew201803(object.getInt("new201803"));
				}else{
					AppPrefs.getInstance(this).setNew201803(0);
				}

				if(object.has("key2018")){
					AppPrefs.getInstance(this).setKey2018(object.getString("key2018"));
				}else{
					AppPrefs.getInstance(this).setKey2018("");
				}

				if(object.has("isPay")){
					AppPrefs.getInstance(this).setIsPay(object.getString("isPay").equals("1"));
				}else{
					AppPrefs.getInstance(this).setIsPay(false);
				}

				// Code 1 routes the reply to the device-list branch above. PageNo 1 with PageCount
				// 999999 asks for the whole list in one page, and Main opens only from that reply.
				HttpRequest httpRequest=new HttpRequest(this, 1,(String) getResources().getText(R.string.please_wait),"GetDeviceList",true);
	        	HashMap<String,Object>hashMap=new HashMap<String, Object>();
	        	hashMap.put("ID",AppPrefs.getInstance(this).getUserId());
	        	hashMap.put("PageNo",1);
	        	hashMap.put("PageCount",999999);
	        	hashMap.put("TypeID",0);
	        	hashMap.put("IsAll",true);
	        	hashMap.put("Language", Locale.getDefault().toString());
	        	httpRequest.setResponseListener(Login.this);
        		httpRequest.execute(hashMap);

				// The server warning, if any, is shown while the device list is loading.
				if (object.has("warnMsg")) {
					String warnMsg = object.getString("warnMsg");
					if (warnMsg != null && warnMsg.length() > 0) {
						Toast.makeText(Login.this, warnMsg, Toast.LENGTH_LONG).show();
					}
				}
	    	}
	    	else{
	    		// a parse error in the device info is logged; tracking still opens
	    		try{
	    		// Tab 0 is a device login: the single device in deviceInfo becomes the selected
	    		// device. User id 0, set below, marks the session as device-only, and Main reads
	    		// it to choose its tabs.
	    		JSONObject object = new JSONObject(jsonObject.getString("deviceInfo"));
	    		String warnStr = object.getString("warnStr");
				if(warnStr==null||warnStr.length()==0) 
					warnStr = "1-1-1-1-1-1-1-1-1-1-1-1-1";
				String[] warnArray = warnStr.split("-");
				AppPrefs.getInstance(this).setAlarmAlert(Integer.parseInt(warnArray[0])==1);
				AppPrefs.getInstance(this).setAlertSound(Integer.parseInt(warnArray[1])==1);
				AppPrefs.getInstance(this).setAlertVibration(Integer.parseInt(warnArray[2])==1);
				
				AppPrefs.getInstance(this).setSelectedDevice(object.getInt("deviceID"));
				AppPrefs.getInstance(this).setSelectedDeviceIcon(object.getInt("icon2"));
				AppPrefs.getInstance(this).setSelectedDeviceName(object.getString("deviceName"));
				if(object.has("sn"))
					AppPrefs.getInstance(this).setSelectedDeviceSn(object.getString("sn"));
				else{
            		// Without sn, the typed account is stored as the serial.
            		AppPrefs.getInstance(this).setSelectedDeviceSn(accountInput.getText().toString());
				}
				AppPrefs.getInstance(this).setCommand(object.getString("sendCommand"));
				
				AppPrefs.getInstance(this).setUserId(0);

				AppPrefs.getInstance(this).setTimeZone(object.getString("timeZone"));
				if(object.has("fkurl")){
					AppPrefs.getInstance(this).setRiskUrl(object.getString("fkurl"));
					AppPrefs.getInstance(this).setHasRisk(true);
				}else{
					AppPrefs.getInstance(this).setHasRisk(false);
				}

				if(object.has("isXm")){
					AppPrefs.getInstance(this).setXm(object.getInt("isXm") == 1);
				}

				// A missing or non-integer model falls back to 0 instead of skipping the fields
				// after it.
				try{
					AppPrefs.getInstance(this).setSelectedDeviceModel(object.getInt("model"));
				}catch(Exception e){
					AppPrefs.getInstance(this).setSelectedDeviceModel(0);
				}

				if (object.has("new201710")) {
					AppPrefs.getInstance(this).setNew201710(object.getInt("new201710"));
				} else {
					AppPrefs.getInstance(this).setNew201710(0);
				}

				if (object.has("key2018")) {
					AppPrefs.getInstance(this).setKey2018(object.getString("key2018"));
				} else {
					AppPrefs.getInstance(this).setKey2018("");
				}
				if (object.has("new201803")) {
					AppPrefs.getInstance(this).setNew201803(object.getInt("new201803"));
				} else {
					AppPrefs.getInstance(this).setNew201803(0);
				}

				if (object.has("isPay")) {
					AppPrefs.getInstance(this).setIsPay(object.getString("isPay").equals("1"));
				} else {
					AppPrefs.getInstance(this).setIsPay(false);
				}

				if (object.has("warnMsg")) {
					String warnMsg = object.getString("warnMsg");
					if (warnMsg != null && warnMsg.length() > 0) {
						Toast.makeText(Login.this, warnMsg, Toast.LENGTH_LONG).show();
					}
				}
	    		}catch(JSONException e){
	    			e.printStackTrace();
	    		}

				// Device logins go straight to tracking, skipping Main.
				Intent intent=new Intent();
				intent.setClass(Login.this, DeviceTracking.class);
				Login.this.startActivity(intent);
		    	Login.this.finish();
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.canst_connet, Toast.LENGTH_LONG).show();
		}
	}
}
