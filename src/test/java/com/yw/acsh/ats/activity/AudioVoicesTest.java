/*
 * Exercises the Audio screen's voice list against the local tracker server. It covers loading
 * device 1001's voices, pull-down paging, tap to play and tap to stop, recording with the poll
 * that follows, and how onResponse treats an empty reply and a pending one. Each test seeds the
 * same login type, device and model in AppPrefs before building the activity. Service.until then
 * waits on the list count or a toast while replies arrive on other threads. The server belongs to
 * the test instance: it starts in the field initializer and stops in @After.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yw.acsh.ats.R;
import com.yw.audio.MListView;

import app.common.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import support.Service;
import tracker.TrackerServer;
import voice.VoiceInfo;

@RunWith(RobolectricTestRunner.class)
public class AudioVoicesTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a single-pointer event at x = 100 and the given y, with down and event times both 0,
     * so only the action and y change across a gesture.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void listsPagesPlaysAndStopsTheDevicesVoices() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginType(1);
        prefs.setSelectedDevice(1001);
        prefs.setSelectedDeviceModel(106);
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every player reports a 10000 ms duration with no preparation delay, whatever its source,
        // so playback starts without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Collects every MediaPlayer that gets created, so the test can reach the one Audio made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        final Audio audio = Robolectric.buildActivity(Audio.class).setup().get();
        final MListView list = (MListView) audio.findViewById(R.id.LView);
        // the pull header, then device 1001's three voices, oldest first
        Service.until(() -> list.getCount() == 4);
        // Position 0 is the pull header, so the first voice is at 1.
        VoiceInfo oldest = (VoiceInfo) list.getItemAtPosition(1);
        assertEquals("11", oldest.getVoiceId());

        // pulled down at the top it asks for the next page; the stand-in has no older voices
        final TextView header = (TextView) list.getAdapter().getView(0, null, list);
        // A drag from y = 10 to y = 400, 390 px downward, with the list at its top.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        // Checked right after the UP, before the page reply is handled, while the header still
        // shows the loading text.
        assertEquals(audio.getString(R.string.mlist_loading), header.getText().toString());
        Service.until(() -> audio.getString(R.string.mlist_pull).equals(header.getText().toString()));
        assertEquals(audio.getString(2131493159), ShadowToast.getTextOfLatestToast());
        // The count is still 4: header plus three voices, nothing added.
        assertEquals(4, list.getCount());

        // a tap plays the voice from its path, a second tap stops it
        list.getAdapter().getView(1, null, list).performClick();
        // Runs the work that the click posted, so the player exists and has started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(oldest.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // getView builds a fresh row from adapter state, so its activated flag shows which voice
        // the adapter marks as playing.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(row.isActivated());
        row.performClick();
        // END means the player was released, not only paused or stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(list.getAdapter().getView(1, null, list).isActivated());
    }

    @Test
    public void aRecordCommandsNewVoiceIsPolledIntoTheList() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginType(1);
        prefs.setSelectedDevice(1001);
        prefs.setSelectedDeviceModel(106);
        final Audio audio = Robolectric.buildActivity(Audio.class).setup().get();
        final MListView list = (MListView) audio.findViewById(R.id.LView);
        // Waiting for header plus three voices first means the later count of 5 shows exactly one
        // new voice.
        Service.until(() -> list.getCount() == 4);

        // model 106 records through the timed record dialog, sent as SREC
        audio.findViewById(R.id.record_audio).performClick();
        // Confirms the record dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Service.until(() -> audio.getString(2131493010).equals(ShadowToast.getTextOfLatestToast()));
        // the 5 s poll of new voices appends the recording at the bottom
        Service.until(() -> list.getCount() == 5);
        // Index 4 is the new last row: header at 0, the three earlier voices at 1 to 3, then the
        // recording. The length is compared as the string "30".
        assertEquals("30", ((VoiceInfo) list.getItemAtPosition(4)).getLength());
    }

    @Test
    public void aCommandsRepliesNeitherCloseNorHoldTheScreen() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginType(1);
        prefs.setSelectedDevice(1001);
        prefs.setSelectedDeviceModel(106);
        final Audio audio = Robolectric.buildActivity(Audio.class).setup().get();
        // a send that got no reply starts no wait for the device
        audio.onResponse("SendCommandByAPP", 5, "");
        // Lets any dialog that the reply posted be shown before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a ProgressDialog carrying that message fails the check; other dialogs are ignored.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog
                && audio.getString(2131493013).equals(shadowOf((ProgressDialog) d).getMessage().toString())));
        // a result not in yet is asked for again later, and the screen is not held meanwhile
        long start = System.currentTimeMillis();
        audio.onResponse("GetResponse", 4, "{\"state\":0,\"isResponse\":0}");
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
