/*
 * Checks the Password screen. Input is validated locally before any request, and a valid change
 * goes to the tracker service as a user or a device password depending on the login type. On
 * success the new password is stored in AppPrefs and the screen closes. save fills the three
 * fields and taps save, so each call is one attempt.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.yw.acsh.ats.R;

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
public class PasswordTest {
    private TrackerServer server = Service.start();
    /**
     * Used by the tests to set up the account before the screen is built and to read back the
     * stored password.
     */
    private AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void stop() {
        server.stop();
    }

    private static void save(Password screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.editTextOld)).setText(old);
        ((EditText) screen.findViewById(R.id.editTextNew)).setText(new1);
        ((EditText) screen.findViewById(R.id.editTextConfirm)).setText(new2);
        screen.findViewById(R.id.textViewSave).performClick();
    }

    @Test
    public void theUserPasswordIsChangedAndStored() {
        prefs.setLoginType(0);
        prefs.setUserId(1);
        prefs.setUserPass("123456");
        Password screen = Robolectric.buildActivity(Password.class).setup().get();
        // The confirmation has a trailing space yet still matches, so surrounding spaces are
        // ignored when the inputs are compared.
        save(screen, "123456", "abcdef", "abcdef ");
        Service.until(screen::isFinishing);
        assertEquals(screen.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", prefs.getUserPass());
    }

    @Test
    public void whatIsTypedIsCheckedFirst() {
        Password screen = Robolectric.buildActivity(Password.class).setup().get();
        // The checks run in this order: old password empty (a lone space counts as empty), new
        // password empty, fewer than six characters, then new and confirmation differing. Each
        // case shows its own toast, and the screen stays open.
        save(screen, " ", "abcdef", "abcdef");
        assertEquals(screen.getString(R.string.tips_old_pass_null), ShadowToast.getTextOfLatestToast());
        save(screen, "old", "", "");
        assertEquals(screen.getString(R.string.tips_new_pass_null), ShadowToast.getTextOfLatestToast());
        save(screen, "old", "abcde", "abcde");
        assertEquals(screen.getString(R.string.tips_pass_less_6), ShadowToast.getTextOfLatestToast());
        save(screen, "old", "abcdef", "abcdeg");
        assertEquals(screen.getString(R.string.tips_pass_not_same), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The back button closes the screen without saving.
        screen.findViewById(R.id.password_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDevicePasswordNeedsTheRightOldOne() {
        prefs.setLoginType(1);
        prefs.setSelectedDevice(1002);
        Password screen = Robolectric.buildActivity(Password.class).setup().get();
        // Login type 1 changes the password of device 1002. A wrong old password makes the service
        // call fail, and the screen stays open for another try.
        save(screen, "wrong1", "654321", "654321");
        Service.until(() -> screen.getString(R.string.update_password_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        save(screen, "183183", "654321", "654321");
        Service.until(screen::isFinishing);
        assertEquals("654321", prefs.getUserPass());
    }
}
