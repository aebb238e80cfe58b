/*
 * Checks that Monitoring places one map marker for each device that has a position, and that
 * tapping a marker opens an info window with the device's name and state. The device list is put
 * in the application cache before the activity starts, because the screen reads it from there
 * instead of logging in.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.yw.acsh.ats.R;
import com.yw.util.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsAMarkerPerDeviceWithAPosition() throws Exception {
        // the user's devices as Login caches them; the fifth has never sent a position
        String list = "{\"state\":0,\"arr\":[{\"id\":1001,\"name\":\"Car 106\"},{\"id\":1002,\"name\":\"Scooter 183\"},"
                + "{\"id\":1003,\"name\":\"Pet 490\"},{\"id\":1004,\"name\":\"Van\"},{\"id\":1005,\"name\":\"New tracker\"}]}";
        ((Application) RuntimeEnvironment.getApplication()).saveArray(new JSONObject(list).getJSONArray("arr"), list);
        Monitoring screen = Robolectric.buildActivity(Monitoring.class).setup().get();
        BaiduMap map = ((MapView) screen.getFragmentManager().findFragmentById(R.id.monitorMap).getView()).getMap();
        // Five devices are cached but only four have positions, so a count that settles at four
        // shows the fifth was skipped rather than drawn.
        Service.until(() -> map.overlays.size() == 4);
        assertEquals(4, screen.markers.size());

        // tapping the van's marker shows its text
        for (Object overlay : map.overlays) {
            // The van's marker is found by its latitude rather than by its place in overlays.
            if (((Marker) overlay).getPosition().latitude == 22.63) {
                map.markerClickListener.onMarkerClick((Marker) overlay);
            }
        }
        // Clicking the marker through the map's listener fills infoWindow, and its view holds the
        // text.
        String text = ((TextView) map.infoWindow.view).getText().toString();
        assertTrue(text, text.startsWith("Van Offline\n"));
    }
}
