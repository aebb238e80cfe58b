/*
 * Tests the geofence screen DeviceZone on the Baidu map. Each test selects a device in AppPrefs
 * and opens the screen. It waits until the map is centred on that device, then drags the radius
 * seek bar or saves with the Save button. After saving it reopens the screen to see what came
 * back. A fresh tracker server is started for each test instance and stopped after it.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.yw.acsh.ats.R;
import com.yw.model.RingView;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceZoneTest {
    /**
     * JUnit builds a new instance per test, so every test gets its own server.
     */
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    private static DeviceZone open(double latitude) {
        DeviceZone zone = Robolectric.buildActivity(DeviceZone.class).setup().get();
        BaiduMap map = ((MapView) zone.getFragmentManager().findFragmentById(R.id.zoneMap).getView()).getMap();
        // centred on the device's last position once the geofence is in
        Service.until(() -> map.getMapStatus().target.latitude == latitude);
        return zone;
    }

    private static void save(DeviceZone zone) {
        zone.findViewById(R.id.zoneSave).performClick();
        Service.until(() -> zone.getString(R.string.zone_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the next save wait for its own confirmation, not this one.
        ShadowToast.reset();
    }

    /** Touches the bar where the user would to pick that step. */
    private static void drag(SeekBar bar, int progress) {
        // x is where the step falls along the padded track. For example, width 1000, no padding,
        // max 10 and progress 7 give x = 700. y is the vertical middle of the bar.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        // A down and an up at the same point, 10 ms apart, make the bar jump to that step as a tap
        // would.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aSavedRadiusComesBackOnReopening() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1002);
        DeviceZone zone = open(22.57);
        RingView ring = (RingView) zone.findViewById(R.id.zoneRing);
        // Device 1002 starts with no radius, so the ring is empty.
        assertEquals(0, ring.radius, 0);
        drag((SeekBar) zone.findViewById(R.id.zoneSeekBar), 7);
        assertTrue(ring.radius > 0);
        save(zone);

        DeviceZone again = open(22.57);
        assertEquals(7, ((SeekBar) again.findViewById(R.id.zoneSeekBar)).getProgress());
        // Step 7 comes back as a radius of 700, so the screen's radius is 100 per step.
        assertEquals(700, again.radius);
        assertEquals(ring.radius, ((RingView) again.findViewById(R.id.zoneRing)).radius, 0.001);
    }

    @Test
    public void aStoredRadiusOffTheStepsIsShownAndSavedUnchanged() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1001);
        DeviceZone zone = open(22.5431);
        // Device 1001 stores 750, between steps 7 (700) and 8 (800). The label keeps 750 while the
        // bar rounds down to 7, and saving without a drag must not snap the value to 700.
        assertEquals(zone.getString(R.string.zone_radius, 750), ((TextView) zone.findViewById(R.id.zoneRadius)).getText().toString());
        assertEquals(7, ((SeekBar) zone.findViewById(R.id.zoneSeekBar)).getProgress());
        save(zone);
        assertEquals(750, open(22.5431).radius);
    }
}
