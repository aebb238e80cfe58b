/*
 * Checks that a WeChat pay result delivered to WXPayEntryActivity reaches an open Pay screen and
 * sets its button: errCode 0 leaves it disabled, and -2 enables it again. answer() builds the
 * intent in the form the SDK's handleIntent accepts, so the activity gets a PayResp as it would
 * from the WeChat app.
 */
package com.yw.acsh.ats.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yw.acsh.ats.R;
import com.yw.acsh.ats.activity.Pay;

import app.common.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Service;
import tracker.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private TrackerServer server = Service.start();

    @After
    public void stop() {
        server.stop();
    }

    /** WeChat's pay answer, in the form the SDK's handleIntent accepts from the WeChat app. */
    private Intent answer(int errCode) {
        // errCode is the only field set on the response. toBundle writes the response into the
        // extras the SDK reads back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content, SDK version and package are passed both to their own extras and to the
        // call that fills the checksum extra, so they must stay in step.
        String content = "weixin://sendresp";
        String from = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, from));
    }

    @Test
    public void thePayAnswerReachesPaysButton() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(app).setSelectedDevice(1001);
        // Pay is built first so it exists, with its button, when the result arrives.
        Pay pay = Robolectric.buildActivity(Pay.class).setup().get();
        Button button = (Button) pay.findViewById(R.id.buttonUpdate);

        // The entry activity finishes once it has handled the answer. The button changes only
        // after the main looper runs, so the looper is idled before each check.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, answer(0)).setup().get();
        assertTrue(paid.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());

        // A second answer, errCode -2, turns the same button back to enabled.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(-2)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
    }
}
