package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Activity implements HttpRequest.OnResponseListener {
	private String deviceSn;
	private ListView listView;
	private Dialog loadingDialog;
	private List<String> menuItems;
	private IconListAdapter adapter;
	private Map<String, Integer> iconMap;
	private int deviceModel = 0;
	private String bmdNumber;
	private String centerPhone;
	private int intervalSecs = 60;
	private String pendingBmd;
	Timer timeoutTimer;
	private int commandId;
	private int intP0;
	private String commandType;
	private int defaultUploadInterval = 60;
	private int intY;
	private String sosNumber1;
	private String sosNumber2;
	private String sosNumber3;
	private String sosEdit2;
	private String sosNumber4;
	private String centerNumber;
	private int alertType;
	private String flagZero;
	private String textV = "";
	private String textW = "";
	private String textX = "";
	private String flagY = "";
	String shutdownSetting = "";
	private String labelA0;
	private String sdSwitch;
	private String mainConfig;
	private String labelJ;
	private int firstValue;
	private int laIndex;
	private String powerTime;
	private int counterL;
	private int counterN;
	private int counterP;
	private int lowBattery;
	private int amicFlag;
	private String s7115Setting;
	private int closeMode;
	private String intervalInput;
	private int workMode;
	int indexI;
	int indexJ;
	int indexK;
	private int counterT;
	private int hourValue;
	
	/**
	 * Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
	 * becomes 5 px, where plain truncation of 4.5 would give 4.
	 */
	public int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	@Override
	public void onResponse(String url, int customID, String response) {
		// customID selects the request: 0 reads the device settings, 1 sends a command, 2 polls
		// that command's result, and 10 reports a one-off operation.
		if(customID == 0)
		{
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("state") == 0) {
							// Each key has its own try so that one absent or malformed value does
							// not stop the later keys. A field whose key is absent keeps its
							// previous value.
							try {
								// bmd is replaced only by a non-empty value, but centerPhone below
								// is replaced even by an empty string.
								if(json.getString("bmd").length() > 0)
								{
									bmdNumber = json.getString("bmd");
								}
							} catch (Exception e) {
							}
							try {
								centerPhone = json.getString("centerPhone");
							} catch (Exception e) {
							}
							try {
								if(json.getString("uploadTime").length() > 0)
								{
									// A non-numeric uploadTime is ignored, and intervalSecs stays
									// at its previous value (60 until first set).
									intervalSecs = Integer.parseInt(json
											.getString("uploadTime"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("movealm").length() > 0)
								{
									indexI = Integer.parseInt(json
											.getString("movealm"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("remove").length() > 0)
								{
									indexK = Integer.parseInt(json
											.getString("remove"));
								}
							} catch (Exception e) {
							}
							try {
								if(json.getString("senalm").length() > 0)
								{
									indexJ = Integer.parseInt(json
											.getString("senalm"));
								}
							} catch (Exception e) {
							}
							// The three reads share one try. If sos2 is missing, sos1 is already
							// set while sos2 and sos3 keep their old values.
							try {
								sosNumber1 = json.getString("sos1");
								sosNumber2 = json.getString("sos2");
								sosNumber3 = json.getString("sos3");
							} catch (Exception e) {
							}
							try
							{
								if(json.has("WKMD"))
								{
									intY = json.getInt("WKMD");
								}
							}catch(Exception e)
							{
								
							}
							// The reads from here on without their own try are the exception. If
							// one throws, control jumps to the outer catch and every key after it
							// is left unread.
							if(json.has("WKMD1"))
							{
								intervalInput = json.getString("WKMD1");
							}
							if(json.has("UR"))
							{
								labelJ = json.getString("UR");
							}
							if(json.has("JT"))
							{
								json.getString("JT");
							}
							// ZD, LA and MC are read only when present and non-empty, so an empty
							// string leaves the old value.
							if(json.has("ZD") && !TextUtils.isEmpty(json.getString("ZD")))
							{
								firstValue = json.getInt("ZD");
							}
							try
							{
								if(json.has("LA") && !TextUtils.isEmpty(json.getString("LA")))
								{
									laIndex = json.getInt("LA");
								}
								
							}catch(Exception e)
							{
								
							}
							
							if(json.has("MC") && !TextUtils.isEmpty(json.getString("MC")))
							{
								hourValue = json.getInt("MC");
							}
							
							try
							{
								if(json.has("YSJSLEEP"))
								{
									counterL = json.getInt("YSJSLEEP");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("YSJPOWER"))
								{
									counterN = json.getInt("YSJPOWER");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("SOSSMS"))
								{
									counterP = json.getInt("SOSSMS");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("LOWBAT"))
								{
									lowBattery = json.getInt("LOWBAT");
								}
								
							}catch(Exception e)
							{
								
							}
							try
							{
								if(json.has("SHAVE"))
								{
									counterT = json.getInt("SHAVE");
								}
							}catch(Exception e)
							{
								
							}
							if(json.has("SLXKVOICEKG"))
							{
								textV = json.getString("SLXKVOICEKG");
							}
							if(json.has("TIM"))
							{
								textW = json.getString("TIM");
							}
							
							if(json.has("VOX"))
							{
								textX = json.getString("VOX");
							}
							if(json.has("POW"))
							{
								flagY = json.getString("POW");
							}
							if(json.has("SPOF"))
							{
								shutdownSetting = json.getString("SPOF");
							}
 							if(json.has("Upgrade"))
							{
								labelA0 = json.getString("Upgrade");
							}
							if(json.has("MODEWORK"))
							{
								workMode = json.getInt("MODEWORK");
							}
							if(json.has("CLOSEMODE"))
							{
								closeMode = json.getInt("CLOSEMODE");
							}
							if(json.has("POWERTIME"))
							{
								powerTime = json.getString("POWERTIME");
							}
							if(json.has("AMIC"))
							{
								amicFlag = json.getInt("AMIC");
							}
							if(json.has("S7115"))
							{
								s7115Setting = json.getString("S7115");
							}
							if(json.has("S71ZDLMD"))
							{
								mainConfig = json.getString("S71ZDLMD");
							}
							if(json.has("SLXKDSKGJ"))
							{
								sdSwitch = json.getString("SLXKDSKGJ");
							}
							if(json.has("SLXKDWMS"))
							{
								alertType = json.getInt("SLXKDWMS");
							}
							
							if(json.has("SLXKVOICE"))
							{
								flagZero = json.getString("SLXKVOICE");
							}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if(customID == 1) {
			// Replies from -1 to -5 are error codes shown as toasts. No timeout or polling starts
			// for them.
			if(response.equals("-1"))
			{
				Toast.makeText(Setting.this, R.string.warn_invalid_account, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-2")) {
				Toast.makeText(Setting.this, R.string.warn_password_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-3")) {
				Toast.makeText(Setting.this, R.string.warn_operation_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-4")) {
				Toast.makeText(Setting.this, R.string.warn_device_disabled, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-5")) {
				Toast.makeText(Setting.this, R.string.warn_not_permitted, Toast.LENGTH_LONG)
				.show();
			} else {
				// commandType must be set before this request is sent, or this throws
				// NullPointerException. The staged value for CENTER, UPLOAD or WHITELIST1 is
				// copied into the displayed setting once the server accepts the command, before
				// the device has confirmed it.
				if(commandType.equals("CENTER")) {
					centerPhone = centerNumber;
				} else if(commandType.equals("UPLOAD")) {
					intervalSecs = defaultUploadInterval;
				}
				else if(commandType.equals("WHITELIST1"))
				{
					bmdNumber = pendingBmd;
				}
				showLoadingHandler.sendEmptyMessage(0);
				// Only one timeout may be pending. Any earlier timer is cancelled before a new 30
				// s one is armed for this command.
				if(timeoutTimer != null)
				{
					timeoutTimer.cancel();
					timeoutTimer.purge();
				}
				timeoutTimer = new Timer();
				// Dismiss the loading dialog if no result arrives within 30 seconds
				timeoutTimer.schedule(new TimerTask(){
					@Override
					public void run() {
						// Toast.makeText needs a Looper on the calling thread, and a Timer thread
						// has none. Looper.loop() below then keeps this timer thread alive to run
						// that Looper.
						Looper.prepare();
						// loadingDialog is null once dismissHandler has run, so a result that
						// already closed the dialog suppresses the timeout toast.
						if(loadingDialog != null)
						{
							Toast.makeText(Setting.this, R.string.warn_time_out, Toast.LENGTH_LONG).show();
							dismissHandler.sendEmptyMessage(0);
						}
						timeoutTimer = null;
						Looper.loop();
					}
				}, 30000L);
				// Resets the attempt counter that the customID 2 branch reads. It starts at 1, so
				// that branch re-requests at 1 and 2 and gives up once it reaches 3.
				intP0 = 1;
				// Anything other than the five error codes is taken as the new command id. A
				// non-numeric reply throws NumberFormatException here, which nothing in this
				// branch catches.
				commandId = Integer.parseInt(response);
				timeZoneHandler.sendEmptyMessage(0);
			}
		} else if(customID == 10) {
			// Here the codes -10 to -12 are also recognised. Any other reply counts as success.
			if(response.equals("-1"))
			{
				Toast.makeText(Setting.this, R.string.warn_invalid_account, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-2")) {
				Toast.makeText(Setting.this, R.string.warn_password_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-3")) {
				Toast.makeText(Setting.this, R.string.warn_operation_wrong, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-4")) {
				Toast.makeText(Setting.this, R.string.warn_device_disabled, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-5")) {
				Toast.makeText(Setting.this, R.string.warn_not_permitted, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-10")) {
				Toast.makeText(Setting.this, R.string.warn_device_unbinded, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-11")) {
				Toast.makeText(Setting.this, R.string.warn_binded_elsewhere, Toast.LENGTH_LONG)
				.show();
			} else if(response.equals("-12")) {
				Toast.makeText(Setting.this, R.string.warn_disconnected, Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(Setting.this, R.string.operation_successful, Toast.LENGTH_LONG).show();
			}
		} else if (customID == 2) {
			try {
				JSONObject json = new JSONObject(response);
				int state = json.getInt("state");
				if (state == 0) {
					// isResponse 0 means no result has arrived yet.
					if(json.getInt("isResponse") == 0) {
						// Poll for the command result up to three times
						if(intP0 < 3) {
							try {
								// Blocks whichever thread delivered this response for 5 s before
								// the next request is sent.
								Thread.sleep(1000 * 5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							intP0 += 1;
							timeZoneHandler.sendEmptyMessage(0);
						}
						else
						{
							resultHandler.sendEmptyMessage(0);
						}
					} else
					{
						resultHandler.sendEmptyMessage(1);
					}
				} else if(state == 2002) {
					// Cancelled before dismissing so the 30 s timeout cannot later show a timeout
					// toast for a command that has already ended.
					if(timeoutTimer != null)
					{
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					dismissHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.invalid_command, Toast.LENGTH_LONG).show();
				} else {
					// Same as above: stop the timeout before reporting failure.
					if(timeoutTimer != null)
					{
						timeoutTimer.cancel();
						timeoutTimer.purge();
					}
					dismissHandler.sendEmptyMessage(0);
					Toast.makeText(this,R.string.command_failed,
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		
		Application application = (Application) getApplication();
		if(AppPrefs.getInstance(this).getLoginType() == 0)
		{
			// For login type 0 the model and SN come from the cached device list, matched on the
			// selected id. If nothing matches, deviceModel stays 0 and deviceSn stays null, so
			// only the shared entries at the end are listed. An entry that fails to parse is
			// skipped.
			for(int i = 0; i < Application.getCachedArray().length(); i++)
			{
				try {
					JSONObject jsonObject = Application.getCachedArray().getJSONObject(i);
					if(AppPrefs.getInstance(this).getSelectedDevice() == jsonObject.getInt("id"))
					{
						deviceModel = jsonObject.getInt("model");
						deviceSn = jsonObject.getString("sn");
						break;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
		else
		{
			deviceModel = AppPrefs.getInstance(this).getSelectedDeviceModel();
			deviceSn = AppPrefs.getInstance(this).getSelectedDeviceSn();
		}

		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.device_set_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(Setting.this, SettingRecord.class);
						startActivity(intent);
					}
				});
		menuItems = new LinkedList<String>();
		// Model 69 ignores the saved command flags. The flag string is split on "-", and at least
		// four parts are needed. For example, "1-0-1-1" adds the first, third and fourth entries.
		// A non-numeric part throws NumberFormatException here.
		if(AppPrefs.getInstance(this).getCommand().length() > 0 && deviceModel != 69)
		{
			String[] arrayItems = AppPrefs.getInstance(this).getCommand().split("-");
			if(arrayItems.length >= 4)
			{
				if(Integer.parseInt(arrayItems[0]) == 1)
				{
					menuItems.add(getResources().getString(2131493169));
				}
				if(Integer.parseInt(arrayItems[1]) == 1)
				{
					menuItems.add(getResources().getString(2131493170));
				}
				if(Integer.parseInt(arrayItems[2]) == 1)
				{
					menuItems.add(getResources().getString(2131493276));
				}
				if(Integer.parseInt(arrayItems[3]) == 1)
				{
					menuItems.add(getResources().getString(2131493240));
				}
			}
		}
		// The order of adds is the row order. onItemClick passes only the position, so reordering
		// or inserting entries changes which row each position refers to.
		if(deviceModel == 473)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131493276));
			menuItems.add(getResources().getString(2131493240));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493279));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		else if(deviceModel == 159)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492988));
			menuItems.add(getResources().getString(2131493366));
			menuItems.add(getResources().getString(2131493111));
			menuItems.add(getResources().getString(2131493237));
			menuItems.add(getResources().getString(2131492960));
			menuItems.add(getResources().getString(2131492953));
			menuItems.add(getResources().getString(2131493288));
		}
		else if(deviceModel == 350)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492988));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493111));
			menuItems.add(getResources().getString(2131493214));
			menuItems.add(getResources().getString(2131492972));
			menuItems.add(getResources().getString(2131493299));
			menuItems.add(getResources().getString(2131493133));
		}
		else if(deviceModel == 69)
		{
			menuItems.add(getResources().getString(2131493305));
			menuItems.add(getResources().getString(2131493334));
		}
		else if(deviceModel == 180 || deviceModel == 181)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493074));
		}
		else if(deviceModel == 390 || deviceModel == 332)
		{
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493244));
		}
		else if(deviceModel == 182)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131492960));
			menuItems.add(getResources().getString(2131493085));
			menuItems.add(getResources().getString(2131492965));
			menuItems.add(getResources().getString(2131493065));
			menuItems.add(getResources().getString(2131493275));
			menuItems.add(getResources().getString(2131493167));
		}
		else if(deviceModel == 183)
		{
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131493299));
			menuItems.add(getResources().getString(2131493133));
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493288));
		}
		else if(deviceModel == 162)
		{
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131493228));
			menuItems.add(getResources().getString(2131493149));
			menuItems.add(getResources().getString(2131493148));
		}
		else if(deviceModel == 160)
		{
			menuItems.add(getResources().getString(2131493331));
			menuItems.add(getResources().getString(2131493204));
			menuItems.add(getResources().getString(2131493238));
		}
		else if(deviceModel == 91)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 92)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 93)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 106)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492989));
			menuItems.add(getResources().getString(2131493103));
			menuItems.add(getResources().getString(2131493162));
			menuItems.add(getResources().getString(2131493205));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493236));
			// indexOf(...) == 0 means the SN starts with this prefix. A null SN skips the extra
			// entry.
			if (deviceSn != null && deviceSn.indexOf("8008") == 0) {
				menuItems.add(getResources().getString(2131493326));
			}
			
		}
		else if(deviceModel == 142 || deviceModel==140)
		{
			menuItems.add(getResources().getString(2131492977));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 184)
		{
			menuItems.add(getResources().getString(2131493368));
			menuItems.add(getResources().getString(2131493101));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493236));
			if (deviceSn != null && deviceSn.indexOf("9009") == 0) {
				menuItems.add(getResources().getString(2131493326));
			}
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493065));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 74)
		{
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493298));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 490)
		{
			menuItems.add(getResources().getString(2131493123));
			menuItems.add(getResources().getString(2131493118));
			// Two entries are listed only when the locale language ends with "zh".
			if(getResources().getConfiguration().locale.getLanguage().endsWith("zh"))
			{
				menuItems.add(getResources().getString(2131493129));
				menuItems.add(getResources().getString(2131493288));
			}
			menuItems.add(getResources().getString(2131493326));
			menuItems.add(getResources().getString(2131493192));
			menuItems.add(getResources().getString(2131493073));
		}
		else if(deviceModel == 491)
		{
			menuItems.add(getResources().getString(2131493097));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 97)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 297)
		{
			menuItems.add(getResources().getString(2131493284));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493192));
		}
		else if(deviceModel == 376 || deviceModel == 378)
		{
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		else if(deviceModel == 377 || deviceModel == 379)
		{
			menuItems.add(getResources().getString(2131493169));
			menuItems.add(getResources().getString(2131493170));
			menuItems.add(getResources().getString(2131492962));
			menuItems.add(getResources().getString(2131492961));
			menuItems.add(getResources().getString(2131492990));
			menuItems.add(getResources().getString(2131493337));
			menuItems.add(getResources().getString(2131493278));
			menuItems.add(getResources().getString(2131493073));
			menuItems.add(getResources().getString(2131493277));
		}
		if(AppPrefs.getInstance(this).isXm()){
			menuItems.add(getResources().getString(2131493192));
		}
		
		// These two entries are always added last, so menuItems never holds fewer than two items.
		// onResume relies on this.
		menuItems.add(getResources().getString(2131493069));

		menuItems.add(getResources().getString(2131492992));
		// Must run before the adapter is attached, because getView reads iconMap for every row.
		initIconMap();
		listView = (ListView) findViewById(R.id.listview);
		adapter = new IconListAdapter(Setting.this);
		listView.setAdapter(adapter);
		// A cache colour hint of 0 (transparent) lets the list background show through while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view,
					int position, long id) {
				showItemDialog(position);
			}
		});
	}

	/**
	 * One row per menuItems entry. The icon is looked up by the displayed text, and any text not
	 * in iconMap gets menu_icon_more.
	 */
	private class IconListAdapter extends BaseAdapter {
		private Context context;

		public IconListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the menu string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			LayoutInflater inflater = LayoutInflater.from(this.context);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
					R.layout.settings_item, parent, false);
			ImageView imgView = (ImageView) layout.findViewById(R.id.icon);
			if (iconMap.containsKey((String) menuItems.get(position))) {
				imgView.setImageResource((Integer) iconMap
						.get((String) menuItems.get(position)));
			} else {
				imgView.setImageResource(R.drawable.menu_icon_more);
			}
			TextView txtView = (TextView) layout.findViewById(R.id.title);
			txtView.setText((String) menuItems.get(position));
			return layout;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// More than two items means the model or the command flags added entries, and only then
		// are the device's current settings fetched.
		if(menuItems.size() > 2)
		{
			requestDeviceSetInfo();
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread creating this Activity, so
	 * dismissal runs there even when the message comes from the timer thread. Clearing
	 * loadingDialog is what later callers test to see that the dialog is gone.
	 */
	private Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try
			{
				super.handleMessage(msg);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}catch(Exception e)
			{
				// Any failure while dismissing is printed and otherwise ignored.
				e.printStackTrace();
			}
		}
	};

}
