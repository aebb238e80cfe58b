/*
 * Checks that AlarmSet stores its switch states in AppPrefs and shows them again when the screen
 * is rebuilt. The prefs are seeded, two switches are flipped by clicks, the first instance is
 * fully torn down, and a fresh instance must show the flipped values.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmSetTest {
    @Test
    public void switchesSurviveARestartOfTheScreen() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Known starting states make each click's result certain: sound goes from true to false
        // and vibration from false to true, while alert stays true.
        prefs.setAlarmAlert(true);
        prefs.setAlertSound(true);
        prefs.setAlertVibration(false);
        ActivityController<AlarmSet> first = Robolectric.buildActivity(AlarmSet.class).setup();
        ((Switch) first.get().findViewById(R.id.switchSound)).performClick();
        ((Switch) first.get().findViewById(R.id.switchVibration)).performClick();
        // Running the full teardown ensures anything saved on pause or stop has happened before
        // the second instance reads the prefs.
        first.pause().stop().destroy();

        AlarmSet again = Robolectric.buildActivity(AlarmSet.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switchAlert)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchSound)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switchVibration)).isChecked());
        // Reads the same AppPrefs singleton, so the new value is in the stored prefs and not only
        // in the widget.
        assertFalse(prefs.getAlertSound());
    }
}
