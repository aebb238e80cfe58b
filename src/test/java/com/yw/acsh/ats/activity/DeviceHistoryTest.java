/*
 * Checks DeviceHistory's range check and its hand-off to DeviceHistoryView against the local
 * tracker server. pick replaces the date picker by feeding a result straight back to the screen.
 * query presses the query button and waits until the screen starts its next activity. The intent
 * from that start then builds the replay screen, so each range's points are checked on the real
 * replay.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceHistoryTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    private static void pick(DeviceHistory screen, int button, int daysBack) {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The click is also recorded in the plain started-activity list. Removing it there keeps
        // the later assertNull and query's wait limited to starts that come after the pick.
        shadowOf(screen).getNextStartedActivity();
        // The "Date" extra holds DateUtils.getDateOffset's string for the offset, e.g. -1 for
        // yesterday.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("Date", DateUtils.getDateOffset(daysBack)));
    }

    private static Intent query(DeviceHistory screen) {
        screen.findViewById(R.id.historyQuery).performClick();
        // peek leaves the intent queued, so the next line can take it.
        Service.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aRangeOpensTheReplayWithItsPoints() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1001);
        DeviceHistory screen = Robolectric.buildActivity(DeviceHistory.class).setup().get();
        // an end before the start (today) is refused
        pick(screen, R.id.historyEndDate, -1);
        screen.findViewById(R.id.historyQuery).performClick();
        assertEquals(screen.getString(R.string.tipTimeIncorrect), ShadowToast.getTextOfLatestToast());
        // A null result proves the refused range started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // yesterday: six points (one stop of two positions shows once)
        pick(screen, R.id.historyStartDate, -1);
        DeviceHistoryView replay = Robolectric.buildActivity(DeviceHistoryView.class, query(screen)).setup().get();
        SeekBar progress = (SeekBar) replay.findViewById(R.id.progressSeekBar);
        // A maximum of 5 gives progress steps 0 to 5, one per point, six in all.
        Service.until(() -> progress.getMax() == 5);
        // The replay leaves AppPrefs.extraText null once it has been set up.
        assertNull(AppPrefs.extraText);

        // a day without points
        pick(screen, R.id.historyStartDate, -4);
        pick(screen, R.id.historyEndDate, -4);
        DeviceHistoryView empty = Robolectric.buildActivity(DeviceHistoryView.class, query(screen)).setup().get();
        // The empty replay finishes itself; waiting on isFinishing covers the time the reply
        // takes.
        Service.until(() -> empty.isFinishing());
        assertEquals(empty.getString(R.string.NoHistory), ShadowToast.getTextOfLatestToast());
    }
}
