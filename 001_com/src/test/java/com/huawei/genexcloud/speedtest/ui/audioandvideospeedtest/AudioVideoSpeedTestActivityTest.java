package com.huawei.genexcloud.speedtest.ui.audioandvideospeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ShadowRtsaApi;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.SpeedTestManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoDownNetworkStatics;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Audio/video call test (declared screen, started with its intent): a sending and a receiving RTSA
 * engine join one room on the local backend's relay, 225 numbered video frames and the audio frames
 * cross the loopback (with one stall of the phone's main thread), and the app scores what the
 * receiver measured (MOS 1-5) on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRtsaApi.class})
public class AudioVideoSpeedTestActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void callOverTheLoopbackIsScoredOnTheResultPage() throws InterruptedException {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), AudioVideoSpeedTestActivity.class));
        assertTrue(phone.visibleTexts().contains(string(R.string.video_test_wifi)));
        AudioVideoSpeedTestActivity testPage = (AudioVideoSpeedTestActivity) phone.foreground();
        Map<String, Object[]> reports = keepReports();
        // Both engines joined: the figures replace the spinner.
        for (int i = 0; i < 50 && phone.findById("sv_detail") == null; i++) {
            phone.waitFor(200);
        }
        assertTrue(phone.findById("sv_detail").getVisibility() == View.VISIBLE);
        // The phone's main thread is held for a second mid-call, so the frames wait: the call has
        // a stall to score, on a quiet machine as on a busy one.
        phone.waitFor(2000);
        Thread.sleep(1000);
        for (int i = 0; i < 30 && !(phone.foreground() instanceof AudioVideoSpeedTestResultActivity); i++) {
            phone.waitFor(1000);
        }
        assertTrue(String.valueOf(ToolsTestSupport.lastToast()),
            phone.foreground() instanceof AudioVideoSpeedTestResultActivity);
        assertTrue(phone.visibleTexts().contains(string(R.string.video_test_wifi)));

        // The result page shows what the receiver measured last: first-frame delay, stalls, the
        // mean jitter and the loss.
        Object[] video = reports.get("onStatisticUpdate");
        Object[] audio = reports.get("onAudioStatisticsUpdate");
        assertEquals(video[0] + "ms", phone.text("tv_video_start_delay"));
        assertEquals((int) ((float) video[3] * 100) + "%", phone.text("tv_carton_rate"));
        assertEquals(reports.get("onFinished")[0] + "ms", phone.text("tv_jitter"));
        // (the result keeps the loss as a float)
        float loss = ((VideoDownNetworkStatics) reports.get("onVideoDownStatistics")[0]).longTermLossRate;
        assertEquals(loss + "%", phone.text("tv_loss_packet"));
        // The scores are the test page's own rules applied to those measures (delays and stalls),
        // and the stars the rounded mean of the two scores, with that level's title.
        float videoScore = score(testPage, "getMos", video);
        float audioScore = score(testPage, "getAudioMos", audio);
        // However busy the machine, the stall costs each score its full marks.
        assertTrue(videoScore + " " + audioScore, videoScore < 5 && audioScore < 5);
        String score = string(R.string.wifi_detect_score);
        assertEquals(videoScore + score, phone.text("tv_video_quality"));
        assertEquals(audioScore + score, phone.text("tv_audio_quality"));
        int stars = Math.round((videoScore + audioScore) / 2);
        assertEquals(stars, ((RatingBarView) phone.findById("rb_star")).getTotalStarCount());
        int[] titles = {R.string.red_packet_wifi_star_1_title, R.string.red_packet_wifi_star_2_title,
            R.string.red_packet_wifi_star_3_title, R.string.red_packet_wifi_star_4_title,
            R.string.red_packet_wifi_star_5_title};
        assertEquals(string(titles[stars - 1]), phone.text("tv_audio_video_result_title"));

        // Test again: back on the test page, which starts a new call.
        phone.tap("btn_retest");
        assertTrue(phone.foreground() instanceof AudioVideoSpeedTestActivity);
        phone.back();
    }

    /**
     * Puts itself between the call and the test page: each report still reaches the page, and the
     * last one of each kind is kept by its callback name.
     */
    private static Map<String, Object[]> keepReports() {
        Map<String, Object[]> reports = new HashMap<>();
        SpeedTestManager manager = SpeedTestManager.getInstance();
        Object page = ReflectionHelpers.getField(manager, "speedTestCallBack");
        ReflectionHelpers.setField(manager, "speedTestCallBack", Proxy.newProxyInstance(
            SpeedTestManager.SpeedTestCallBack.class.getClassLoader(),
            new Class<?>[] {SpeedTestManager.SpeedTestCallBack.class}, (proxy, method, args) -> {
                if (args != null) {
                    reports.put(method.getName(), args);
                }
                return method.invoke(page, args);
            }));
        return reports;
    }

    /**
     * A score by the test page's rule of that name, rounded to one place as the page rounds it.
     */
    private static float score(AudioVideoSpeedTestActivity page, String rule, Object[] measured) {
        double mos = ReflectionHelpers.callInstanceMethod(page, rule,
            ClassParameter.from(long.class, measured[0]), ClassParameter.from(long.class, measured[1]),
            ClassParameter.from(int.class, measured[2]), ClassParameter.from(float.class, measured[3]));
        return new BigDecimal(mos).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
