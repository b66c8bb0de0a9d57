package com.huawei.hms.network.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;

import backend.LocalBackend;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The speed test page of the network library, started as its code expects, runs a whole test on
 * its own engine against the local backend and hands back the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi", shadows = ShadowAppTrafficStats.class)
public class SpeedTestUIActivityTest {
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void autoTestReturnsTheResultAndFinishes() throws Exception {
        // What the app's start does for this page: the context holders, and the remote
        // configuration with the SDK key.
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        FoundEnvironment.inject(app, false);
        com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer.getInstance().init(app, null);
        waitFor(() -> !TextUtils.isEmpty(AGConnectConfig.getInstance().getValueAsString("PETALSPEED_AIPKEY_CONFIG")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedTestUIActivity.class)
            .putExtra(SpeedTestUIActivity.EXTRA_AUTO_TEST, true)
            .putExtra(SpeedTestUIActivity.EXTRA_AUTO_FINISH, true);
        SpeedTestUIActivity activity = Robolectric.buildActivity(SpeedTestUIActivity.class, intent).setup().get();

        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(SpeedTestUIActivity.RESULT_OK, shadow.getResultCode());
        SpeedTestResultBean bean = shadow.getResultIntent().getParcelableExtra(SpeedTestUIActivity.EXTRA_RESULT_DATA);
        SpeedResult result = bean.getSpeedResult();
        assertTrue(result.getStatus());
        assertTrue(result.getDownloadSpeedResult().getAvgSpeed() > 0);
        assertTrue(result.getUploadSpeedResult().getAllByte() > 0);
        assertTrue(bean.getListDown().size() > 0);
        // The result page shows both figures and both "Used" lines: none is empty or clipped away.
        for (int id : new int[] {R.id.tv_downspeed, R.id.tv_download_total, R.id.tv_uploadspeed,
            R.id.tv_upload_total}) {
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
    }

    /**
     * Runs the loopers until the condition holds, their clock five times faster than the real one
     * (the engine samples every 50 ms of that clock).
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
