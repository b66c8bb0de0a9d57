package com.huawei.hms.petalspeed.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.ui.PetalSpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAppTrafficStats.class)
public class ScratchUiTest {
    static void runUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void runs() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ContextHolder.setContext(app);
        AGConnectInstance.initialize(app);
        com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer.getInstance().init(app, null);
        runUntil(() -> SpeedTestUiInitializer.getInstance().isInited(), 10000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedTestUiManager.getInstance().gotoPetalUiActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PetalSpeedActivity activity = Robolectric.buildActivity(PetalSpeedActivity.class, intent).setup().get();
        TextView server = activity.findViewById(com.huawei.hms.network.speedtest.ui.R.id.tv_server_name);
        runUntil(() -> server.getText().toString().equals("Beijing"), 15000);
        System.out.println("SERVER " + server.getText());
        activity.findViewById(com.huawei.hms.network.speedtest.ui.R.id.speedstart_btn).performClick();
        View result = activity.findViewById(com.huawei.hms.network.speedtest.ui.R.id.speedResultView);
        runUntil(() -> result.getVisibility() == View.VISIBLE, 40000);
        TextView dl = activity.findViewById(com.huawei.hms.network.speedtest.ui.R.id.tv_downspeed);
        TextView bw = activity.findViewById(com.huawei.hms.network.speedtest.ui.R.id.tv_bandwidth);
        System.out.println("DL " + dl.getText() + " BW " + bw.getText());
        assertEquals(View.VISIBLE, result.getVisibility());
    }
}
