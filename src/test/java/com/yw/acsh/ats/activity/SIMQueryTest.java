/*
 * Checks the SIMQuery screen, which asks the service about a device's SIM card. On success it
 * shows the card's details, a data ring and a pay button; on error it shows only a message. open
 * stores a user and the selected device in AppPrefs, builds the screen, and waits until either the
 * pay button or the message label becomes visible, whichever the reply leads to.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class SIMQueryTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    private static SIMQuery open(int device) {
        // Passes an empty intent, so the selected device decides which card is asked for.
        return open(device, new Intent());
    }

    private static SIMQuery open(int selected, Intent intent) {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserName("demo");
        prefs.setUserPass("123456");
        prefs.setSelectedDevice(selected);
        SIMQuery sim = Robolectric.buildActivity(SIMQuery.class, intent).setup().get();
        Service.until(() -> sim.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE
                || sim.findViewById(R.id.labMsg).getVisibility() == View.VISIBLE);
        return sim;
    }

    private static String text(SIMQuery sim, int id) {
        return ((TextView) sim.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsFlowRingAndPeriod() {
        SIMQuery sim = open(1001);
        assertEquals(View.VISIBLE, sim.findViewById(R.id.Font_Layout2).getVisibility());
        assertEquals(View.GONE, sim.findViewById(R.id.labMsg).getVisibility());
        assertEquals(sim.getString(R.string.typeMobileCN), text(sim, R.id.Font_Str1));
        // The operator picture for this card is the peasant drawable.
        assertEquals(R.drawable.peasant, shadowOf(((android.widget.ImageView) sim.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals("1064812345106", text(sim, R.id.Font_String2));
        assertEquals("1024MB", text(sim, R.id.Font_String4));
        assertEquals("300.50MB", text(sim, R.id.Font_String5));
        // The start and end dates are joined by a tab and a tilde, under the period label.
        assertEquals("2024-01-01\t~2026-12-31", text(sim, R.id.Font_String8));
        assertEquals(sim.getString(R.string.labPeriod), text(sim, R.id.Font_Str8));
        assertEquals("70", text(sim, R.id.Font_String10));
        assertEquals("89860412345678901061", text(sim, R.id.Font_String14));
        // the ring animates to the flow left: 723.5 MB of 1024
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Canvas canvas = new Canvas();
        sim.findViewById(R.id.circlebar).draw(canvas);
        assertEquals("70.7%", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals("723.5MB", shadowOf(canvas).getDrawnTextEvent(1).text);

        sim.findViewById(R.id.btnPay).performClick();
        // The pay screen opens with the card's number in the "SIM" extra.
        Intent pay = shadowOf(sim).getNextStartedActivity();
        assertEquals(Pay.class.getName(), pay.getComponent().getClassName());
        assertEquals("1064812345106", pay.getStringExtra("SIM"));
    }

    @Test
    public void aSilentCardShowsWhenItsSilenceEnds() {
        // handed device 1002 while 1001 is selected: the card shown is 1002's
        SIMQuery sim = open(1001, new Intent().putExtra("DeviceID", 1002));
        // The DeviceID extra takes precedence over the selected device.
        assertEquals(sim.getString(R.string.typeUnicomCN), text(sim, R.id.Font_Str1));
        // For this card, Font_Str8 is labelled as the end of silence and holds that date, and the
        // extra Font_View2 row is shown.
        assertEquals(sim.getString(R.string.labSilEDate), text(sim, R.id.Font_Str8));
        assertEquals("2025-09-01", text(sim, R.id.Font_String8));
        assertEquals(View.VISIBLE, sim.findViewById(R.id.Font_View2).getVisibility());
    }

    @Test
    public void anErrorHidesDetailsAndPay() {
        // Device 1005 has no card, so only the message text in labMsg is shown.
        SIMQuery sim = open(1005);
        assertEquals("This device has no SIM card of ours", text(sim, R.id.labMsg));
        assertEquals(View.GONE, sim.findViewById(R.id.Font_Layout2).getVisibility());
        assertEquals(View.GONE, sim.findViewById(R.id.btnPay).getVisibility());
        // The pay button is hidden, and tapping it anyway starts nothing.
        sim.findViewById(R.id.btnPay).performClick();
        assertNull(shadowOf(sim).getNextStartedActivity());
    }
}
