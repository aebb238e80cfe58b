/*
 * Tests the path from the splash screen through Login: the tabs, the remembered fields, input
 * checks, the privacy and terms dialogs, and user or device login against the tracker server.
 * Login reads and writes the shared AppPrefs, so tests seed preferences before open and assert on
 * them afterwards. The static helpers open, enter, tapLogin and press are also used by
 * MainHomeTest. Network replies are awaited with Service.until, and dialog and spinner listeners
 * run after idling the main looper.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import com.yw.acsh.ats.R;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import map.MapFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Started per test instance. The default locale is saved here so that tearDown can undo the
     * Locale.CHINA set by the privacy test.
     */
    private final TrackerServer server = Service.start();
    private final Locale locale = Locale.getDefault();
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    static Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    static void enter(Login login, int tab, String name, String pass) {
        // The tab is switched first so the typed text belongs to that tab. Each tab keeps its own
        // account and password, as tabsKeepTheirOwnAccount shows.
        login.getTabHost().setCurrentTab(tab);
        ((EditText) login.findViewById(R.id.accountInput)).setText(name);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(pass);
    }

    /** Taps the login button past its one-second double-tap guard. */
    static void tapLogin(Login login) throws Exception {
        // Reflection resets the private lastClickTime to 0, so the guard sees more than a second
        // since the last tap. Idling runs whatever the click posted to the main looper.
        Field last = Login.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(login, 0L);
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog; its listener runs from the main looper. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Login login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensLoginAfterOneSecondAndFinishes() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Nothing is started at 900 ms; 100 ms more reaches exactly one second, when Login starts
        // and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(loading).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Login.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void tabsKeepTheirOwnAccountAndTheSpinnerStoresTheMapType() {
        Login login = open();
        TabHost tabs = login.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
        // Tab 0 takes a device serial and password, and tab 1 a user name and password.
        enter(login, 0, "868120300001106", "106106");
        enter(login, 1, "demo", "123456");
        assertEquals(login.getString(R.string.login_username), ((EditText) login.findViewById(R.id.accountInput)).getHint().toString());
        tabs.setCurrentTab(0);
        assertEquals("868120300001106", text(login, R.id.accountInput));
        assertEquals("106106", text(login, R.id.passwordInput));
        assertEquals(login.getString(R.string.login_account), ((EditText) login.findViewById(R.id.accountInput)).getHint().toString());
        tabs.setCurrentTab(1);
        assertEquals("demo", text(login, R.id.accountInput));
        assertEquals("123456", text(login, R.id.passwordInput));

        // The map type starts at 1, and spinner position 1 stores 2 once the main looper runs the
        // selection listener.
        assertEquals(1, prefs.getMapType());
        ((Spinner) login.findViewById(R.id.gridSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getMapType());
    }

    @Test
    public void rememberedPasswordRefillsOnlyWhenRemembered() {
        prefs.setLoginType(0);
        prefs.setUserName("demo");
        prefs.setUserPass("123456");
        prefs.setLoginRemember(true);
        Login login = open();
        // A stored login type of 0 opens the user tab, index 1.
        assertEquals(1, login.getTabHost().getCurrentTab());
        assertEquals("demo", text(login, R.id.accountInput));
        assertEquals("123456", text(login, R.id.passwordInput));
        assertTrue(((CheckBox) login.findViewById(R.id.rememberCheck)).isChecked());

        prefs.setLoginRemember(false);
        login = open();
        assertEquals("demo", text(login, R.id.accountInput));
        // When remember is off, the name is still refilled but the password stays empty.
        assertEquals("", text(login, R.id.passwordInput));
    }

    @Test
    public void loginChecksNamePerTabPasswordAndTerms() throws Exception {
        Login login = open();
        // The checks run in order: empty name on tab 0 gives the plate message; empty name on tab
        // 1 gives login_log_000; a name without a password gives login_log_001.
        tapLogin(login);
        assertEquals(login.getString(R.string.login_plate_log_000), toast());
        enter(login, 1, "", "");
        tapLogin(login);
        assertEquals(login.getString(R.string.login_log_000), toast());
        enter(login, 1, "demo", "");
        tapLogin(login);
        assertEquals(login.getString(R.string.login_log_001), toast());

        enter(login, 1, "demo", "123456");
        ((CheckBox) login.findViewById(R.id.agreeCheck)).setChecked(false);
        tapLogin(login);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.terms_title), shadowOf(terms).getTitle().toString());
        assertFalse(prefs.getPrivacy());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void privacyDialogOnFirstChineseStart() {
        Locale.setDefault(Locale.CHINA);
        Application app = (Application) RuntimeEnvironment.getApplication();
        // mapManager is cleared so the later assertion shows that accepting the privacy dialog
        // creates it.
        app.mapManager = null;
        Login login = open();
        // On a first start in Chinese the agreement starts unchecked and the privacy dialog is
        // shown at once.
        assertFalse(((CheckBox) login.findViewById(R.id.agreeCheck)).isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getPrivacy());
        assertNotNull(app.mapManager);

        prefs.setPrivacy(false);
        login = open();
        // Declining finishes Login and leaves privacy unset.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
        assertFalse(prefs.getPrivacy());
    }

    @Test
    public void userLoginLoadsTheDeviceListAndOpensMain() throws Exception {
        Login login = open();
        enter(login, 1, "demo", "123456");
        tapLogin(login);
        Service.until(() -> login.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getLoginType());
        assertEquals(1, prefs.getUserId());
        assertEquals(1001, prefs.getSelectedDevice());
        assertEquals("Car 106", prefs.getSelectedDeviceName());
        // The user's device list is cached with its 5 devices.
        assertEquals(5, Application.getCachedArray().length());
        // English locale picks Google, which falls back to Baidu without Play services
        assertEquals(2, prefs.getMapType());
        assertEquals("Baidu", MapFragment2.getMapType());
    }

    @Test
    public void userLoginKeepsTheDeviceSelectedBefore() throws Exception {
        // The stored user id equals the one the login returns (1), so the earlier selection of
        // 1003 is kept instead of the first device. Its model makes isXm true.
        prefs.setUserId(1);
        prefs.setSelectedDevice(1003);
        Login login = open();
        enter(login, 1, "demo", "123456");
        tapLogin(login);
        Service.until(() -> login.isFinishing());
        assertEquals(1003, prefs.getSelectedDevice());
        assertEquals("Pet 490", prefs.getSelectedDeviceName());
        assertTrue(prefs.isXm());
    }

    @Test
    public void deviceLoginStoresTheDeviceAndOpensTracking() throws Exception {
        // A device login overwrites user id 1 with 0 and stores the device's own id, model, serial
        // and password.
        prefs.setUserId(1);
        Login login = open();
        enter(login, 0, "868120300001490", "490490");
        tapLogin(login);
        Service.until(() -> login.isFinishing());
        assertEquals(DeviceTracking.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getLoginType());
        assertEquals(0, prefs.getUserId());
        assertEquals(1003, prefs.getSelectedDevice());
        assertEquals(490, prefs.getSelectedDeviceModel());
        assertEquals("868120300001490", prefs.getSelectedDeviceSn());
        assertEquals("490490", prefs.getUserPass());
    }

    @Test
    public void wrongCredentialsToastPerTab() throws Exception {
        Login login = open();
        enter(login, 1, "demo", "wrong");
        tapLogin(login);
        // Each tab has its own wrong-password message.
        Service.until(() -> login.getString(R.string.erroUsernamePassword).equals(toast()));
        enter(login, 0, "868120300001106", "wrong");
        tapLogin(login);
        Service.until(() -> login.getString(R.string.erroAccountPassword).equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void deviceListFailuresToast() {
        Login login = open();
        // onResponse is called directly with a login reply, so only the device-list fetch that
        // follows is exercised. userInfo is a JSON string nested inside the JSON reply.
        login.getTabHost().setCurrentTab(1);
        // a user the service has no devices for: 2002
        login.onResponse("Login", 0, "{\"state\":0,\"userInfo\":\"{\\\"userID\\\":2,\\\"timeZone\\\":\\\"UTC\\\",\\\"warnStr\\\":\\\"\\\"}\"}");
        Service.until(() -> login.getString(R.string.net_error).equals(toast()));
        // The failure toasts net_error, yet the alarm-alert flag is still set.
        assertTrue(prefs.getAlarmAlert());
        // no service at all
        System.setProperty(HttpRequest.SERVER_PROPERTY, "http://127.0.0.1:1");
        login.onResponse("Login", 0, "{\"state\":0,\"userInfo\":\"{\\\"userID\\\":1,\\\"timeZone\\\":\\\"UTC\\\",\\\"warnStr\\\":\\\"\\\"}\"}");
        Service.until(() -> login.getString(R.string.canst_connet).equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleMapStaysWhenPlayServicesAreThere() throws Exception {
        // With Play services installed, even a tap with empty fields, which only toasts, leaves
        // the map type at 1 and the map on Google.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Login login = open();
        enter(login, 1, "", "");
        tapLogin(login);
        assertEquals(1, prefs.getMapType());
        assertEquals("Google", MapFragment2.getMapType());
    }

    @Test
    public void backAsksBeforeExit() {
        Login login = open();
        // The back key goes through onKeyDown. The negative button leaves the process alone and
        // the positive one kills it.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dialog_exit), shadowOf(dialog).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
