/*
 * Checks both street-view screens, PanoViewG and PanoViewB, against the selected device 1001. Each
 * first shows the device's last position and heading from the service, then moves when a
 * GetTracking reply holding MOVED arrives. setUp selects the device before the activity is built,
 * and tearDown takes the activity through pause, stop and destroy before the server stops.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Service;
import tracker.TrackerServer;

/** The street views follow the selected device: Car 106, standing facing north. */
@RunWith(RobolectricTestRunner.class)
public class PanoViewTest {
	/**
	 * A tracking reply that puts the device at 22.55, 114.06 with course 90, used to check that
	 * the position and camera follow it.
	 */
	private static final String MOVED = "{\"state\":0,\"lat\":\"22.55\",\"lng\":\"114.06\",\"course\":\"90\",\"status\":\"1\",\"icon2\":1}";
	private TrackerServer server;
	/**
	 * Held so that tearDown can end whichever activity the test built.
	 */
	private ActivityController<?> controller;
	private StreetViewPanorama panorama;
	private GoogleMap map;

	@Before
	public void setUp() {
		server = Service.start();
		AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1001);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		server.stop();
	}

	@Test
	public void googleStreetViewAndMapFollowTheDevice() {
		controller = Robolectric.buildActivity(PanoViewG.class).setup();
		PanoViewG screen = (PanoViewG) controller.get();
		((StreetViewPanoramaFragment) screen.getFragmentManager().findFragmentById(R.id.streetViewPanorama))
				.getStreetViewPanoramaAsync(p -> panorama = p);
		((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
		// The panorama and map arrive through async callbacks, and the wait ends only when the
		// panorama also has a position.
		Service.until(() -> panorama != null && panorama.position != null);
		assertEquals(22.5431, panorama.position.latitude, 1e-9);
		assertEquals(1, map.markers.size());
		// The map camera is zoomed to 18 around the single device marker.
		assertEquals(18, map.getCameraPosition().zoom, 0);

		screen.onResponse("GetTracking", 0, MOVED);
		// PanoViewG applies the reply through the main looper, so the looper must be idled before
		// the checks; PanoViewB below needs no idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(114.06, panorama.position.longitude, 1e-9);
		// The course of 90 becomes the panorama camera's bearing.
		assertEquals(90, panorama.getPanoramaCamera().bearing, 0);
		assertEquals(114.06, map.markers.get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void baiduStreetViewFollowsTheDevice() {
		controller = Robolectric.buildActivity(PanoViewB.class).setup();
		PanoViewB screen = (PanoViewB) controller.get();
		PanoramaView view = (PanoramaView) screen.findViewById(R.id.panorama);
		Service.until(() -> view.latitude == 22.5431);
		assertEquals(114.0579, view.longitude, 1e-9);
		assertEquals(0, view.heading, 0);

		screen.onResponse("GetTracking", 0, MOVED);
		assertEquals(114.06, view.longitude, 1e-9);
		assertEquals(90, view.heading, 0);
	}
}
