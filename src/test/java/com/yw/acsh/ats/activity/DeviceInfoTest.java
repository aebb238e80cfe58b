/*
 * Covers DeviceInfo against the local tracker server: showing a device's details, editing and
 * saving the name, plate and icon, a refused save, an unknown device, and copying the ICCID. open
 * selects the device in AppPrefs, clears toasts, builds the screen and waits for either details or
 * an error toast. save drives the edit button's two presses around typing a name. Reopening the
 * screen later proves that saved values come back from the server.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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
public class DeviceInfoTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    private static DeviceInfo open(int device) {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSelectedDevice(device);
        // Clearing toasts first means any toast seen during the wait belongs to this screen. The
        // null check after the second open in the ICCID test relies on this.
        ShadowToast.reset();
        DeviceInfo info = Robolectric.buildActivity(DeviceInfo.class).setup().get();
        // Either condition ends the wait: DeviceID text for a known device, or a toast for an
        // error.
        Service.until(() -> text(info, R.id.DeviceID).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return info;
    }

    private static String text(DeviceInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** Presses edit (boxes open), types the name, presses again (save) and waits for the toast. */
    private static void save(DeviceInfo info, String name, int toast) {
        // The first press opens the edit boxes, as asserted next; the second press saves.
        info.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.etDeviceName).getVisibility());
        ((EditText) info.findViewById(R.id.etDeviceName)).setText(name);
        info.findViewById(R.id.edit).performClick();
        // Waits for the exact expected toast, so the wrong toast keeps waiting instead of passing.
        Service.until(() -> info.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsEditedAndSaved() {
        DeviceInfo info = open(1002);
        assertEquals(View.VISIBLE, info.findViewById(R.id.edit_layout).getVisibility());
        assertEquals("Scooter 183", text(info, R.id.DeviceName));
        assertEquals("868120300001183", text(info, R.id.DeviceID));
        assertEquals("2029-06-30", text(info, R.id.leftDay));
        assertEquals("GT183", text(info, R.id.Type));
        assertEquals("Scooter 183", text(info, R.id.etDeviceName));
        assertTrue(((RadioButton) info.findViewById(R.id.deviceIcon2)).isChecked());
        // Opening the screen also writes the device's icon value into AppPrefs, not only the radio
        // choice.
        assertEquals(23, AppPrefs.getInstance(info).getSelectedDeviceIcon());

        info.findViewById(R.id.deviceIcon30).performClick();
        ((EditText) info.findViewById(R.id.etCarNum)).setText(" B-183 ");
        save(info, "Scooter A", R.string.savedSuccess);
        assertEquals("Scooter A", text(info, R.id.DeviceName));
        assertEquals("B-183", text(info, R.id.CarNum));
        assertEquals(View.VISIBLE, info.findViewById(R.id.DeviceName).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.etDeviceName).getVisibility());
        // Picking deviceIcon30 stores 30 in the prefs once the save succeeds.
        assertEquals(30, AppPrefs.getInstance(info).getSelectedDeviceIcon());

        // A second open fetches the details again, so these asserts show the save reached the
        // server.
        DeviceInfo again = open(1002);
        assertEquals("Scooter A", text(again, R.id.DeviceName));
        assertTrue(((RadioButton) again.findViewById(R.id.deviceIcon30)).isChecked());
    }

    @Test
    public void aRefusedSaveKeepsTheBoxesOpen() {
        DeviceInfo info = open(1001);
        // An empty name is refused with savedError; the boxes stay open and the shown name is
        // unchanged.
        save(info, "", R.string.savedError);
        assertEquals(View.VISIBLE, info.findViewById(R.id.etDeviceName).getVisibility());
        assertEquals("Car 106", text(info, R.id.DeviceName));
    }

    @Test
    public void anUnknownDeviceIsNeitherShownNorSaved() {
        // Device 9999 is unknown to the server: loading gives GetLastGeoError, and a save attempt
        // gives savedErrorNoNet.
        DeviceInfo info = open(9999);
        assertEquals(info.getString(R.string.GetLastGeoError), ShadowToast.getTextOfLatestToast());
        save(info, "Car", R.string.savedErrorNoNet);
        assertEquals(View.VISIBLE, info.findViewById(R.id.etDeviceName).getVisibility());
    }

    @Test
    public void theIccidIsCopiedWhenThereIsOne() {
        DeviceInfo info = open(1001);
        info.findViewById(R.id.iccid).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Device 1001's ICCID is placed as the clipboard's primary clip, and a toast confirms it.
        assertEquals("89860412345678901061", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(info.getString(R.string.ICCIDCoppied), ShadowToast.getTextOfLatestToast());

        DeviceInfo none = open(1003);
        none.findViewById(R.id.iccid).performClick();
        // Device 1003 has no ICCID, so the click shows no toast; the reset inside open makes null
        // a meaningful result.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
