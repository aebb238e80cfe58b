/*
 * Checks the Report screen for the selected device 1001. Start and end dates are picked through
 * CalendarView, and the trip or stop tab chooses the kind of report. The service reply is passed
 * on to ReportView as a JSON string in the "reports" extra, with "TF" telling stops from trips.
 * Date errors and missing data are shown as toasts and open nothing.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
public class ReportTest {
    private TrackerServer server = Service.start();

    @Before
    public void device() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(1001);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Report open(Intent intent) {
        // The intent may carry a DeviceID extra to report on a device other than the selected one.
        return Robolectric.buildActivity(Report.class, intent).setup().get();
    }

    /** Picks a date on the start (0) or end (1) button as CalendarView hands it back. */
    private static void pick(Report report, int button, int dayOffset) {
        report.findViewById(button == 0 ? R.id.startDate : R.id.endDate).performClick();
        // The calendar is opened for a result with a limit extra of -2, the same offset as the
        // default end date.
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        // startActivityForResult also records the intent in the plain started-activity queue.
        // Draining it here keeps reportViewOpened from finding the calendar intent first.
        shadowOf(report).getNextStartedActivity();
        assertEquals(CalendarView.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(-2, asked.intent.getIntExtra("limit", 0));
        // Hands the picked day back as CalendarView would, in the DateUtils format that the button
        // then shows.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("Date", DateUtils.getDateOffset(dayOffset)));
    }

    private static Intent reportViewOpened(Report report) {
        // The report request is asynchronous, and ReportView starts only once the reply arrives.
        Service.until(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent opened = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportView.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, opened.getIntExtra("DeviceID", 0));
        return opened;
    }

    @Test
    public void tripReportOfTheDatesPicked() throws Exception {
        Report report = open(new Intent());
        // The end date defaults to two days ago.
        assertEquals(DateUtils.getDateOffset(-2), ((Button) report.findViewById(R.id.endDate)).getText().toString());
        pick(report, 0, -3);
        assertEquals(DateUtils.getDateOffset(-3), ((Button) report.findViewById(R.id.startDate)).getText().toString());
        report.findViewById(R.id.btnReport).performClick();

        Intent opened = reportViewOpened(report);
        assertFalse(opened.getBooleanExtra("TF", true));
        JSONArray rows = new JSONObject(opened.getStringExtra("reports")).getJSONArray("reports");
        // A start of three days ago and an end of two days ago give two daily rows. The first
        // row's date is the start date with dashes in place of slashes.
        assertEquals(2, rows.length());
        assertEquals(DateUtils.getDateOffset(-3).replace('/', '-'), rows.getJSONObject(0).getString("createDate"));
    }

    @Test
    public void stopTabAsksForStops() throws Exception {
        Report report = open(new Intent());
        report.findViewById(R.id.titleButton2).performClick();
        // Selecting the stop tab colours it with webColor01 and dims the trip tab to weakWhite.
        int chosen = report.getResources().getColor(R.color.webColor01);
        assertEquals(chosen, ((TextView) report.findViewById(R.id.reportTab2)).getCurrentTextColor());
        assertEquals(report.getResources().getColor(R.color.weakWhite),
                ((TextView) report.findViewById(R.id.reportTab1)).getCurrentTextColor());
        report.findViewById(R.id.btnReport).performClick();

        Intent opened = reportViewOpened(report);
        assertTrue(opened.getBooleanExtra("TF", false));
        JSONObject stop = new JSONObject(opened.getStringExtra("reports")).getJSONArray("reports").getJSONObject(0);
        // The reply passed on is the stop report, whose rows hold timediffMinute.
        assertTrue(stop.has("timediffMinute"));
    }

    @Test
    public void anEndBeforeTheStartAsksNothing() {
        Report report = open(new Intent());
        // An end date of three days ago lies before the default start, so the screen shows the
        // tipTimeIncorrect toast and opens nothing.
        pick(report, 1, -3);
        report.findViewById(R.id.btnReport).performClick();
        assertEquals(report.getString(R.string.tipTimeIncorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void noDataAndFailureAreToasted() {
        // device 1005 has no positions; device 9999 is unknown to the service
        Report empty = open(new Intent().putExtra("DeviceID", 1005));
        empty.findViewById(R.id.btnReport).performClick();
        // A known device with no positions gets the no-data toast.
        Service.until(() -> empty.getString(R.string.labNoData).equals(ShadowToast.getTextOfLatestToast()));

        Report unknown = open(new Intent().putExtra("DeviceID", 9999));
        unknown.findViewById(R.id.titleButton2).performClick();
        unknown.findViewById(R.id.btnReport).performClick();
        // Device 9999 makes the service call fail, so the failure toast is shown and ReportView is
        // not opened.
        Service.until(() -> unknown.getString(R.string.tipRequestFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
