package com.huawei.genexcloud.speedtest.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.SpeedRoutes;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.ShadowAppTrafficStats;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.engine.config.ConfigCallBack;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.FileUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.PetalSpeedEvalServiceManager;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The speed tab of the main screen on the petalspeed engine against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppTrafficStats.class)
public class SpeedStartFragmentTest {
    private static final String AI_CONFIG = "PETALSPEED_AI_CONFIG";

    /** Cities of the nodes the backend answers as nearest when the phone has no location fix. */
    private static final java.util.List<String> NEAREST = java.util.Arrays.asList("Beijing", "Shanghai");

    /** An early-stop model: evaluated at 3 s only, one tree of one leaf (0, under the 0.5 threshold: stop). */
    private static final String STOP_AT_THREE_SECONDS = "{\"stop_time\":[3],\"stop_default\":10,\"models\":[{"
        + "\"model\":\"RF\",\"eval_end_time\":3,\"feature\":[],\"threshold\":[0.5],\"network_type\":[\"wifi\"],"
        + "\"norm\":[0.0,13.0],\"peak\":[],\"gradient_pass\":[],\"gradient_stop\":[],"
        + "\"estimators\":[{\"l_c\":[-1],\"r_c\":[-1],\"_f\":[-2],\"_t\":[-2.0],\"_cs\":[[0.0]]}]}]}";

    private final Phone phone = new Phone();

    /** The evaluation service with the models the app fetched, while a test uses others. */
    private PetalSpeedEvalServiceManager appModels;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        setAiConfig(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        // A later start: consent given and guide seen, so the launcher lands on the main screen.
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        GuideConstant.setGuideShown(true);
        phone.powerOn();
        phone.launch(Phone.launcherIntent());
        phone.waitFor(3000);
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        phone.waitUntil(() -> NEAREST.contains(phone.text("tv_server_name")), 20000);
    }

    @After
    public void tearDown() throws Exception {
        phone.closeAll();
        setAiConfig(false);
        if (appModels != null) {
            ReflectionHelpers.setStaticField(PetalSpeedEvalServiceManager.class, "instance", appModels);
        }
        System.clearProperty("backend.speed.rate");
    }

    @Test
    public void testRunsOnTheBestNodeAndIsSaved() throws Exception {
        // A slow link (50 kB/s a connection): the counters move steadily, not in bursts.
        System.setProperty("backend.speed.rate", "50000");
        long received = LocalBackend.BYTES_SENT.get();
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("pingView") && !"--".equals(phone.text("tv_pingMs")), 10000);
        // The live gauge follows the download.
        phone.waitUntil(() -> phone.shown("speedView") && Double.parseDouble(phone.text("tv_test_speed")) > 0, 10000);
        phone.waitUntil(() -> phone.shown("speedResultView"), 90000);

        assertTrue(phone.text("tv_downLoad_unit").contains("Mbps"));
        assertTrue(phone.text("tv_bandwidth"), phone.text("tv_bandwidth").contains("Mbps, faster than"));
        assertTrue(phone.shown("btn_test_again"));

