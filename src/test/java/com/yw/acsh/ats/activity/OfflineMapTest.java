/*
 * Walks the first city row of OfflineMap through download and removal. Progress is driven by
 * advancing the main looper's clock instead of waiting in real time. No tracker service is started
 * for this screen.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    @Test
    public void downloadsAndRemovesACity() {
        OfflineMap screen = Robolectric.buildActivity(OfflineMap.class).setup().get();
        View row = ((LinearLayout) screen.findViewById(R.id.offmapCities)).getChildAt(0);
        TextView state = (TextView) row.findViewById(R.id.offmapCityState);
        assertEquals("Not downloaded", state.getText().toString());

        row.findViewById(R.id.offmapDownload).performClick();
        // The download button is disabled while the download runs and is enabled again only after
        // removal.
        assertFalse(row.findViewById(R.id.offmapDownload).isEnabled());
        // Each second of looper time moves the progress by half: 50% after one second, finished
        // after two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Downloading 50%", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Downloaded", state.getText().toString());

        row.findViewById(R.id.offmapRemove).performClick();
        assertEquals("Not downloaded", state.getText().toString());
        assertTrue(row.findViewById(R.id.offmapDownload).isEnabled());
    }
}
