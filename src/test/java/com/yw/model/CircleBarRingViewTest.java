/*
 * Checks how CircleBar and RingView draw. Each is rendered into a plain Canvas, and the arcs,
 * circles and text are read back from Robolectric's ShadowCanvas, which keeps that record in
 * legacy graphics mode. CircleBar's animation is stepped by hand with getTransformation at chosen
 * times, and drawn() renders the frame that results.
 */
package com.yw.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CircleBarRingViewTest {
    @Test
    public void circleBarDrawsTheShareItIsGiven() {
        CircleBar bar = new CircleBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The 500 by 800 exact specs give a measured height of 500, the smaller side.
        assertEquals(500, bar.getMeasuredHeight());
        bar.setMax(1024);
        bar.animateTo(723.5, 1500);
        // halfway whole megabytes, at the end the exact value
        bar.getAnimation().getTransformation(0, new Transformation());
        bar.getAnimation().getTransformation(750, new Transformation());
        // Halfway, 723.5 / 2 = 361.75, shown cut down to whole megabytes as 361.0MB.
        assertEquals("361.0MB", drawn(bar).getDrawnTextEvent(1).text);
        bar.getAnimation().getTransformation(1500, new Transformation());
        ShadowCanvas canvas = drawn(bar);
        assertEquals(3, canvas.getArcPaintHistoryCount());
        assertEquals(-90, canvas.getDrawnArc(2).startAngle, 0);
        // The third arc is the value's arc. It starts at -90, the top, and sweeps 723.5 * 360 /
        // 1024 ≈ 254.35 degrees. 723.5 / 1024 ≈ 70.65%, which shows to one decimal as 70.7%.
        assertEquals(723.5 * 360 / 1024, canvas.getDrawnArc(2).sweepAngle, 0.01);
        assertEquals("70.7%", canvas.getDrawnTextEvent(0).text);
        assertEquals("723.5MB", canvas.getDrawnTextEvent(1).text);
        assertEquals("left", canvas.getDrawnTextEvent(2).text);
    }

    @Test
    public void circleBarTakesItsShareOfTheTimeInAnyLocale() {
        Locale locale = Locale.getDefault();
        // German uses a decimal comma. The old default is restored in finally, so later tests keep
        // their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            CircleBar bar = new CircleBar(RuntimeEnvironment.getApplication());
            bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            bar.animateTo(3000, 1500);
            // half of the 6000 default max takes half the time
            bar.setAnimationTime(1000);
            assertEquals(500, bar.getAnimation().getDuration());
            // a decimal comma in the locale still ends on the share
            bar.getAnimation().getTransformation(0, new Transformation());
            bar.getAnimation().getTransformation(500, new Transformation());
            // At 500 ms, the full duration, the share is 3000 / 6000 = 50.0%, written with a point
            // even under German.
            assertEquals("50.0%", drawn(bar).getDrawnTextEvent(0).text);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * A Canvas with no bitmap is enough, because in legacy mode ShadowCanvas records each draw
     * call.
     */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void ringViewDrawsADiscAndItsEdge() {
        RingView ring = new RingView(RuntimeEnvironment.getApplication());
        ring.layout(0, 0, 300, 400);
        // radius is set on the field after layout. Both circles are centred at 150, half the 300
        // width. The disc is drawn at half the radius, 50, and the edge at the radius, 100.
        ring.radius = 100;
        ShadowCanvas canvas = drawn(ring);
        assertEquals(2, canvas.getCirclePaintHistoryCount());
        assertEquals(150, canvas.getDrawnCircle(0).centerY, 0);
        assertEquals(50, canvas.getDrawnCircle(0).radius, 0);
        assertEquals(100, canvas.getDrawnCircle(1).radius, 0);
        assertEquals(150, canvas.getDrawnCircle(1).centerX, 0);
    }
}
