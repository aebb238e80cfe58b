package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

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
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    private static DeviceZone open() {
        DeviceZone zone = Robolectric.buildActivity(DeviceZone.class).setup().get();
        BaiduMap map = ((MapView) zone.getFragmentManager().findFragmentById(R.id.zoneMap).getView()).getMap();
        // centred on the device's last position once the geofence is in
        Service.until(() -> map.getMapStatus().target.latitude == 22.57);
        return zone;
    }

    @Test
    public void aSavedRadiusComesBackOnReopening() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1002);
        DeviceZone zone = open();
        RingView ring = (RingView) zone.findViewById(R.id.zoneRing);
        assertEquals(0, ring.radius, 0);
        ((SeekBar) zone.findViewById(R.id.zoneSeekBar)).setProgress(7);
        assertTrue(ring.radius > 0);
        zone.findViewById(R.id.zoneSave).performClick();
        Service.until(() -> zone.getString(R.string.zone_saved).equals(ShadowToast.getTextOfLatestToast()));

        DeviceZone again = open();
        assertEquals(7, ((SeekBar) again.findViewById(R.id.zoneSeekBar)).getProgress());
        assertEquals(700, again.radius);
        assertEquals(ring.radius, ((RingView) again.findViewById(R.id.zoneRing)).radius, 0.001);
    }
}
