/*
 * Checks the two message screens against the tracker service started for each test. With user 1
 * and device 1002 selected, Message lists the messages of all the user's devices, while
 * DeviceMessage lists only those of the selected device.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, which
     * stop then shuts down.
     */
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void userMessagesCoverAllDevicesAndDeviceMessagesOnlyTheSelectedOne() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(1);
        prefs.setSelectedDevice(1002);
        prefs.setTimeZone("China Standard Time");
        final ListView all = (ListView) Robolectric.buildActivity(Message.class).setup().get().findViewById(R.id.listViewMessage);
        final ListView one = (ListView) Robolectric.buildActivity(DeviceMessage.class).setup().get().findViewById(R.id.listViewMessage);
        // Both lists fill asynchronously from the service, so the assertions run only once both
        // have rows.
        Service.until(() -> all.getCount() > 0 && one.getCount() > 0);

        assertEquals(5, all.getCount());
        assertEquals("Pet 490", row(all, 0).get("device"));
        assertEquals("Car 106", row(all, 4).get("device"));
        assertEquals(1, one.getCount());
        assertEquals("Scooter 183", row(one, 0).get("device"));
        assertEquals("Vibration alarm", row(one, 0).get("warn"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(ListView list, int position) {
        // Each list item is a map from column name to text, with keys such as "device" and "warn".
        return (Map<String, String>) list.getItemAtPosition(position);
    }
}
