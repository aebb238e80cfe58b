package com.yw.acsh.ats.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.AppPrefs;

/**
 * WeChat hands its pay answer to this activity. It passes the answer on to Pay as the broadcast
 * "com.yw.acsh.ats.pay" with an int "Result": 1 when the payment succeeded, 0 otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppPrefs.wxAppId);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// An intent that is not a WeChat answer has nothing to pass on.
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.yw.acsh.ats.pay");
		intent.putExtra("Result", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0);
		sendBroadcast(intent);
		finish();
	}
}
