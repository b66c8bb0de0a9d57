/*
 * Robolectric tests of the speed test SDK against the local backend. setUp gives the SDK a
 * context, permissions and a location fix, and registers a Recorder that stores each callback. The
 * main test walks through best server, server lists, ping, download and upload in order, waiting
 * on the main looper between steps for the Recorder to fill. A second test points a download at an
 * in-test socket that cuts its body short. A third checks that the download result page registers
 * with the SDK and leaves its callback list once its activity is destroyed.
 */
package com.huawei.speedtestsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import backend.LocalBackend;

import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.fragment.SpeedDownResultFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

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
        // The local backend answers the server, list, ping and transfer requests of the main test.
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        PhoneState.grantPermissions();
        PhoneState.location(true);
        // Sets the fixed position (39.9, 116.4) that the phone's location reports while the SDK
        // runs.
        TaskPhone.fix(39.9, 116.4);
        // The Recorder is registered on one createInstance result, while each test calls
        // createInstance again. The tests therefore rely on every call reaching the same callback
        // list.
        SpeedSdkManager.createInstance().registerCallBack(recorder);
    }

    @Test
    public void bestServerPingDownloadAndUpload() throws Exception {
        SpeedSdkManager sdk = SpeedSdkManager.createInstance();

        sdk.getBestUrl();
        MainLooper.until(() -> !recorder.bestServers.isEmpty(), 20);
        ServerBean server = recorder.bestServers.get(0);
        assertNotNull("the chosen server is handed on", server);
        // The chosen best server must carry type 0; the cut-off test builds its own server with
        // the same type.
        assertEquals(0, server.getType());

        sdk.getServerList("", 1);
        MainLooper.until(() -> !recorder.serverLists.isEmpty(), 20);
        // An empty city gives three servers from the local backend. The named city "shanghai"
        // gives a list led by the Shanghai node, and that second answer is read only after
        // serverLists grows past one entry.
        assertEquals(3, recorder.serverLists.get(0).size());
        sdk.getServerList("shanghai", 1);
        MainLooper.until(() -> recorder.serverLists.size() > 1, 20);
        assertEquals("Local node Shanghai", recorder.serverLists.get(1).get(0).getName());

        sdk.speedTestPing(server);
        MainLooper.until(() -> !recorder.pings.isEmpty(), 20);
        // Over loopback the ping must report no loss.
        assertEquals(0, recorder.pings.get(0).getDiubao());

        sdk.speedTestDownLoad(server);
        MainLooper.until(() -> recorder.downSamples.size() >= 20, 20);
        // The test stops the download after 20 realtime samples, as the page does, rather than
        // waiting for the SDK to finish. Its data must still show state "0", against the "1" the
        // cut-off test expects, with bytes counted and a positive average.
        sdk.stopSpeedTestDownLoad();
        SpeedData download = sdk.getDownLoadData();
        assertEquals("0", download.getState());
        assertTrue(download.getAllByte() > 0);
        assertTrue(download.getAvgSpeed() > 0);

        // Upload repeats the download's pattern, started only after the download has been stopped.
        sdk.speedTestUpload(server);
        MainLooper.until(() -> recorder.upSamples.size() >= 20, 20);
        sdk.stopSpeedTestUpload();
        SpeedData upload = sdk.getUploadData();
        assertEquals("0", upload.getState());
        assertTrue(upload.getAllByte() > 0);
        assertTrue(upload.getAvgSpeed() > 0);
    }

    @Test
    public void downloadCutOffMidStreamIsAFailure() throws Exception {
        // A download server that drops every connection part way through its chunked body.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread serving = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        // Reads the request up to its blank line, then sends half the first chunk.
                        InputStream in = socket.getInputStream();
                        // last shifts in one byte per read, so right after the four bytes CR LF CR
                        // LF the value is 0x0d0a0d0a, the blank line ending the request headers. A
                        // closed stream also ends the loop.
                        for (int last = 0, c; (c = in.read()) != -1; last = last << 8 | c) {
                            if ((last << 8 | c) == 0x0d0a0d0a) {
                                break;
                            }
                        }
                        OutputStream out = socket.getOutputStream();
                        // The chunk header declares 0x10000 (65536) bytes, but only 0x8000 (32768)
                        // zero bytes follow before the try closes the socket, so the body stops
                        // half way through its first chunk.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10000\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        out.write(new byte[0x8000]);
                        out.flush();
                    } catch (Exception e) {
                        // accept throws once the outer try closes the server socket, and returning
                        // here ends the serving thread.
                        return;
                    }
                }
            });
            // Daemon, so a thread still blocked in accept cannot keep the JVM running.
            serving.setDaemon(true);
            serving.start();
            ServerBean cutOff = new ServerBean();
            cutOff.setType(0);
            cutOff.setId("cut-off");
            cutOff.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/speedtest/upload.php");
            // Both the URL and the download port name this socket's port, so the download reaches
            // the cutting server whichever of the two the SDK uses.
            cutOff.setDownloadPort(server.getLocalPort());

            SpeedSdkManager sdk = SpeedSdkManager.createInstance();
            sdk.speedTestDownLoad(cutOff);
            // The page hears of the failure, and the result is marked failed.
            MainLooper.until(() -> recorder.downloadFails.get() > 0, 10);
            // stop is called before the result is read, as in the main test.
            sdk.stopSpeedTestDownLoad();
            assertEquals("1", sdk.getDownLoadData().getState());
        }
    }

    @Test
    public void downloadResultPageLeavesTheSdkWithItsView() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SpeedDownResultFragment page = new SpeedDownResultFragment();
        // commitNow adds the page at once, so it has been created and registered by the time the
        // callback list is checked.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SpeedSdkManager sdk = SpeedSdkManager.createInstance();
        assertTrue(sdk.mListSpeedCallBack.contains(page));
        // Destroying the host destroys the page. After the following stop call, the list must no
        // longer hold it.
        host.destroy();
        sdk.stopSpeedTestDownLoad();
        assertFalse("the closed page still hears the download", sdk.mListSpeedCallBack.contains(page));
    }

    /** What a page registered with the SDK receives. */
    private static final class Recorder implements SpeedSdkCallback {
        /**
         * CopyOnWriteArrayList and AtomicInteger let the test thread poll these while callbacks
         * add to them, without locks.
         */
        final List<ServerBean> bestServers = new CopyOnWriteArrayList<>();

        final List<List<ServerBean>> serverLists = new CopyOnWriteArrayList<>();

        final List<PingData> pings = new CopyOnWriteArrayList<>();

        final List<Long> downSamples = new CopyOnWriteArrayList<>();

        final List<Long> upSamples = new CopyOnWriteArrayList<>();

        final AtomicInteger downloadFails = new AtomicInteger();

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

        /**
         * Ping and upload failures are not recorded; a failing ping shows only as pings staying
         * empty.
         */
        @Override
        public void pingFail() {
        }

        @Override
        public void uploadFail() {
        }

        @Override
        public void downloadFail() {
            downloadFails.incrementAndGet();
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
