/*
 * Checks the Alert service. It runs in the foreground and, on a timer run by the main looper,
 * polls the server for the selected device and posts a notification when the device is in alarm.
 * The alarm-alert preference is read on each poll, so turning it on while the service runs changes
 * what the next poll does.
 */
package com.yw.acsh.ats.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import app.common.AppPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAlarmStatusIsNotifiedOnlyWhileAlarmAlertsAreOn() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setSelectedDevice(1003); // in alarm in the stand-in's data
        prefs.setSelectedDeviceName("Pet 490");
        prefs.setAlarmAlert(false);
        prefs.setAlertSound(true);
        prefs.setAlertVibration(true);
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        Alert alert = Robolectric.buildService(Alert.class).create().get();
        // The foreground notification is the only one at the start, which is why the counts below
        // are 1 and then 2.
        assertNotNull(shadowOf(alert).getLastForegroundNotification());
        // alerts off: the poll asks nothing and posts nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, notifications.size());

        prefs.setAlarmAlert(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Service.until(() -> notifications.size() == 2);
        // The order of getAllNotifications is not relied on: the alarm is whichever of the two is
        // not the foreground notification.
        Notification alarm = notifications.getAllNotifications().get(0) == shadowOf(alert).getLastForegroundNotification()
                ? notifications.getAllNotifications().get(1) : notifications.getAllNotifications().get(0);
        assertEquals("Pet 490", alarm.extras.getString(Notification.EXTRA_TITLE));
        // Sound and vibration were both switched on, so the alarm also starts the vibrator.
        assertTrue(shadowOf((Vibrator) alert.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
