/*
 * Tests Main's tabs and the Home menu screen against the tracker server. setUp selects Car 106 (id
 * 1001, model 106) in AppPrefs. asUser reproduces what a user login leaves behind, a cached device
 * list. Tests open Main or Home, then check tab contents, menu labels and started activities.
 * Dialog buttons are pressed through LoginFlowTest.press. The Home controller is kept so that
 * tearDown can pause it before the server stops.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yw.acsh.ats.R;
import com.yw.acsh.ats.service.Alert;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    private final TrackerServer server = Service.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;
    /**
     * The controller stays null unless openHome ran, and tearDown checks for that.
     */
    private ActivityController<Home> home;

    @Before
    public void setUp() throws Exception {
        prefs = AppPrefs.getInstance(app);
        prefs.setSelectedDevice(1001);
        prefs.setSelectedDeviceName("Car 106");
        prefs.setSelectedDeviceModel(106);
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause(); // ends the status poller
        }
        server.stop();
    }

    /** A user session as Login leaves it: the user's device list cached. */
    private void asUser() {
        // asUser sets login type 0 and user id 1, fetches GetDeviceList for ID 1 and caches its
        // "arr" through saveArray as Login does. The one-element array lets the listener lambda
        // hand the reply back.
        prefs.setLoginType(0);
        prefs.setUserId(1);
        final String[] reply = new String[1];
        HttpRequest request = new HttpRequest(app, 1, false, "GetDeviceList");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ID", 1);
        request.setResponseListener((method, code, text) -> reply[0] = text);
        request.execute(params);
        Service.until(() -> reply[0] != null);
        try {
            ((com.yw.util.Application) app).saveArray(new JSONObject(reply[0]).getJSONArray("arr"), reply[0]);
        } catch (JSONException e) {
            // A reply that is not the expected JSON fails the test as an assertion rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private Home openHome() {
        home = Robolectric.buildActivity(Home.class).setup();
        return home.get();
    }

    /** The labels of a menu table's cells (or of one row), in order. */
    private static List<String> labels(ViewGroup group) {
        // Rows are flattened recursively, and every other child is read through its menuTextView1.
        // Empty filler cells therefore show up as "".
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TableRow) {
                out.addAll(labels((TableRow) child));
            } else {
                out.add(((TextView) child.findViewById(R.id.menuTextView1)).getText().toString());
            }
        }
        return out;
    }

    /**
     * cell searches row by row, cell by cell, and returns the first cell whose label matches. A
     * missing label fails the test.
     */
    private static View cell(ViewGroup table, String text) {
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (text.equals(((TextView) row.getChildAt(c).findViewById(R.id.menuTextView1)).getText().toString())) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** The screen a tab opens (Robolectric's TabHost keeps the specs and starts no tab activity). */
    private static String content(TabHost tabs, String tag) {
        TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tag);
        // A null spec means the tab was never added for this login type.
        return spec == null ? null : shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void mainTabsFollowTheLoginTypeAndTheDeviceBroadcastReturnsToTracking() {
        asUser();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TabHost tabs = main.getTabHost();
        assertEquals(DeviceTracking.class.getName(), content(tabs, "tab_home"));
        assertEquals(DeviceList.class.getName(), content(tabs, "tab_list"));
        assertEquals(Message.class.getName(), content(tabs, "tab_message"));
        assertEquals(UserInfo.class.getName(), content(tabs, "tab_my"));
        // Moving to tab 2 and then sending the package's ".device" broadcast must bring Main back
        // to tab 0.
        tabs.setCurrentTab(2);
        main.sendBroadcast(new Intent(main.getPackageName() + ".device"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getCurrentTab());

        // For a device login, Main has no list tab and its message tab opens DeviceMessage.
        prefs.setLoginType(1);
        prefs.setUserId(0);
        tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
        assertNull(content(tabs, "tab_list"));
        assertEquals(DeviceMessage.class.getName(), content(tabs, "tab_message"));
        assertEquals(UserInfo.class.getName(), content(tabs, "tab_my"));
    }

    @Test
    public void backOnMainAsksBeforeExit() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_exit), shadowOf(dialog).getMessage().toString());
        LoginFlowTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void homeShowsTheStatusLineAndTheUsersFullMenu() {
        asUser();
        // These two preferences are set before open because Home builds its menu from them, which
        // gives the full menu below.
        prefs.setNew201803(1);
        prefs.setMapType(2);
        final Home screen = openHome();
        final TextView status = (TextView) screen.findViewById(R.id.topBarTextView);
        // The status line starts with the device name, the state label and a space; the rest of
        // the line varies.
        Service.until(() -> status.getText().toString().startsWith("Car 106 " + screen.getString(R.string.main_state_2) + " "));

        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.home_menu_fragment_page_menu1);
        assertEquals(Arrays.asList(screen.getString(R.string.main_text_main), screen.getString(R.string.main_text_speed),
                screen.getString(R.string.main_text_edit), screen.getString(R.string.main_text_nav),
                screen.getString(R.string.main_text_offline), screen.getString(R.string.main_text_alarm),
                screen.getString(R.string.main_text_logout), ""), labels(menu));
        // The menu fits on one page, so the page indicator viewGroup is hidden.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.viewGroup).getVisibility());
        assertEquals(Arrays.asList(screen.getString(R.string.main_tool_favor), screen.getString(R.string.main_tool_zone),
                screen.getString(R.string.main_tool_watch), screen.getString(R.string.main_tool_device)),
                labels((ViewGroup) screen.findViewById(R.id.tableRow1)));

        cell(menu, screen.getString(R.string.main_text_speed)).performClick();
        assertEquals(Report.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceLoginHomeLeavesOutUserReportAndBaiduEntries() throws Exception {
        // the van's service account has no reports
        Login login = LoginFlowTest.open();
        LoginFlowTest.enter(login, 0, "868120300001020", "020020");
        LoginFlowTest.tapLogin(login);
        Service.until(() -> login.isFinishing());
        // Unlike the user menu, speed, edit, nav and offline are left out, as is the watch tool.
        // Empty cells fill the remaining grid slots.
        prefs.setMapType(1);
        Home screen = openHome();
        assertEquals(Arrays.asList(screen.getString(R.string.main_text_main), screen.getString(R.string.main_text_alarm),
                screen.getString(R.string.main_text_logout), ""),
                labels((ViewGroup) screen.findViewById(R.id.home_menu_fragment_page_menu1)));
        assertEquals(Arrays.asList(screen.getString(R.string.main_tool_favor), screen.getString(R.string.main_tool_zone),
                screen.getString(R.string.main_tool_device), ""), labels((ViewGroup) screen.findViewById(R.id.tableRow1)));
    }

    @Test
    public void statusForADeviceTheServiceDoesNotKnowLogsOut() {
        // The service knows no device 9999, so the status request makes Home finish and open
        // Login.
        prefs.setSelectedDevice(9999);
        final Home screen = openHome();
        Service.until(() -> screen.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionClosesEveryScreenAndOpensLogin() {
        asUser();
        // A non-empty key is set so that logout clearing it to "" is visible.
        prefs.setKey2018("session");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Home screen = openHome();
        // Opening Home starts Alert, and a confirmed logout stops it.
        assertEquals(Alert.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.home_menu_fragment_page_menu1);

        cell(menu, screen.getString(R.string.main_text_logout)).performClick();
        // Cancelling the logout dialog leaves Home open.
        LoginFlowTest.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!screen.isFinishing());

        cell(menu, screen.getString(R.string.main_text_logout)).performClick();
        LoginFlowTest.press(DialogInterface.BUTTON_POSITIVE);
        // Confirming finishes Main as well as Home, clears the session key, stops Alert and opens
        // Login.
        assertTrue(main.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals("", prefs.getKey2018());
        assertEquals(Alert.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
