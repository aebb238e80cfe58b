/*
 * Runs HttpRequest against a local TrackerServer started through Service, recording what the
 * response listener receives and on which thread. One test checks a full Login round trip, the
 * progress dialog and the request code; the other stops the server first to see how a refused
 * connection is reported, with and without the extra constructor flag.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Stopped after every test so that a running server never carries over into the next one.
     */
    private TrackerServer server;
    private String method;
    private int requestCode;
    private String reply;
    /**
     * All filled in by the listener; the tests wait until reply is non-null.
     */
    private boolean onMainThread;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private HttpRequest listenTo(HttpRequest request) {
        request.setResponseListener(new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(String m, int code, String text) {
                method = m;
                requestCode = code;
                reply = text;
                // Records whether the callback ran on the main looper.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        return request;
    }

    @Test
    public void replyReachesListenerOnMainThreadWithItsRequestCode() throws Exception {
        server = Service.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Name", "demo");
        params.put("Pass", "123456");
        params.put("LoginType", 0);

        // The third argument, true, makes the request show a ProgressDialog, which is checked
        // right after execute and again once the reply has come.
        listenTo(new HttpRequest(activity, 7, true, "Login")).execute(params);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Blocks until the listener has set reply.
        Service.until(() -> reply != null);

        assertEquals("Login", method);
        assertEquals(7, requestCode);
        assertTrue(onMainThread);
        JSONObject json = new JSONObject(reply);
        assertEquals(0, json.getInt("state"));
        // userInfo arrives as a JSON string inside the reply, so it is parsed a second time.
        assertEquals(1, new JSONObject(json.getString("userInfo")).getInt("userID"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void refusedConnectionHandsOnEmptyTextOrTheFailureState() {
        Service.start().stop(); // the setting now points at a port where nothing listens
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A refused connection still reaches the listener with its request code, here with an
        // empty string as the text.
        listenTo(new HttpRequest(activity, 3, null, "GetDeviceList")).execute(new HashMap<String, Object>());
        Service.until(() -> reply != null);
        assertEquals("", reply);
        assertEquals(3, requestCode);

        // Cleared so that the next wait sees only the second reply.
        reply = null;
        // With the extra true argument the failure comes back as {"state":-1} instead of "".
        listenTo(new HttpRequest(activity, 1, null, "GetDeviceList", true)).execute(new HashMap<String, Object>());
        Service.until(() -> reply != null);
        assertEquals("{\"state\":-1}", reply);
    }
}
