/*
 * Checks that the command record screen lists a command sent moments before, while it has no
 * answer yet, next to commands that already have one. The test first sends a command through the
 * app's own HttpRequest to the TrackerServer started for the test. It then reaches the record
 * screen the way a user does: it clicks a view in Setting and builds SettingRecord from the intent
 * that click started.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;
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
public class SettingRecordTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and stop() ends
     * that server afterwards.
     */
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsACommandJustSentWithNoAnswerYet() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSelectedDevice(1001);
        // A one-slot array lets the listener lambda store the reply, because a lambda can only
        // capture effectively final locals. A non-null slot means the send has been answered.
        final String[] sent = new String[1];
        HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication(), 0, false, "SendCommandByAPP");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", 1001);
        params.put("CommandType", "RESET");
        request.setResponseListener((method, code, reply) -> sent[0] = reply);
        request.execute(params);
        Service.until(() -> sent[0] != null);

        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.device_set_info).performClick();
        Intent record = shadowOf(setting).getNextStartedActivity();
        final ListView list = (ListView) Robolectric.buildActivity(SettingRecord.class, record).setup().get()
                .findViewById(R.id.listViewRecord);
        // The list fills after the activity is set up, so the test waits for a non-zero count
        // before it asserts the exact size.
        Service.until(() -> list.getCount() > 0);

        // Row 0 holds the RESET just sent, listed under the label "Restart" with the no-answer
        // text. Row 1 already has an answer ending in " OK".
        assertEquals(3, list.getCount());
        assertEquals("Restart", row(list, 0).get("command"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_no_answer), row(list, 0).get("answer"));
        assertEquals("Locate now", row(list, 1).get("command"));
        assertTrue(row(list, 1).get("answer").endsWith(" OK"));
    }

    /**
     * The unchecked cast is needed because getItemAtPosition returns Object, while each row is
     * read as a map of strings keyed by column name.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> row(ListView list, int position) {
        return (Map<String, String>) list.getItemAtPosition(position);
    }
}
