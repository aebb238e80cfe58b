/*
 * Runs each DeviceTracking test twice, once with provider 1 (Baidu) and once with provider 2
 * (Google), through the fixture's setUp and open. Drawn wraps the map fragment to read the drawn
 * icons, info text, map type and lines. Asynchronous results such as positions, addresses and
 * distances are awaited with Service.until. Camera moves after clicks are flushed by idling the
 * main looper.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.yw.acsh.ats.R;
import com.yw.acsh.ats.service.Alert;

import java.util.Arrays;
import java.util.List;

import map.Drawn;
import map.MapFragment2;
import map.MapStatusBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import support.Service;

/** DeviceTracking on the Baidu map (provider 1) and on the Google one (2). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceTrackingTest extends DeviceTrackingFixture {
	@ParameterizedRobolectricTestRunner.Parameters(name = "provider {0}")
	public static List<Object[]> providers() {
		// Each array is one set of constructor arguments, which gives one run per provider.
		return Arrays.asList(new Object[] { 1 }, new Object[] { 2 });
	}

	public DeviceTrackingTest(int provider) {
		super(provider);
	}

	@Test
	public void showsTheDeviceWithItsIconTextAndAddress() {
		DeviceTracking screen = open(true);
		Drawn drawn = new Drawn(map);
		Service.until(() -> drawn.icons().size() == 1);
		// Car 106 (icon model 1) stands still facing north
		assertEquals(Arrays.asList(R.mipmap.car_static_n), drawn.icons());
		// The info text is passed as the failure message, so a mismatch prints what was drawn.
		assertTrue(drawn.info(), drawn.info().startsWith("Car 106 GPS Stopped\n"));
		assertTrue(drawn.info(), drawn.info().contains("ACC ON\n") && drawn.info().contains("Direction:North"));
		// Opening the screen starts the Alert service.
		assertEquals(Alert.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		if (provider == 1) {
			Service.until(() -> text(R.id.tvDeviceStatus).equals("Car 106:1 Fuhua Road, Futian District, Shenzhen"));
		} else {
			// Robolectric's Geocoder knows no address, and the address line goes away
			Service.until(() -> screen.findViewById(R.id.tvDeviceStatus).getVisibility() == View.GONE);
		}
	}

	@Test
	public void followsZoomsSwitchesLayerAndMeasuresTheDistance() {
		DeviceTracking screen = open(true);
		Drawn drawn = new Drawn(map);
		Service.until(() -> drawn.icons().size() == 1);
		// The map centres on the tracked device at 22.5431, 114.0579, at zoom 16.
		assertEquals(22.5431, map.getMapStatus().getTarget().getLatitude(), 1e-9);
		assertEquals(16, map.getMapStatus().getZoom(), 0);

		// panned away by hand, the map comes back to the followed device
		MapStatusBuilder away = new MapStatusBuilder();
		away.setTarget(MapFragment2.createPoint(23, 115));
		map.setMapStatus(away);
		// Exact equality holds only once the camera is back on the device's own longitude,
		// 114.0579, after the pan to 115.
		Service.until(() -> map.getMapStatus().getTarget().getLongitude() == 114.0579);

		View in = screen.findViewById(R.id.ll_zoom_in), out = screen.findViewById(R.id.ll_zoom_out);
		// Clicks stop when the button disables at the zoom limit. The cap of 30 lets a button that
		// never disables fail at the assert rather than loop forever.
		for (int i = 0; i < 30 && in.isEnabled(); i++) {
			in.performClick();
		}
		assertEquals(map.getMaxZoomLevel(), map.getMapStatus().getZoom(), 0);
		for (int i = 0; i < 30 && out.isEnabled(); i++) {
			out.performClick();
		}
		assertEquals(map.getMinZoomLevel(), map.getMapStatus().getZoom(), 0);
		// At minimum zoom, zoom-in must be enabled again.
		assertTrue(in.isEnabled());

		screen.findViewById(R.id.cb_switch_map).performClick();
		// The layer switch changes the drawn map type to 2.
		assertEquals(2, drawn.mapType());

		// the phone, about 1.1 km north of the device
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(22.5531);
		phone.setLongitude(114.0579);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
		// The phone is 0.01° of latitude north of the device. At about 111 km per degree that is
		// about 1.11 km, which the screen shows as "Distance 1km".
		Service.until(() -> text(R.id.tv_distance).equals("Distance 1km"));
		assertEquals(Arrays.asList(2), drawn.lines());

		screen.findViewById(R.id.cb_my_location).performClick();
		// Idling runs the camera move that the click posted, before the centre is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22.5531, map.getMapStatus().getTarget().getLatitude(), 1e-9);
		screen.findViewById(R.id.ll_overview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The overview centres between the phone at 22.5531 and the device at 22.5431, so (22.5531
		// + 22.5431) / 2 = 22.5481.
		assertEquals(22.5481, map.getMapStatus().getTarget().getLatitude(), 1e-9);
	}

	@Test
	public void opensTheStreetViewOfItsProvider() {
		DeviceTracking screen = open(true);
		screen.findViewById(R.id.ll_streetview).performClick();
		// Provider 2 opens PanoViewG; any other provider opens PanoViewB.
		assertEquals((provider == 2 ? PanoViewG.class : PanoViewB.class).getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
