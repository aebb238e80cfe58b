package com.yw.acsh.ats.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Runs in the foreground while tracking. While alarm alerts are on (AlarmSet), it polls the
 * selected device's status every 10 s, as Home does, and posts a notification when the device
 * goes into alarm (status 3), with sound and vibration as AlarmSet says.
 */
public class Alert extends Service implements HttpRequest.ResponseListener {
	private static final String SERVICE_CHANNEL = "alert_service";
	private static final String ALARM_CHANNEL = "alert_alarm";
	private static final int SERVICE_ID = 1;
	private static final int ALARM_ID = 2;

	private Handler handler = new Handler();
	private int lastStatus = -1;
	private int lastDevice;

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			AppPrefs prefs = AppPrefs.getInstance(Alert.this);
			if (prefs.getAlarmAlert() && prefs.getSelectedDevice() > 0) {
				HttpRequest request = new HttpRequest(Alert.this, 0, null, "GetDeviceStatus");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DeviceID", prefs.getSelectedDevice());
				params.put("TimeZones", prefs.getTimeZone());
				params.put("FilterWarn", "0000");
				params.put("Language", Locale.getDefault().toString());
				request.setResponseListener(Alert.this);
				request.execute(params);
			}
			handler.postDelayed(this, 10000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL,
					getString(R.string.alert_channel_service), NotificationManager.IMPORTANCE_LOW));
			// Sound and vibration follow AlarmSet's switches, so the channel itself stays silent.
			NotificationChannel alarms = new NotificationChannel(ALARM_CHANNEL,
					getString(R.string.alert_channel_alarm), NotificationManager.IMPORTANCE_HIGH);
			alarms.setSound(null, null);
			alarms.enableVibration(false);
			manager.createNotificationChannel(alarms);
		}
		startForeground(SERVICE_ID, builder(SERVICE_CHANNEL)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.alert_running))
				.build());
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	private Notification.Builder builder(String channel) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, channel) : new Notification.Builder(this);
		return builder.setSmallIcon(R.drawable.ic_launcher);
	}

	@Override
	public void onResponse(String method, int requestCode, String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			if (json.getInt("state") != 0) {
				return;
			}
			// status is a plain int or "N-rest", as Home reads it.
			String[] statusArray = json.getString("status").split("-");
			int status = Integer.parseInt(statusArray[0]);
			AppPrefs prefs = AppPrefs.getInstance(this);
			int device = prefs.getSelectedDevice();
			if (status == 3 && (lastStatus != 3 || lastDevice != device)) {
				notifyAlarm(prefs, statusArray.length > 1 ? statusArray[1] : "");
			}
			lastStatus = status;
			lastDevice = device;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void notifyAlarm(AppPrefs prefs, String time) {
		Notification notification = builder(ALARM_CHANNEL)
				.setContentTitle(prefs.getSelectedDeviceName())
				.setContentText(getString(R.string.main_state_3) + " " + time)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(ALARM_ID, notification);
		if (prefs.getAlertSound()) {
			Ringtone ringtone = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// getRingtone answers null when the phone has no notification sound to give.
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (prefs.getAlertVibration()) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
		}
	}
}