        SpeedTestResultBean saved = latestSaved();
        assertNotNull(saved);
        assertEquals(phone.text("tv_server_name"), saved.getServerName());
        // The speed is what the app's sockets received in the download phase.
        long bytes = saved.getSpeedResult().getDownloadSpeedResult().getAllByte();
        long moved = LocalBackend.BYTES_SENT.get() - received;
        assertTrue(bytes > 0 && bytes <= moved);
        double mbps = bytes * 8.0 / 1000 / saved.getSpeedResult().getDownloadSpeedResult().getAllDelay();
        assertEquals(mbps, saved.getSpeedResult().getDownloadSpeedResult().getAvgSpeed(), mbps * 0.5);
    }

    @Test
    public void stopAndTestAgainWithBufferingOnMobileData() throws Exception {
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("btn_stop_test"), 5000);
        phone.tap("btn_stop_test");
        phone.waitUntil(() -> phone.shown("speedstart_btn") && !phone.shown("speedView"), 5000);

        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("speedView"), 5000);
        phone.back();
        phone.waitUntil(() -> phone.shown("speedstart_btn") && !phone.shown("speedView"), 5000);

        // A short (smart) test to reach the result.
        setAiConfig(true);
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("btn_test_again"), 60000);

        // On mobile data "test again" first shows the buffering note for 5 s; Back cancels it.
        phone.tap("btn_test_again");
        assertTrue(phone.shown("rl_buffering"));
        phone.back();
        assertFalse(phone.shown("rl_buffering"));
        phone.waitFor(6000);
        assertFalse(phone.shown("speedView"));
        assertTrue(phone.shown("speedstart_btn"));

        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("btn_test_again"), 60000);
        phone.tap("btn_test_again");
        assertTrue(phone.shown("rl_buffering"));
        phone.waitFor(4000);
        assertFalse(phone.shown("speedView"));
        phone.waitUntil(() -> phone.shown("speedView"), 3000);
        assertFalse(phone.shown("rl_buffering"));
    }

    @Test
    public void chooseAServerSearchItAndGoBackToTheRecommendedOne() throws Exception {
        phone.tap("btn_change_server");
        RecyclerView list = (RecyclerView) phone.findById("server_list_recyclerview");
        phone.waitUntil(() -> list.getAdapter().getItemCount() >= 30, 10000);
        assertEquals(30, servers(list));

        // Scrolling to the end loads the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.waitUntil(() -> servers(list) == 48, 10000);

        phone.type("search_src_text", "chengdu");
        phone.waitUntil(() -> servers(list) == 3, 10000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        phone.waitFor(500);
        assertNull(Phone.shownDialog());
        assertEquals("Chengdu", phone.text("tv_server_name"));

        // The next test runs against the picked node.
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> !"--".equals(phone.text("tv_pingMs")), 10000);
        String picked = SpeedRoutes.lastNodes().get("ping");
        assertTrue(picked, picked.matches("node-01[345]"));
        phone.waitUntil(() -> picked.equals(SpeedRoutes.lastNodes().get("download")), 5000);
        phone.tap("btn_stop_test");

        phone.tap("btn_change_server");
        phone.tap("server_list_location");
        phone.waitUntil(() -> NEAREST.contains(phone.text("tv_server_name")), 10000);
    }

    @Test
    public void smartTestStopsEachPhaseEarly() throws Exception {
        useModelsThatStopAtThreeSeconds();
        setAiConfig(true);
        phone.tap("speedstart_btn");
        phone.waitUntil(() -> phone.shown("speedResultView"), 90000);
        SpeedTestResultBean saved = latestSaved();
        // Each phase ends at the model's 3 s point (61 samples, every other one of the 60 before
        // the decision kept) instead of running its 10 s (100 kept).
        assertEquals(30, saved.getListDown().size());
        assertEquals(30, saved.getListUpload().size());
        assertTrue(phone.shown("tv_ai_result_note"));
    }

    /**
     * Puts early-stop models on the device as if fetched before, fresh for a day, and has the
     * evaluation service load them: one forest per direction whose single tree decides at 3 s to
     * stop, so the decision does not hang on how evenly the samples come on a busy machine.
     */
    private void useModelsThatStopAtThreeSeconds() throws Exception {
        // The models the app fetched at its start are loaded first, so that load is over.
        phone.waitUntil(() -> PetalSpeedEvalServiceManager.getInstance().isInitialize(), 20000);
        appModels = PetalSpeedEvalServiceManager.getInstance();
        File dir = FileUtil.getExternalFile(PetalSpeedEvalServiceManager.MODEL_PATH);
        FileUtil.deleteDir(dir);
        assertTrue(dir.mkdirs());
        // Named as the backend names them: version, then 0 for download and 1 for upload.
        for (int type = 0; type < 2; type++) {
            Files.write(new File(dir, "1.2.0.100-" + type + ".json").toPath(),
                STOP_AT_THREE_SECONDS.getBytes(StandardCharsets.UTF_8));
        }
        SpeedPreferencesManager.getInstance().putLong(PetalSpeedEvalServiceManager.MODEL_REFRESH_TIME,
            TimeUtil.getCurrentTimeSeconds());
        SpeedPreferencesManager.getInstance().putLong(PetalSpeedEvalServiceManager.MODEL_REFRESH_CYCLE_INTERVAL, 86400);
        ReflectionHelpers.setStaticField(PetalSpeedEvalServiceManager.class, "instance", null);
        PetalSpeedEvalServiceManager.getInstance().initialize();
        phone.waitUntil(() -> PetalSpeedEvalServiceManager.getInstance().isInitialize(), 10000);
    }

    private void setAiConfig(boolean on) throws Exception {
        SpeedRoutes.remoteConfig().put(AI_CONFIG,
            on ? "{\"sdk_ai_switch\":true,\"sdk_ai_rate\":100}" : "{\"sdk_ai_switch\":false,\"sdk_ai_rate\":0}");
        CountDownLatch fetched = new CountDownLatch(1);
        ConfManager.getInstance().getAsynConfig(0, AI_CONFIG, new ConfigCallBack() {
            @Override
            public void onResult(String value) {
                fetched.countDown();
            }

            @Override
            public void onError(Exception e) {
                fetched.countDown();
            }
        });
        phone.waitUntil(() -> fetched.getCount() == 0, 5000);
    }

    private SpeedTestResultBean latestSaved() throws InterruptedException {
        AtomicReference<SpeedTestResultBean> latest = new AtomicReference<>();
        CountDownLatch read = new CountDownLatch(1);
        phone.waitFor(500);
        new OrderDao().getLatestData(bean -> {
            latest.set(bean);
            read.countDown();
        });
        assertTrue(read.await(10, TimeUnit.SECONDS));
        return latest.get();
    }

    private static int servers(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0)) {
                count++;
            }
        }
        return count;
    }
}
