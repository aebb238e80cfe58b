/*
 * Replays a fixed track on DeviceHistoryView once for each map provider value. The test writes the
 * track JSON into AppPrefs.extraText, builds the screen, and reads what the map fragment drew
 * through Drawn. The first test covers markers, the route line, the info text, playback to the
 * end, tapping a flag, zooming and switching the map type. The second covers a 101-point track,
 * which leaves the progress bar as it was. tearDown destroys each controller so no screen outlives
 * its test.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import java.util.Arrays;
import java.util.List;

import map.Drawn;
import map.MapFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Service;

/** History replay on the Baidu map (provider 1) and on the Google one (2). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceHistoryViewTest {
	/**
	 * Each row is one constructor argument; the name template labels the runs "provider 1" and
	 * "provider 2".
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "provider {0}")
	public static List<Object[]> providers() {
		return Arrays.asList(new Object[] { 1 }, new Object[] { 2 });
	}

	private final int provider;
	private ActivityController<DeviceHistoryView> controller;

	public DeviceHistoryViewTest(int provider) {
		this.provider = provider;
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void selectCar() {
		// For provider 2, a package under the play-services name is registered with the shadow
		// package manager, so any lookup of that name finds it installed.
		if (provider == 2) {
			PackageInfo playServices = new PackageInfo();
			playServices.packageName = "com.google.android.gms";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		}
		MapFragment2.applyMapType(RuntimeEnvironment.getApplication(), provider, 1);
		AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
		prefs.setSelectedDeviceName("Car 106");
		prefs.setSelectedDeviceIcon(1);
	}

	@Test
	public void drawsTheRouteAndItsMarkersAndPlaysItBack() {
		selectCar();
		// GetDevicesHistory's reply as DeviceHistory hands it on: a start, a 75-minute stop, a turn east and an end
		AppPrefs.extraText = "{\"state\":0,\"devices\":["
				+ "{\"pt\":\"2024-05-01 08:00:00\",\"lat\":\"22.54\",\"lng\":\"114.01\",\"c\":\"60\",\"s\":\"40\",\"stop\":0,\"g\":1,\"stm\":\"0\"},"
				+ "{\"pt\":\"2024-05-01 08:10:00\",\"lat\":\"22.542\",\"lng\":\"114.03\",\"c\":\"0\",\"s\":\"0\",\"stop\":1,\"g\":1,\"stm\":\"75\"},"
				+ "{\"pt\":\"2024-05-01 09:30:00\",\"lat\":\"22.543\",\"lng\":\"114.05\",\"c\":\"90\",\"s\":\"50\",\"stop\":0,\"g\":1,\"stm\":\"0\"},"
				+ "{\"pt\":\"2024-05-01 09:40:00\",\"lat\":\"22.5431\",\"lng\":\"114.0579\",\"c\":\"0\",\"s\":\"30\",\"stop\":0,\"g\":1,\"stm\":\"0\"}]}";
		controller = Robolectric.buildActivity(DeviceHistoryView.class).setup();
		DeviceHistoryView screen = controller.get();
		MapFragment2 map = (MapFragment2) screen.getFragmentManager().findFragmentById(R.id.realtabcontent);
		Drawn drawn = new Drawn(map);
		// the flags, then the moving marker at the first point, with its text
		Service.until(() -> drawn.icons().size() == 4);
		// The car icon follows the first point's course: 60 degrees gives car_driving_ne, matching
		// "Northeast" in the info text.
		assertEquals(Arrays.asList(R.drawable.starticon, R.drawable.stopflag, R.drawable.endpoint, R.mipmap.car_driving_ne), drawn.icons());
		// One line, with the value 4: the number of points in the reply.
		assertEquals(Arrays.asList(4), drawn.lines());
		// The first point's "s" value of 40 appears parsed as a number, 40.0.
		assertTrue(drawn.info(), drawn.info().endsWith("\nSpeed:40.0Km/h  Direction:Northeast"));

		((SeekBar) screen.findViewById(R.id.speedSeekBar)).setProgress(100);
		CheckBox play = (CheckBox) screen.findViewById(R.id.playCheckBox);
		play.performClick();
		Service.until(() -> !play.isChecked());
		// Four points give progress 0 to 3, so 3 is the last point.
		assertEquals(3, ((SeekBar) screen.findViewById(R.id.progressSeekBar)).getProgress());
		// The last point's course is 0, so the car now faces north.
		assertEquals(R.mipmap.car_driving_n, (int) drawn.icons().get(3));

		// Tapping the stop flag moves progress to 1 and centres the map on that point's latitude,
		// 22.542, at zoom 16.
		drawn.tap(1); // the stop's flag
		assertEquals(1, ((SeekBar) screen.findViewById(R.id.progressSeekBar)).getProgress());
		assertEquals(22.542, map.getMapStatus().getTarget().getLatitude(), 1e-9);
		assertEquals(16, map.getMapStatus().getZoom(), 0);
		// The stop's "stm" of 75 minutes shows as 1h 15min.
		assertTrue(drawn.info(), drawn.info().endsWith("\nStayed:1h 15min"));
		screen.findViewById(R.id.zoomin).performClick();
		// Zoom in raises the level by one, from 16 to 17.
		assertEquals(17, map.getMapStatus().getZoom(), 0);
		screen.findViewById(R.id.mapSwitch).performClick();
		// The switch moves from map type 1, set in selectCar, to 2.
		assertEquals(2, drawn.mapType());
	}

	@Test
	public void aTrackThatLeavesTheBarAsItWasStillShowsItsFirstPoint() {
		selectCar();
		// the bar stands at 0 of 100 before a track loads, and 101 points keep it so
		StringBuilder track = new StringBuilder("{\"state\":0,\"devices\":[");
		// i runs from 0 to 100 inclusive, giving 101 points. Each longitude is 114 + i/1000, e.g.
		// 114.1 for i = 100, and every course is 90.
		for (int i = 0; i <= 100; i++) {
			track.append(i == 0 ? "" : ",").append("{\"pt\":\"2024-05-01 08:00:00\",\"lat\":\"22.54\",\"lng\":\"")
					.append(114 + i / 1000.0).append("\",\"c\":\"90\",\"s\":\"40\",\"stop\":0,\"g\":1,\"stm\":\"0\"}");
		}
		AppPrefs.extraText = track.append("]}").toString();
		controller = Robolectric.buildActivity(DeviceHistoryView.class).setup();
		MapFragment2 map = (MapFragment2) controller.get().getFragmentManager().findFragmentById(R.id.realtabcontent);
		Drawn drawn = new Drawn(map);
		// the start and end flags, then the moving marker at the first point, zoomed in
		Service.until(() -> drawn.icons().size() == 3);
		// A course of 90 gives the east-facing car.
		assertEquals(R.mipmap.car_driving_e, (int) drawn.icons().get(2));
		// The map is centred on the first point, at longitude 114.
		assertEquals(114, map.getMapStatus().getTarget().getLongitude(), 1e-9);
		assertEquals(16, map.getMapStatus().getZoom(), 0);
	}
}
