package com.huawei.hms.petalspeed.speedtest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAppTrafficStats.class)
public class ScratchEngineTest {
    @Test
    public void runs() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        SpeedTestService service = SpeedTestInitializer.initialize(app, "local-petal-sdk-key", false);
        Future<SpeedResult> future = service.startSpeedTest(null);
        long end = System.currentTimeMillis() + 40000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        SpeedResult result = future.get();
        System.out.println("RESULT " + result + " dl=" + result.getDownloadSpeedResult() + " ul=" + result.getUploadSpeedResult());
        assertTrue(result.getStatus());
    }
}
