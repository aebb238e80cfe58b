/*
 * Changes the account or device password. The save button checks the three fields in turn and
 * sends the old and new passwords to UpdateUserPass for login type 0, or to UpdateDevicePass
 * otherwise. onResponse stores the new password in AppPrefs and closes the screen when the server
 * replies 1.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;
import app.common.HttpRequest.ResponseListener;

import java.util.HashMap;

public class Password extends Activity implements ResponseListener {
	private EditText oldPass, newPass, confirmPass;

	@Override
	public void onResponse(String method, int requestCode, String response) {
		// The reply body must be a plain integer. 1 means success; any other number shows the
		// failure message and keeps the screen open.
		if (Integer.parseInt(response) == 1) {
			// The stored value is read again from the field, trimmed in the same way, so it
			// matches what was sent.
			AppPrefs.getInstance(this).setUserPass(newPass.getText().toString().trim());
			Toast.makeText(this, R.string.update_password_success, 3000).show();
			finish();
		} else {
			Toast.makeText(this, R.string.update_password_failed, 3000).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_password);
		oldPass = (EditText)findViewById(R.id.editTextOld);
		newPass = (EditText)findViewById(R.id.editTextNew);
		confirmPass = (EditText)findViewById(R.id.editTextConfirm);
		
		// Tapping the view with this numeric id closes the screen.
		findViewById(2131165279).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.textViewSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: old password present, new
				// password present, new password at least 6 characters after trimming,
				// confirmation equal to it. For example, a new password "abc12" fails the length
				// check.
				if (oldPass.getText().toString().trim().length() == 0) {
					Toast.makeText(Password.this, R.string.tips_old_pass_null, 3000).show();
					return;
				}

				if (newPass.getText().toString().trim().length() == 0) {
					Toast.makeText(Password.this, R.string.tips_new_pass_null, 3000).show();
					return;
				}

				if (newPass.getText().toString().trim().length() < 6) {
					Toast.makeText(Password.this, R.string.tips_pass_less_6, 3000).show();
					return;
				}

				if (!confirmPass.getText().toString().trim().equals(newPass.getText().toString().trim())) {
					Toast.makeText(Password.this, R.string.tips_pass_not_same, 3000).show();
					return;
				}
				
				// Login type 0 changes the user password, keyed by UserID; any other type changes
				// the selected device's password, keyed by DeviceID.
				if (AppPrefs.getInstance(Password.this).getLoginType() == 0) {
					HttpRequest request = new HttpRequest(Password.this, 0, true, "UpdateUserPass");
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("UserID", AppPrefs.getInstance(Password.this).getUserId());
					params.put("OldPass", oldPass.getText().toString().trim());
					params.put("NewPass", newPass.getText().toString().trim());
					request.setResponseListener(Password.this);
					request.execute(params);
				} else {
					HttpRequest request = new HttpRequest(Password.this, 0, true, "UpdateDevicePass");
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DeviceID", AppPrefs.getInstance(Password.this).getSelectedDevice());
					params.put("OldPass", oldPass.getText().toString().trim());
					params.put("NewPass", newPass.getText().toString().trim());
					request.setResponseListener(Password.this);
					request.execute(params);
				}
			}
		});
	}
}
