/*
 * Checks the Pay screen for device 1001, with a SIM number passed in the intent. The screen loads
 * packages from the service into three tables of radio buttons, keeps a single choice across all
 * of them, and describes the choice in textViewPrice. account sets a logged-in user before each
 * screen is built. With no WeChat app present, tapping pay must send nothing.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private TrackerServer server = Service.start();

    @Before
    public void account() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserName("demo");
        prefs.setUserPass("123456");
        prefs.setLoginType(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until the renewal table has rows, which is when the package reply has been shown.
     */
    private static Pay open() {
        Pay pay = Robolectric.buildActivity(Pay.class,
                new Intent().putExtra("DeviceID", 1001).putExtra("SIM", "1064812345106")).setup().get();
        TableLayout renewal = (TableLayout) pay.findViewById(R.id.tableLayoutRenewal);
        Service.until(() -> renewal.getChildCount() > 0);
        return pay;
    }

    /**
     * Each table's buttons sit in its first row, so index picks a button by column.
     */
    private static RadioButton radio(Pay pay, int table, int index) {
        return (RadioButton) ((TableRow) ((TableLayout) pay.findViewById(table)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void packagesToChooseAndWeChatIsNotInstalled() {
        Pay pay = open();
        assertEquals("1064812345106", ((TextView) pay.findViewById(R.id.textViewExpire)).getText().toString());
        RadioButton year = radio(pay, R.id.tableLayoutRenewal, 0), twoYears = radio(pay, R.id.tableLayoutRenewal, 1);
        assertEquals("1 year\n60.00 CNY", year.getText().toString());
        assertEquals("50 SMS\n5.00 CNY", radio(pay, R.id.tableLayoutAdd, 0).getText().toString());
        // The first renewal package is chosen when the screen opens.
        assertTrue(year.isChecked());
        TextView price = (TextView) pay.findViewById(R.id.textViewPrice);
        assertEquals("12 months\n1 GB a year", price.getText().toString());

        // Choosing a top-up unchecks the renewal, and choosing a renewal unchecks the top-up, even
        // though they sit in different tables.
        radio(pay, R.id.tableLayoutComeon, 0).performClick();
        assertFalse(year.isChecked());
        assertEquals("Top-up for this month", price.getText().toString());
        twoYears.performClick();
        assertFalse(radio(pay, R.id.tableLayoutComeon, 0).isChecked());
        assertEquals("24 months\n2 GB", price.getText().toString());

        // no WeChat here: the pay button asks the service nothing (no progress dialog), stays as it was
        Dialog loading = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.buttonUpdate).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the hidden one from loading, so no new request began, and the
        // button was not disabled either.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertFalse(loading.isShowing());
        assertTrue(pay.findViewById(R.id.buttonUpdate).isEnabled());
    }
}
