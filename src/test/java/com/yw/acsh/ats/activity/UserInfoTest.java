/*
 * Checks UserInfo in its two forms. Opened plainly, as a tab, it hides its back button. Opened
 * with the extra "from" set to "home", it shows the user name saved in AppPrefs, opens Password
 * and AlarmSet from their rows, and finishes on back.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Test
    public void showsTheUserAndOpensPasswordAndAlarmSettings() {
        // The name is saved before either activity is built, because the screen reads it during
        // setup.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserName("demo");
        UserInfo tab = Robolectric.buildActivity(UserInfo.class).setup().get();
        assertEquals(View.GONE, tab.findViewById(R.id.buttonBack).getVisibility());

        // Only the "from" extra tells this instance apart from the tab above. Back is clicked last
        // because it finishes the activity.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), UserInfo.class).putExtra("from", "home");
        UserInfo info = Robolectric.buildActivity(UserInfo.class, fromHome).setup().get();
        assertEquals("demo", ((TextView) info.findViewById(R.id.textViewUserName)).getText().toString());
        info.findViewById(R.id.textViewPassword).performClick();
        assertEquals(Password.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.textViewAlarm).performClick();
        assertEquals(AlarmSet.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.buttonBack).performClick();
        assertTrue(info.isFinishing());
    }
}
