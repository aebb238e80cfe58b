/*
 * Shows a full-screen splash. After a one-second delayed runnable it sends a message whose handler
 * opens Login and finishes the splash, so back navigation skips it.
 */
package com.yw.acsh.ats.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.yw.acsh.ats.R;

public class Loading extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature and full-screen flags are set before setContentView, so the splash
		// shows with no title bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_loading);
        handler.postDelayed(navigateRunnable, 1000);

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	protected void onDestroy() {
		// A splash left within its first second opens no Login.
		handler.removeCallbacks(navigateRunnable);
		super.onDestroy();
	}

    /**
     * Runs on the main thread; any message it gets opens Login and finishes this activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            intent.setClass(Loading.this, Login.class);
            startActivity(intent);
            finish();
        }
    };

    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // A pooled message is used; only its arrival matters, since the handler ignores its
            // what value.
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };
}
