/*
 * Checks DeviceList inside Main's tabs and how back on a tab is handled. The first test fills the
 * app's device cache through a real GetDeviceList request to the local tracker server. It then
 * builds Main, opens the list from the tab's own intent and taps the second device. The second
 * test makes a tab activity a child of Main and checks that back shows Main's exit dialog instead
 * of finishing the tab.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.yw.acsh.ats.R;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickingADeviceReturnsMainToTrackingWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setLoginType(0);
        prefs.setUserId(1);
        prefs.setSelectedDevice(1001);
        // the user's devices as Login caches them
        final String[] reply = new String[1];
        HttpRequest request = new HttpRequest(app, 1, false, "GetDeviceList");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ID", 1);
        request.setResponseListener((method, code, text) -> reply[0] = text);
        request.execute(params);
        // The listener only stores the reply text; the wait holds the test until it arrives.
        Service.until(() -> reply[0] != null);
        ((com.yw.util.Application) app).saveArray(new JSONObject(reply[0]).getJSONArray("arr"), reply[0]);

        final TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
        // Tab 1 holds the device list and tab 0 tracking, the tab the test later waits to return
        // to.
        tabs.setCurrentTab(1);
        // Robolectric's TabHost starts no tab content: the tab's own intent opens the list
        Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        DeviceList devices = Robolectric.buildActivity(DeviceList.class, tab).setup().get();
        ListView list = (ListView) devices.findViewById(R.id.listViewDevice);
        // Row 0 is checked because device 1001, the first in the list, is selected.
        assertTrue(list.isItemChecked(0));
        // Position 1 and id 1 pick the second device, 1002.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Picking a device switches Main back to tab 0; the wait covers any delay.
        Service.until(() -> tabs.getCurrentTab() == 0);

        // The prefs now hold device 1002's entry from the cache: its name, its icon value 23 and
        // the command string "1-0-1-0".
        assertEquals(1002, prefs.getSelectedDevice());
        assertEquals("Scooter 183", prefs.getSelectedDeviceName());
        assertEquals(23, prefs.getSelectedDeviceIcon());
        assertEquals("1-0-1-0", prefs.getCommand());
    }

    @Test
    public void backOnATabIsMainsExitDialog() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Message tab = Robolectric.buildActivity(Message.class).setup().get();
        // setParent makes tab.getParent() return Main, as it would for an activity inside Main's
        // tabs.
        shadowOf(tab).setParent(main);
        // Both DOWN and UP are sent, so the key reaches the tab whichever half it handles back on.
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The tab stays open; the dialog shown carries Main's exit message.
        assertFalse(tab.isFinishing());
        assertEquals(main.getString(R.string.dialog_exit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
