/*
 * Runs the app in Robolectric from cold start to the first screen Loading hands off to, then saves
 * that screen as a PNG. Control runs in one straight line: the server starts, Loading is built,
 * the main looper advances so the splash's delayed start fires, the started intent is turned back
 * into an activity class and built, and its decor view is drawn into a bitmap. The three nested
 * classes are never called directly. They only take effect through the Config annotation's shadows
 * list, which puts them in place of Robolectric's default shadows for the tab classes.
 */
package com.yw.acsh.ats;

import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.yw.acsh.ats.activity.Loading;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import support.Service;
import tracker.TrackerServer;

/**
 * The README's start command: plays the host's part. It starts the tracker-service stand-in, points
 * the app at it, launches the launcher activity Loading, lets the 1 s splash pass, opens the screen
 * the splash starts (Login) and writes a screenshot of it to target/login.png. Robolectric's own
 * TabHost shadow records tabs without showing them: the empty shadows below let the framework's tab
 * code run, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {StartExample.RealTabActivity.class, StartExample.RealTabHost.class, StartExample.RealTabSpec.class})
public class StartExample {
    // Inherits ShadowActivityGroup's handling and adds nothing specific to TabActivity, so the
    // framework's own TabActivity methods run.
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Extends no shadow at all, so every TabSpec method runs real framework code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void start() throws Exception {
        TrackerServer server = Service.start();
        System.out.println("tracker-service stand-in at " + server.url());
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Advances the paused main looper by one second of virtual time so the start that Loading
        // queued runs; before that, getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(loading).getNextStartedActivity();
        // Reading the class name from the intent makes the screenshot follow whatever Loading
        // starts. Passing the intent keeps its extras, and setup() runs the lifecycle through
        // resume and lays the view out.
        View screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                .setup().get().getWindow().getDecorView();
        // Sized to the laid-out window: at the xhdpi, 360x640 dp qualifiers that is 720x1280 px.
        // draw only yields real pixels because of the NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory. The target directory must already exist, or
        // FileOutputStream throws.
        File png = new File("target/login.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + next.getComponent().getShortClassName() + ": " + png);
        server.stop();
    }
}
