/*
 * Runs the DeviceTracking checks that behave the same on either map, on the Baidu map only. Before
 * each test the fixture starts the tracker server and selects Car 106. Each test may select
 * another device, then opens the screen with or without granted permissions. It drives clicks and
 * permission results, then waits for or asserts on texts, toasts, dialogs, started activities and
 * AppPrefs. The fixture's tearDown ends the activity before the server stops.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import map.Drawn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Service;

/** What DeviceTracking does the same on either map, run on the Baidu one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTrackingBaiduTest extends DeviceTrackingFixture {
	public DeviceTrackingBaiduTest() {
		// Provider 1 makes the fixture apply the Baidu map type and install no Play services
		// package.
		super(1);
	}

	@Test
	public void refreshPollsAtOnceAndToastsTheCommandError() {
		// This must run before open, because it replaces the Car 106 selection made in setUp and
		// the activity reads the selected device as it starts.
		select(1005, "New tracker"); // has never sent a position
		DeviceTracking screen = open(true);
		Service.until(() -> text(R.id.tvDeviceStatus).equals("New tracker:No position"));
		// with no position there is nothing to open in a map app
		screen.findViewById(R.id.ll_phone).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The regex waits until between 1 and 13 seconds are left, so the countdown has visibly
		// moved. After the refresh click it must read 14 or 15 again, which shows that refresh
		// restarted it. For example, 9 s left, click, then 15 s, or 14 s if a tick already passed.
		Service.until(() -> text(R.id.tv_count_down).matches("Refresh in ([1-9]|1[0-3]) s"));
		screen.findViewById(R.id.ll_refresh).performClick();
		Service.until(() -> text(R.id.tv_count_down).matches("Refresh in 1[45] s"));
		// The refresh also sends a command that the service rejects for this device. The reply
		// arrives asynchronously, so the toast is waited for rather than asserted.
		Service.until(() -> "The device is not activated".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void opensThePositionInAnotherMapAppOrSaysThereIsNone() {
		DeviceTracking screen = open(true);
		Drawn drawn = new Drawn(map);
		// One drawn icon means the device position has arrived; before that, ll_phone starts
		// nothing, as the previous test shows.
		Service.until(() -> drawn.icons().size() == 1);
		screen.findViewById(R.id.ll_phone).performClick();
		// The geo URI is built from the device's latitude and longitude, 22.5431 and 114.0579.
		assertEquals("geo:22.5431,114.0579", shadowOf(screen).getNextStartedActivity().getDataString());
		// With strict activity checks and no app registered for geo:, the same click can resolve
		// no activity, so the screen toasts instead.
		shadowOf(app).checkActivities(true);
		screen.findViewById(R.id.ll_phone).performClick();
		assertEquals("No map app is installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void asksForLocationOnceAndExplainsADenial() {
		DeviceTracking screen = open(false);
		// open(false) grants nothing, so the screen requests permissions with request code 1 as it
		// starts.
		assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
		assertTrue(AppPrefs.getInstance(app).getCheckLocationPermissions());
		int denied = PackageManager.PERMISSION_DENIED;
		// The names are left as three nulls; only the three denied results drive the notice
		// dialog.
		screen.onRequestPermissionsResult(1, new String[3], new int[] { denied, denied, denied });
		assertEquals(app.getString(R.string.permissions_location_denial_notice_dialog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Location is granted in the shadow before the granted result is reported, so both agree.
		// Notifications stay ungranted.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		int granted = PackageManager.PERMISSION_GRANTED;
		screen.onRequestPermissionsResult(1, new String[3], new int[] { granted, granted, granted });
		assertTrue(AppPrefs.getInstance(app).getLocationPermissions());
		// notifications refused, location alone lets the overview stop following the device
		CheckBox follow = (CheckBox) screen.findViewById(R.id.cb_device);
		follow.setChecked(true);
		screen.findViewById(R.id.ll_overview).performClick();
		assertFalse(follow.isChecked());
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A listener is registered once location is granted, which the distance check in
		// DeviceTrackingTest relies on.
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void showsTheAudioButtonOnlyForModelsWithVoice() {
		AppPrefs prefs = AppPrefs.getInstance(app);
		// Login type 1 is what a device login stores (see LoginFlowTest). The model must be set
		// before open, because the audio button's visibility is decided from it.
		prefs.setLoginType(1);
		prefs.setSelectedDeviceModel(490);
		select(1003, "Pet 490");
		DeviceTracking screen = open(true);
		View audio = screen.findViewById(R.id.ll_audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		audio.performClick();
		assertEquals(Audio.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The pause and resume around the change of selection make the screen re-read AppPrefs.
		// The same audio view is checked afterwards, so resuming alone must hide it.
		controller.pause();
		prefs.setSelectedDeviceModel(20);
		select(1004, "Van");
		controller.resume();
		assertEquals(View.GONE, audio.getVisibility());
	}
}
