/*
 * Registers each instance with Application in onCreate and removes it in onDestroy, so subclasses
 * must call super in both for the list to stay correct.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yw.util.Application;

/**
 * Base of Home and DeviceTracking. Like Main, it is in Application's activity list while it
 * lives, so finishAllActivities() (logout, exit) closes it too.
 */
public class BActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Application.getInstance().removeActivity(this);
	}
}
