/*
 * Lists SIM packages for a device and pays for the chosen one through the WeChat SDK. onCreate
 * picks the device, registers a broadcast receiver and calls loadSimMeal. The reply with key 0
 * fills three tables with radio buttons, two to a row, and checks the first button, which sets
 * price, mealCode and mealType. The pay button sends these with key 1, and that reply becomes a
 * PayReq handed to WeChat. A "com.yw.acsh.ats.pay" broadcast then disables or re-enables the pay
 * button, and onDestroy unregisters the receiver.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import c0.MealItem;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;
import app.common.HttpRequest.ResponseListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay extends Activity implements ResponseListener {

	/**
	 * addPackageButton fills meals and radios together, so index i in one list matches index i in
	 * the other and the radio's tag.
	 */
	private List<MealItem> meals;
	private List<RadioButton> radios;
	private Button payButton;
	private double price;
	private TextView simText;
	private TextView priceLabel;
	private TableLayout addTable, comeonTable, renewalTable;
	private String mealCode;
	private int mealType;
	private int deviceId;
	IWXAPI wxApi;

	/**
	 * A Result of 1 disables the button and gives it the disabled background. Any other result,
	 * including a missing extra that defaults to 0, enables it again.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.yw.acsh.ats.pay")) {
				int result = intent.getIntExtra("Result", 0);
				if (result == 1) {
					payButton.setEnabled(false);
					payButton.setBackgroundResource(R.drawable.background_button_disable);
				} else {
					payButton.setEnabled(true);
				}
			}
		}
	};

	/**
	 * The radios sit in different rows and tables, so no RadioGroup links them. Checking one
	 * unchecks every other here, and those unchecks call back with isChecked false, which does
	 * nothing.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				for (int i = 0; i < radios.size(); i++) {
					if (radios.get(i) != buttonView) {
						radios.get(i).setChecked(false);
					}
				}
				// The tag is the item's position in meals, so the selected price, code, type and
				// remark all come from that item.
				int index = (Integer) buttonView.getTag();
				price = meals.get(index).getPrice();
				mealCode = meals.get(index).getPackageNo();
				mealType = meals.get(index).getPackageType();
				priceLabel.setText(meals.get(index).getRemark());
			}
		}
	};

	private void loadSimMeal() {
		// Uses request code 0, so the reply goes to the package-list branch of onResponse.
		HttpRequest request = new HttpRequest(this, "https://pay.service.example/Pay.asmx", 0, true, "GetSIMMeal");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("LoginName", AppPrefs.getInstance(this).getUserName());
		params.put("Password", AppPrefs.getInstance(this).getUserPass());
		params.put("LoginType", AppPrefs.getInstance(this).getLoginType());
		params.put("DeviceID", deviceId);
		request.setResponseListener(this);
		request.execute(params);

	}

	@SuppressWarnings("deprecation")
	private void addPackageButton(JSONObject meal, TableRow tableRow) {
		try {
			// Each button is 150 by 50 dp with a 10 dp left margin, converted to pixels by dp.
			TableRow.LayoutParams param = new TableRow.LayoutParams(dp(this, 150), dp(this, 50));
			param.setMargins(dp(this, 10), 0, 0, 0);
			RadioButton radio = new RadioButton(this);
			radio.setLayoutParams(param);
			radio.setBackgroundResource(R.drawable.package_radio);
			radio.setButtonDrawable(null);
			radio.setGravity(Gravity.CENTER);
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			radio.setTextColor(getResources().getColorStateList(R.color.white_blue));

			// Every JSON read happens before meals.add, so a missing field skips the item without
			// growing either list, and the indices stay aligned.
			MealItem item = new MealItem();
			JSONObject packageInfo = meal.getJSONObject("package_info");
			// The index is the list size before the add, so the first item gets 0 and each later
			// item the next number.
			item.setIndex(meals.size());
			item.setName(packageInfo.getString("name"));
			// Line-break markup in the remark becomes real newlines for the price label.
			item.setRemark(packageInfo.getString("remark").replace("</br>", "\n"));
			item.setPackageNo(meal.getString("package_no"));
			item.setPackageType(meal.getInt("package_type"));
			item.setPrice(meal.getDouble("renewals_price"));
			meals.add(item);
			radios.add(radio);
			// The label is the name, then on the next line the price with two decimals and the rmb
			// string; for example, a price of 9.9 shows as 9.90.
			String text = item.getName() + "\n" + String.format("%.2f", item.getPrice()) + getResources().getString(R.string.rmb);
			radio.setText(text);
			radio.setTag(item.getIndex());
			radio.setOnCheckedChangeListener(checkListener);
			tableRow.addView(radio);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String tag, int key, String response) {
		try {
			JSONObject data = new JSONObject(response);
			if (key == 0) {
				// The package list succeeds with code 10000, and both lists are cleared before
				// they are rebuilt.
				if (data.getInt("code") == 10000) {
					meals.clear();
					radios.clear();
					JSONObject resData = data.getJSONObject("data");
					JSONArray renewals = resData.getJSONArray("renewal");
					JSONArray comeOns = resData.getJSONArray("comeon");
					JSONArray addoptionals = resData.getJSONArray("addoptional");
					
					// tableRow is shared by the three loops, but each loop starts a new row at i =
					// 0, so no row mixes sections. For example, 3 renewals give one row with items
					// 0 and 1 and a second row with item 2.
					TableRow tableRow = null;
					for (int i = 0; i < renewals.length(); i++) {
						if (i % 2 == 0) {
							tableRow = new TableRow(this);
							TableLayout.LayoutParams param = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							param.weight = 1;
							param.setMargins(0, dp(this, 5), 0, 0);
							tableRow.setLayoutParams(param);
							renewalTable.addView(tableRow);
						}
						addPackageButton((JSONObject) renewals.get(i), tableRow);
					}
					
					for (int i = 0; i < comeOns.length(); i++) {
						if (i % 2 == 0) {
							tableRow = new TableRow(this);
							TableLayout.LayoutParams param = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							param.weight = 1;
							param.setMargins(0, dp(this, 5), 0, 0);
							tableRow.setLayoutParams(param);
							comeonTable.addView(tableRow);
						}
						addPackageButton((JSONObject) comeOns.get(i), tableRow);
					}
					
					for (int i = 0; i < addoptionals.length(); i++) {
						if (i % 2 == 0) {
							tableRow = new TableRow(this);
							TableLayout.LayoutParams param = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							param.weight = 1;
							param.setMargins(0, dp(this, 5), 0, 0);
							tableRow.setLayoutParams(param);
							addTable.addView(tableRow);
						}
						addPackageButton((JSONObject) addoptionals.get(i), tableRow);
					}
					// Checking the first radio runs checkListener, so a price and meal code are
					// set before the user taps anything.
					if (radios.size() > 0) {
						radios.get(0).setChecked(true);
					}
				}
			} else if (key == 1) {
				// The payment reply uses a capitalised Code, where 0 means success; any other
				// value shows the server's Message.
				if (data.getInt("Code") == 0) {
					PayReq req = new PayReq();
					req.appId = AppPrefs.wxAppId;
					req.partnerId = data.getString("partnerid");
					req.prepayId = data.getString("prepay_id");
					req.nonceStr = data.getString("nonce_str");
					req.timeStamp = data.getString("timestamp");
					req.packageValue = data.getString("package");
					req.sign = data.getString("sign");
					// The button is disabled and the request sent only if registering the app id
					// succeeds; the pay broadcast later re-enables the button unless payment
					// succeeded.
					if (wxApi.registerApp(AppPrefs.wxAppId)) {
						payButton.setEnabled(false);
						wxApi.sendReq(req);
					}
				} else {
					Toast.makeText(this, data.getString("Message"), 3000).show();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5.0, which becomes 5.
	 */
	public static int dp(Context context, float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_pay);

		// -1 marks an intent without a DeviceID, in which case the device selected in AppPrefs is
		// used.
		deviceId = getIntent().getIntExtra("DeviceID", -1);
		if (deviceId == -1){
			deviceId = AppPrefs.getInstance(this).getSelectedDevice();
		}
		wxApi = WXAPIFactory.createWXAPI(this, AppPrefs.wxAppId);

		meals = new LinkedList<MealItem>();
		radios = new LinkedList<RadioButton>();
		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		payButton = (Button) findViewById(R.id.buttonUpdate);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when WeChat is not installed.
				if (wxApi.isWXAppInstalled()) {
					HttpRequest request = new HttpRequest(Pay.this, "https://pay.service.example/Pay.asmx", 1, true, "WxPay");
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("LoginName", AppPrefs.getInstance(Pay.this).getUserName());
					params.put("Password", AppPrefs.getInstance(Pay.this).getUserPass());
					params.put("LoginType", AppPrefs.getInstance(Pay.this).getLoginType());
					params.put("ObjType", "1");
					params.put("DeviceID", deviceId);
					// TotalFee is sent as a whole number of cents. For example, price 9.9 times
					// 100 gives 990.0000000000001, which rounds to 990.
					params.put("TotalFee", String.valueOf(Math.round(price * 100)));
					params.put("MealCode", mealCode);
					params.put("MealType", mealType);
					request.setResponseListener(Pay.this);
					request.execute(params);
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yw.acsh.ats.pay");
		registerReceiver(payReceiver, filter);

		simText = (TextView) findViewById(R.id.textViewExpire);
		simText.setText(getIntent().getStringExtra("SIM"));
		
		priceLabel = (TextView) findViewById(R.id.textViewPrice);
		renewalTable = (TableLayout) findViewById(R.id.tableLayoutRenewal);
		comeonTable = (TableLayout) findViewById(R.id.tableLayoutComeon);
		addTable = (TableLayout) findViewById(R.id.tableLayoutAdd);
		loadSimMeal();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPayReceiver();
	}

	/**
	 * Exceptions from unregistering are ignored, such as the one thrown for a receiver that is no
	 * longer registered.
	 */
	private void unregisterPayReceiver() {
		try {
			unregisterReceiver(payReceiver);
		} catch (Exception e) {
		}
	}
}
