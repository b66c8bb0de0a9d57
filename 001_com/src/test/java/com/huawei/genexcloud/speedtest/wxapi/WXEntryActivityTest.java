/*
 * Builds WeChat share answers the way the OpenSDK channel sends them and starts WXEntryActivity
 * with each one under Robolectric. Each test then checks the toast and that the page finishes.
 * answer() lets MMessageActV2 send to the app and then takes the intent Robolectric recorded as
 * started. That way the activity receives the extras the SDK itself produced.
 */
package com.huawei.genexcloud.speedtest.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's answer to a share: the OpenSDK's channel starts WXEntryActivity, which reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void setUp() {
        LocalBackend.start();
        TaskPhone.ready();
    }

    /** What WeChat sends back through the OpenSDK channel, as the intent the system delivers. */
    private static Intent answer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into the bundle, and the channel carries it as the intent's
        // extras.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendreq";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // WeChat marks its answers with its token.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void anAuthErrorIsToldAndEveryAnswerClosesThePage() {
        // In the OpenSDK, -4 is the auth-denied code and 0 means success. Only the denied answer
        // raises the auth-error toast, but both answers finish the page.
        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class, answer(-4)).setup().get();
        assertEquals(denied.getString(R.string.we_chat_auth_error), ToolsTestSupport.lastToast());
        assertTrue(denied.isFinishing());

        WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, answer(0)).setup().get();
        assertTrue(ok.isFinishing());
    }
}
