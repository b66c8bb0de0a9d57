package com.huawei.genexcloud.speedtest.ui.audioandvideospeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ShadowRtsaApi;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Audio/video call test (declared screen, started with its intent): a sending and a receiving RTSA
 * engine join one room on the local backend's relay, 225 numbered video frames and the audio frames
 * cross the loopback, and the app scores what the receiver measured (MOS 1-5) on the result page.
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
    public void callOverTheLoopbackIsScoredOnTheResultPage() {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), AudioVideoSpeedTestActivity.class));
        assertTrue(phone.visibleTexts().contains(string(R.string.video_test_wifi)));
        // Both engines joined: the figures replace the spinner.
        for (int i = 0; i < 50 && phone.findById("sv_detail") == null; i++) {
            phone.waitFor(200);
        }
        assertTrue(phone.findById("sv_detail").getVisibility() == View.VISIBLE);
        for (int i = 0; i < 30 && !(phone.foreground() instanceof AudioVideoSpeedTestResultActivity); i++) {
            phone.waitFor(1000);
        }
        assertTrue(String.valueOf(ToolsTestSupport.lastToast()),
            phone.foreground() instanceof AudioVideoSpeedTestResultActivity);
        List<String> texts = phone.visibleTexts();
        String score = string(R.string.wifi_detect_score);
        // A clean loopback: nothing lost, no stalls, short delays, so good or excellent.
        assertTrue(texts.toString(), texts.contains(string(R.string.red_packet_wifi_star_5_title))
            || texts.contains(string(R.string.red_packet_wifi_star_4_title)));
        assertTrue(texts.contains(string(R.string.video_test_wifi)));
        assertTrue(texts.contains("0%"));
        long scores = texts.stream().filter(t -> t.matches("[45]\\.\\d" + java.util.regex.Pattern.quote(score))).count();
        assertEquals(texts.toString(), 2, scores);
        assertTrue(texts.stream().anyMatch(t -> t.matches("\\d+ms")));

        // Test again: back on the test page, which starts a new call.
        phone.tap("btn_retest");
        assertTrue(phone.foreground() instanceof AudioVideoSpeedTestActivity);
        phone.back();
    }
}
