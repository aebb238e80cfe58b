/*
 * Drives the device Setting screen against a local TrackerServer. It checks which menu entries and
 * icons a device model gets, which screens the entries open, and how a settings command is sent
 * and its result polled. open() prepares AppPrefs as a logged-in device and waits for the loading
 * dialog that reads the settings to close. menu() and tap() read and click the list, and field()
 * reaches a dialog's edit boxes. call() posts a form straight to the server, without the app, to
 * check what the server recorded.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    /** Setting for a device of the stand-in, logged in as that device, its settings read. */
    private Setting open(int device, int model, String flags) {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Setting takes the device, model, serial and command flags from AppPrefs when it is set
        // up, so all of them are written before the activity is built.
        prefs.setLoginType(1);
        prefs.setSelectedDevice(device);
        prefs.setSelectedDeviceModel(model);
        // The serial is the prefix with the device id appended, for example 1001 gives
        // "868120300001001".
        prefs.setSelectedDeviceSn("86812030000" + device);
        prefs.setCommand(flags);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // The wait ends when the latest dialog is not a ProgressDialog, or is one that no longer
        // shows. A read that never showed a dialog therefore does not hold the test.
        Service.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        return setting;
    }

    private static List<String> menu(Setting setting) {
        ListView list = (ListView) setting.findViewById(R.id.listview);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView gets no view to recycle, so each row is inflated fresh and its title read.
            // This yields the texts in adapter order, which tap() uses to find positions.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    /** Taps the menu entry with this text and returns the dialog it opens. */
    private static AlertDialog tap(Setting setting, int text) {
        ListView list = (ListView) setting.findViewById(R.id.listview);
        // The position is the index of the resource's text in menu(), so the lookup follows
        // whatever order the model's menu has.
        list.performItemClick(null, menu(setting).indexOf(setting.getString(text)), 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static EditText field(AlertDialog dialog, int index) {
        // The cast takes the dialog's custom view as a LinearLayout whose children are the edit
        // fields, so index 0 is the first field.
        return (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(index);
    }

    /** The JSON a stand-in method answers, as the app's HttpRequest reads it. */
    private String call(String method, String form) throws Exception {
        // The method name is appended to the server's URL. setDoOutput makes HttpURLConnection
        // send the form as a POST body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + method).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply wraps the JSON as the text of a string element. The substring runs from
            // just after the opening tag's '>' to the last closing tag. The three entities are
            // then unescaped with &amp; last, so "&amp;lt;" turns into "&lt;" and not "<".
            return xml.substring(xml.indexOf('>', xml.indexOf("<string")) + 1, xml.lastIndexOf("</string>"))
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
    }

    @Test
    public void listsTheModelsEntriesWithIconsAndTheFlagsOnlyOnes() {
        // Model 183 with flags "1-0-1-0" must give exactly these thirteen entries, in this order.
        Setting setting = open(1002, 183, "1-0-1-0");
        List<String> menu = menu(setting);
        int[] expected = {2131493169, 2131493276, 2131493337, 2131492990, 2131493298, 2131493101, 2131493299,
                2131493133, 2131493284, 2131493073, 2131493288, 2131493069, 2131492992};
        assertEquals(expected.length, menu.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(setting.getString(expected[i]), menu.get(i));
        }
        ListView list = (ListView) setting.findViewById(R.id.listview);
        ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
        // Row 0's icon is compared by the resource id it was created from. Row 8 uses the generic
        // menu_icon_more drawable.
        assertEquals(2131100030, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon = (ImageView) list.getAdapter().getView(8, null, list).findViewById(R.id.icon);
        assertEquals(R.drawable.menu_icon_more, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the dialogs open with what the device reported
        assertEquals("13900000000", field(tap(setting, 2131492990), 0).getText().toString());
        assertEquals("13900000001", field(tap(setting, 2131493298), 0).getText().toString());

        // a model with no menu of its own lists the command flags' entries and the two screens
        setting = open(1004, 20, "1-1-0-0");
        assertEquals(4, menu(setting).size());
        assertEquals(setting.getString(2131493170), menu(setting).get(1));
    }

    @Test
    public void entriesAndTheRecordButtonOpenTheirScreens() {
        // Model 106 with empty flags. Each started activity is taken from the shadow's queue of
        // started intents in the order the clicks happened.
        Setting setting = open(1001, 106, "");
        tap(setting, 2131493069);
        assertEquals(DeviceInfo.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        tap(setting, 2131492992);
        assertEquals(Password.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.device_set_info).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(SettingRecord.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aDialogSendsItsCommandAndTheResultIsPolledUntilTheDeviceAnswers() throws Exception {
        // model 106 sets its upload interval with D1
        final Setting setting = open(1001, 106, "");
        // The field opens with the device's current interval, 30, and is changed to 45 before the
        // positive button sends it.
        AlertDialog dialog = tap(setting, 2131493337);
        assertEquals("30", field(dialog, 0).getText().toString());
        field(dialog, 0).setText("45");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // accepted: the loading dialog waits while the result is polled (the device answers the second
        // poll, sent 5 s after the first)
        Service.until(() -> {
            // Each round moves the paused main looper on by one second, so delayed posts such as
            // the 5 s poll run. The wait ends once the accepted toast has shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.showedToast(setting.getString(2131493011));
        });
        // The loading dialog is the first shown dialog that is not an AlertDialog, since every
        // menu dialog is one.
        final Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog)).findFirst().get();
        Service.until(() -> !loading.isShowing());
        // The command list is read from the server directly, page 1 of 10. arr[0] is taken as the
        // command just sent, which must be D1 with paramter 45 and isResponse 1.
        JSONObject command = new JSONObject(call("GetCommandList", "DeviceID=1001&PageNo=1&PageCount=10&TimeZone=8"))
                .getJSONArray("arr").getJSONObject(0);
        assertEquals("D1", command.getString("commandType"));
        assertEquals("45", command.getString("paramter"));
        assertEquals(1, command.getInt("isResponse"));
        // the settings are read again, and the dialog opens with the new interval
        Service.until(() -> "45".equals(field(tap(setting, 2131493337), 0).getText().toString()));
    }

    @Test
    public void anUnansweredCommandTimesOutAfter30SecondsAndItsTimerEnds() throws Exception {
        final Setting setting = open(1001, 106, "");
        // Threads alive before the send are noted, so the end can check that no new thread named
        // like java.util.Timer's "Timer-" threads is left.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AlertDialog dialog = tap(setting, 2131493337);
        field(dialog, 0).setText("45");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the main looper's clock stands still, so the second poll, which the device would answer, never goes
        long end = System.currentTimeMillis() + 30500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Service.until(() -> ShadowToast.showedToast(setting.getString(R.string.warn_time_out)));
        // Once the timeout toast has shown, no loading dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog)).noneMatch(Dialog::isShowing));
        Service.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")));
    }

    @Test
    public void errorCodesAndFailedResultsAreToldWithoutWaiting() {
        // the offline van: the service refuses the command with -1
        final Setting setting = open(1004, 20, "1-1-0-0");
        // Device 1004, model 20, flags "1-1-0-0". The first entry's dialog is confirmed as it
        // opened.
        tap(setting, 2131493169).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Service.until(() -> ShadowToast.showedToast(setting.getString(R.string.warn_invalid_account)));
        // no loading dialog, no poll
        assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(d -> d instanceof AlertDialog));

        // a poll for a command the service does not know
        setting.onResponse("GetResponse", 2, "{\"state\":2002}");
        assertTrue(ShadowToast.showedToast(setting.getString(R.string.invalid_command)));
        setting.onResponse("GetResponse", 2, "{\"state\":1}");
        assertTrue(ShadowToast.showedToast(setting.getString(R.string.command_failed)));
        // a send that got no reply starts no wait
        setting.onResponse("SendCommandByAPP", 1, "");
        assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(d -> d instanceof AlertDialog));
        // a result not in yet is asked for again later, and the screen is not held meanwhile
        long start = System.currentTimeMillis();
        // The bound of under a second shows that a reply with isResponse 0 returns at once, so any
        // later poll is scheduled and not waited for on this thread.
        setting.onResponse("GetResponse", 2, "{\"state\":0,\"isResponse\":0}");
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
