/*
 * Tests call start first, before the app reads its preferences, then until to wait on results
 * posted to the main looper; the two share no state, and the app reaches the server only through
 * the system property.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import tracker.TrackerServer;

/** Starts the tracker-service stand-in for a test, points the app at it, and waits for its replies. */
public final class Service {
    private Service() {
    }

    /**
     * A fresh stand-in (its data as shipped) on a free port, with the app's server setting pointing at it.
     * AppPrefs keeps its instance in a static, which would carry one test's preferences into the next.
     */
    public static TrackerServer start() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        try {
            TrackerServer server = TrackerServer.start(0);
            System.setProperty(HttpRequest.SERVER_PROPERTY, server.url());
            return server;
        } catch (Exception e) {
            // Wrapping the checked failure spares each test a throws clause and still fails it at
            // once.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on it), failing after 20 s. */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // idle runs every task already due on the main looper; checking after it lets a reply
            // posted earlier pass on the first loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets other threads post more work between idles instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 20 s");
    }
}
