/*
 * Checks the exit path from DeviceTracking. Volume keys are passed on unhandled. Back, followed by
 * the dialog's positive button, finishes both open screens, clears the stored key and stops the
 * Alert service. The prefs seed a logged-in session with a selected device, so Home and
 * DeviceTracking can both be built before the exit.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.yw.acsh.ats.service.Alert;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class BActivityExitTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void exitFromTrackingClosesHomeToo() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setLoginType(1);
        prefs.setSelectedDevice(1001);
        prefs.setSelectedDeviceName("Car 106");
        // A non-empty key here means the empty string asserted at the end can only come from the
        // exit clearing it.
        prefs.setKey2018("session");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        DeviceTracking tracking = Robolectric.buildActivity(DeviceTracking.class).setup().get();

        // the volume keys are left to the system
        assertFalse(tracking.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // both are BActivity screens, so the exit's finishAllActivities() reaches them
        tracking.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The latest dialog is the one back opened; its positive button confirms the exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the screens are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        assertTrue(tracking.isFinishing());
        assertEquals("", prefs.getKey2018());
        // getNextStoppedService takes the earliest stop request the application recorded, so Alert
        // must be the first service stopped.
        assertEquals(Alert.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
