/*
 * Shared base for the DeviceTracking tests, parameterised by map provider. setUp starts the
 * tracker server with Service.start, installs a Play services package for provider 2, applies the
 * map type and selects Car 106 (id 1001). open grants permissions when asked, builds the activity,
 * and keeps the controller and map fragment for tests and tearDown. select and text read or write
 * the shared AppPrefs and the current activity.
 */
package com.yw.acsh.ats.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import map.MapFragment2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Service;
import tracker.TrackerServer;

/** Opens DeviceTracking against the stand-in on the Baidu map (provider 1) or on the Google one (2). */
abstract class DeviceTrackingFixture {
	final int provider;
	final Application app = RuntimeEnvironment.getApplication();
	TrackerServer server;
	ActivityController<DeviceTracking> controller;
	MapFragment2 map;

	DeviceTrackingFixture(int provider) {
		this.provider = provider;
	}

	@Before
	public void setUp() {
		server = Service.start();
		// Without this package, Google falls back to Baidu (see LoginFlowTest), so provider 2
		// would not really run on Google.
		if (provider == 2) {
			PackageInfo playServices = new PackageInfo();
			playServices.packageName = "com.google.android.gms";
			shadowOf(app.getPackageManager()).installPackage(playServices);
		}
		MapFragment2.applyMapType(app, provider, 1);
		select(1001, "Car 106");
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The controller is null when a test never opened the screen. Otherwise the activity
			// is taken through its whole lifecycle before the server it polls is stopped.
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	void select(int id, String name) {
		AppPrefs.getInstance(app).setSelectedDevice(id);
		AppPrefs.getInstance(app).setSelectedDeviceName(name);
	}

	DeviceTracking open(boolean allowed) {
		if (allowed) {
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.POST_NOTIFICATIONS);
		}
		// setup() creates, starts and resumes the activity, so the screen is live and polling when
		// it is returned.
		controller = Robolectric.buildActivity(DeviceTracking.class).setup();
		map = (MapFragment2) controller.get().getFragmentManager().findFragmentById(R.id.map_fragment);
		return controller.get();
	}

	String text(int id) {
		// This reads from the controller of the latest open, so it is valid only after open.
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

}
