package com.huawei.speedtestsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.upload.SpeedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The old speed page's use of the speed test SDK against the local backend: best server, server
 * list, ping, then download and upload sampled from the bytes the sockets move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowAppTrafficStats.class)
public class SpeedSdkManagerTest {
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
            .simulateLocation(fix);
        SpeedSdkManager.createInstance().registerCallBack(recorder);
    }

    @Test
    public void bestServerPingDownloadAndUpload() throws Exception {
        SpeedSdkManager sdk = SpeedSdkManager.createInstance();

        sdk.getBestUrl();
        waitFor(() -> !recorder.bestServers.isEmpty());
        ServerBean server = recorder.bestServers.get(0);
        assertNotNull("the chosen server is handed on", server);
        assertEquals(0, server.getType());

        sdk.getServerList("", 1);
        waitFor(() -> !recorder.serverLists.isEmpty());
        assertEquals(3, recorder.serverLists.get(0).size());
        sdk.getServerList("shanghai", 1);
        waitFor(() -> recorder.serverLists.size() > 1);
        assertEquals("Local node Shanghai", recorder.serverLists.get(1).get(0).getName());

        sdk.speedTestPing(server);
        waitFor(() -> !recorder.pings.isEmpty());
        assertEquals(0, recorder.pings.get(0).getDiubao());

        sdk.speedTestDownLoad(server);
        waitFor(() -> recorder.downSamples.size() >= 20);
        sdk.stopSpeedTestDownLoad();
        SpeedData download = sdk.getDownLoadData();
        assertEquals("0", download.getState());
        assertTrue(download.getAllByte() > 0);
        assertTrue(download.getAvgSpeed() > 0);

        sdk.speedTestUpload(server);
        waitFor(() -> recorder.upSamples.size() >= 20);
        sdk.stopSpeedTestUpload();
        SpeedData upload = sdk.getUploadData();
        assertEquals("0", upload.getState());
        assertTrue(upload.getAllByte() > 0);
        assertTrue(upload.getAvgSpeed() > 0);
    }

    /** Runs the main looper in step with the real clock until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** What a page registered with the SDK receives. */
    private static final class Recorder implements SpeedSdkCallback {
        final List<ServerBean> bestServers = new CopyOnWriteArrayList<>();

        final List<List<ServerBean>> serverLists = new CopyOnWriteArrayList<>();

        final List<PingData> pings = new CopyOnWriteArrayList<>();

        final List<Long> downSamples = new CopyOnWriteArrayList<>();

        final List<Long> upSamples = new CopyOnWriteArrayList<>();

        @Override
        public void speedTestDownData(long realtimeBps, long averageBps, boolean isDone) {
            downSamples.add(realtimeBps);
        }

        @Override
        public void speedTestUploadData(long realtimeBps, long averageBps, boolean isDone) {
            upSamples.add(realtimeBps);
        }

        @Override
        public void pingData(PingData pingData) {
            pings.add(pingData);
        }

        @Override
        public void pingFail() {
        }

        @Override
        public void uploadFail() {
        }

        @Override
        public void downloadFail() {
        }

        @Override
        public void getServerList(List<ServerBean> list, boolean isLast) {
            serverLists.add(list);
        }

        @Override
        public void getBestServer(ServerBean bean) {
            bestServers.add(bean);
        }
    }
}
