/*
 * Checks that Navigation draws the selected device on the map. Once the phone reports a location,
 * the screen adds a line from phone to device and shows the distance. Location permissions and an
 * enabled GPS provider are set up first, and the shadow LocationManager then delivers a simulated
 * fix.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheLineAndDistanceOnceThePhoneIsLocated() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted and enabled before the activity is built, so that the simulated fix below
        // reaches the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppPrefs.getInstance(app).setSelectedDevice(1001);
        Navigation screen = Robolectric.buildActivity(Navigation.class).setup().get();
        BaiduMap map = ((MapView) screen.getFragmentManager().findFragmentById(R.id.navMap).getView()).getMap();
        TextView distance = (TextView) screen.findViewById(R.id.navDistance);
        // One overlay means only the device's position is drawn, and the distance label stays
        // hidden until the phone has a fix.
        Service.until(() -> map.overlays.size() == 1);
        assertEquals(View.GONE, distance.getVisibility());

        // the phone 0.005 degrees west of the device's last position
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0529);
        shadowOf(locations).simulateLocation(here);
        Service.until(() -> map.overlays.size() == 2);
        // The polyline has exactly two points: the phone and the device.
        assertEquals(2, ((Polyline) map.overlays.get(1)).getPoints().size());
        assertEquals(View.VISIBLE, distance.getVisibility());
        // The label is the distance string resource followed by the metre count.
        assertEquals(screen.getString(R.string.distance) + " 513m", distance.getText().toString());
    }
}
