package com.huawei.speedtestsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.task.TaskPhone;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        PhoneState.grantPermissions();
        PhoneState.location(true);
        TaskPhone.fix(39.9, 116.4);
        SpeedSdkManager.createInstance().registerCallBack(recorder);
    }

    @Test
    public void bestServerPingDownloadAndUpload() throws Exception {
        SpeedSdkManager sdk = SpeedSdkManager.createInstance();

        sdk.getBestUrl();
        MainLooper.until(() -> !recorder.bestServers.isEmpty(), 20);
        ServerBean server = recorder.bestServers.get(0);
        assertNotNull("the chosen server is handed on", server);
        assertEquals(0, server.getType());

        sdk.getServerList("", 1);
        MainLooper.until(() -> !recorder.serverLists.isEmpty(), 20);
        assertEquals(3, recorder.serverLists.get(0).size());
        sdk.getServerList("shanghai", 1);
        MainLooper.until(() -> recorder.serverLists.size() > 1, 20);
        assertEquals("Local node Shanghai", recorder.serverLists.get(1).get(0).getName());

        sdk.speedTestPing(server);
        MainLooper.until(() -> !recorder.pings.isEmpty(), 20);
        assertEquals(0, recorder.pings.get(0).getDiubao());

        sdk.speedTestDownLoad(server);
        MainLooper.until(() -> recorder.downSamples.size() >= 20, 20);
        sdk.stopSpeedTestDownLoad();
        SpeedData download = sdk.getDownLoadData();
        assertEquals("0", download.getState());
        assertTrue(download.getAllByte() > 0);
        assertTrue(download.getAvgSpeed() > 0);

        sdk.speedTestUpload(server);
        MainLooper.until(() -> recorder.upSamples.size() >= 20, 20);
        sdk.stopSpeedTestUpload();
        SpeedData upload = sdk.getUploadData();
        assertEquals("0", upload.getState());
        assertTrue(upload.getAllByte() > 0);
        assertTrue(upload.getAvgSpeed() > 0);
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
