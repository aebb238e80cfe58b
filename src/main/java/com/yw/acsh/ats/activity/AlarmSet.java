/*
 * Shows three switches loaded from AppPrefs and writes each toggle straight back, with no separate
 * save step. Leaving by the back button keeps whatever has already been written.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

/** Alarm alert, sound and vibration switches, kept in AppPrefs for the Alert service. */
public class AlarmSet extends Activity implements CompoundButton.OnCheckedChangeListener {
	private Switch alertSwitch, soundSwitch, vibrationSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_set);
		alertSwitch = (Switch) findViewById(R.id.switchAlert);
		soundSwitch = (Switch) findViewById(R.id.switchSound);
		vibrationSwitch = (Switch) findViewById(R.id.switchVibration);
		alertSwitch.setChecked(AppPrefs.getInstance(this).getAlarmAlert());
		soundSwitch.setChecked(AppPrefs.getInstance(this).getAlertSound());
		vibrationSwitch.setChecked(AppPrefs.getInstance(this).getAlertVibration());
		// Attached only after the setChecked calls above, so loading the stored values does not
		// write them back to AppPrefs.
		alertSwitch.setOnCheckedChangeListener(this);
		soundSwitch.setOnCheckedChangeListener(this);
		vibrationSwitch.setOnCheckedChangeListener(this);

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// One listener serves all three switches and tells them apart by object identity.
		if (button == alertSwitch) {
			AppPrefs.getInstance(this).setAlarmAlert(isChecked);
		} else if (button == soundSwitch) {
			AppPrefs.getInstance(this).setAlertSound(isChecked);
		} else {
			AppPrefs.getInstance(this).setAlertVibration(isChecked);
		}
	}
}
