/*
 * Reuses Message's list and request and changes only the owner parameter: it sends the selected
 * device's DeviceID instead of UserID.
 */
package com.yw.acsh.ats.activity;

import app.common.AppPrefs;

import java.util.HashMap;

/** The alarm messages of the selected device. */
public class DeviceMessage extends Message {

	@Override
	protected void putOwner(HashMap<String, Object> params) {
		params.put("DeviceID", AppPrefs.getInstance(this).getSelectedDevice());
	}
}
