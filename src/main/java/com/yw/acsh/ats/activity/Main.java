/*
 * Hosts the main tab bar shown after a user-name login. Tab 0 is always device tracking and the
 * last tab is settings. Between them come the device list and message tabs when AppPrefs holds a
 * nonzero user id, or a single device-message tab when it is 0, as a device login stores. The
 * activity registers with Application for its lifetime and, while in the foreground, listens for
 * the package's .device broadcast, which brings back tab 0.
 */
package com.yw.acsh.ats.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;

/**
 * Each tab's content is a separate activity started from an Intent, so the tab bar only switches
 * between them.
 */
@TargetApi(Build.VERSION_CODES.O)
public class Main extends TabActivity {
    private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Paired with removeActivity in onDestroy, so Application only lists this screen while it
        // exists.
        Application.getInstance().addActivity(this);

        tabHost = getTabHost();
        LayoutInflater inflater = LayoutInflater.from(this);
        View tabView;
        TextView textView;
        ImageView imageView;
        Intent intent;

        // Added first so it is index 0, the tab that the device broadcast selects.
        tabView = inflater.inflate(R.layout.tab_bar_item, null);
        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
        textView = (TextView) tabView.findViewById(R.id.tab_text);
        textView.setText(R.string.device_tracking);
        imageView.setImageResource(R.drawable.tab_home);
        intent = new Intent().setClass(this, DeviceTracking.class);
        tabHost.addTab(tabHost.newTabSpec("tab_home").setIndicator(tabView).setContent(intent));

		// A zero user id, as saved by a device login, gets the device message screen and no device
		// list, so there are three tabs instead of four.
		if(AppPrefs.getInstance(this).getUserId()!=0){
	        tabView = inflater.inflate(R.layout.tab_bar_item, null);
	        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
	        textView = (TextView) tabView.findViewById(R.id.tab_text);
	        textView.setText(R.string.my_device);
	        imageView.setImageResource(R.drawable.tab_list);
	        intent = new Intent().setClass(this, DeviceList.class);
	        tabHost.addTab(tabHost.newTabSpec("tab_list").setIndicator(tabView).setContent(intent));

	        tabView = inflater.inflate(R.layout.tab_bar_item, null);
	        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
	        textView = (TextView) tabView.findViewById(R.id.tab_text);
	        textView.setText(R.string.message);
	        imageView.setImageResource(R.drawable.tab_message);
	        intent = new Intent().setClass(this, Message.class);
	        tabHost.addTab(tabHost.newTabSpec("tab_message").setIndicator(tabView).setContent(intent));
		}
		else{
			tabView = inflater.inflate(R.layout.tab_bar_item, null);
	        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
	        textView = (TextView) tabView.findViewById(R.id.tab_text);
	        textView.setText(R.string.message);
	        imageView.setImageResource(R.drawable.tab_message);
	        intent = new Intent().setClass(this, DeviceMessage.class);
	        tabHost.addTab(tabHost.newTabSpec("tab_message").setIndicator(tabView).setContent(intent));
		}

        tabView = inflater.inflate(R.layout.tab_bar_item, null);
        imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
        textView = (TextView) tabView.findViewById(R.id.tab_text);
        textView.setText(R.string.my_setting);
        imageView.setImageResource(R.drawable.tab_setting);
        intent = new Intent().setClass(this, UserInfo.class);
        // Settings is always last, at index 2 or 3 depending on the branch above.
        tabHost.addTab(tabHost.newTabSpec("tab_my").setIndicator(tabView).setContent(intent));

        // The listener does nothing; tab switches need no extra work.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Application.getInstance().removeActivity(this);
	}

	/**
	 * Same exit dialog as the login screen: confirming ends the whole process.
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
	 * The first back press opens the exit dialog, and repeats from a held key are consumed
	 * silently.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		}
		// Only back is kept here; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Undoes the registration made in onResume, so the receiver only runs while this screen is in
	 * the foreground; the two calls must stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(deviceReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter intentFilterDevice=new IntentFilter();
		// The action is built from the package name, so only the broadcast named after this
		// package plus .device matches.
		intentFilterDevice.addAction(getPackageName()+".device");
		registerReceiver(deviceReceiver, intentFilterDevice);
	}
	
	/**
	 * Any matching broadcast brings the tracking tab to the front, whichever tab was showing.
	 */
	private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(getPackageName()+".device")){
				tabHost.setCurrentTab(0);
	        }
		}
	};
}
