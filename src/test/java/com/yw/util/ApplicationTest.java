/*
 * Checks the app's Application subclass and what it sets up: the crash handler it installs, the
 * map SDK that starts only after privacy is agreed, and the device list it caches in prefs. setUp
 * clears AppPrefs' static instance by reflection, so each test gets prefs bound to its own
 * application. dropCachedArray clears the static in-memory array, so the next read must come from
 * prefs.
 */
package com.yw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.common.AppPrefs;
import app.common.CrashHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private Application app;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        // The AppPrefs singleton sits in a static field that outlives one test's application.
        // Nulling it makes getInstance build a new one for this application.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (Application) RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
    }

    private static void dropCachedArray() throws Exception {
        Field cached = Application.class.getDeclaredField("cachedArray");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void crashHandlerWritesACrashLog() throws Exception {
        // The handler is already the default when the test starts, so installing it happens during
        // application start-up.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // With external storage marked mounted, the log goes under getExternalFilesDir("crash")
        // and is read back there by the returned name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the handler's own step (uncaughtException would then end the process)
        Method save = CrashHandler.class.getDeclaredMethod("saveCrashLog", Throwable.class);
        save.setAccessible(true);
        // A cause chain is passed, so the log must show both the outer exception and its cause.
        String name = (String) save.invoke(CrashHandler.getInstance(), new IllegalStateException("outer", new RuntimeException("inner")));
        String log = new String(Files.readAllBytes(new File(app.getExternalFilesDir("crash"), name).toPath()), "UTF-8");
        assertTrue(name.startsWith("crash-"));
        assertTrue(log.contains("IllegalStateException: outer"));
        assertTrue(log.contains("RuntimeException: inner"));
    }

    @Test
    public void baiduSdkStartsOnlyOncePrivacyIsAgreed() {
        // mapManager is cleared first, so the null check below reflects only this call made with
        // privacy off.
        app.mapManager = null;
        prefs.setPrivacy(false);
        app.initBaiduSdk();
        assertNull(app.mapManager);
        prefs.setPrivacy(true);
        app.initBaiduSdk();
        assertNotNull(app.mapManager);
    }

    @Test
    public void deviceListIsCachedInPrefsAndReadBack() throws Exception {
        dropCachedArray();
        assertNull(Application.getCachedArray());
        String reply = "{\"state\":0,\"arr\":[{\"id\":1001,\"name\":\"Car 106\"},{\"id\":1002,\"name\":\"Scooter 183\"}]}";
        // saveArray gets both the parsed arr and the raw reply. The cache is dropped again right
        // after, so the reads below come from prefs and not from memory.
        app.saveArray(new JSONObject(reply).getJSONArray("arr"), reply);
        dropCachedArray();
        assertEquals(2, Application.getCachedArray().length());
        assertEquals("Scooter 183", Application.getCachedArray().getJSONObject(1).getString("name"));
    }
}
