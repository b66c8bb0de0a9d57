package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video test: from the tools tab's tile the test plays the clips the backend names, steps the
 * resolution by the measured vMOS and shows the best one with each tested resolution's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSpeedTestActivityTest {
    private final Phone phone = new Phone();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        phone.closeAll();
        System.clearProperty("backend.video.rate");
        System.clearProperty("backend.video.seconds");
    }

    private VideoSpeedTestActivity runFromToolsTab() {
        VideoSpeedTestActivity activity =
            (VideoSpeedTestActivity) ToolsTestSupport.openTool(phone, R.string.video_speed_test);
        View result = activity.findViewById(R.id.sv_detail);
        for (int i = 0; i < 400 && !result.isShown() && phone.foreground() == activity; i++) {
            phone.waitFor(100);
        }
        assertTrue(result.isShown());
        return activity;
    }

    /**
     * The resolutions tested, in order, as the result list shows them.
     */
    private static List<String> tested(VideoSpeedTestActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_test_detail);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_resolution_type)).getText().toString());
        }
        return rows;
    }

    private static String text(VideoSpeedTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fastLinkStepsUpTo4K() {
        VideoSpeedTestActivity activity = runFromToolsTab();
        // Each clip starts at once and never stalls: vMOS is good at 720P, 1080P and 4K.
        assertEquals(Arrays.asList("720P", "1080P", "4K"), tested(activity));
        assertEquals("4K", text(activity, R.id.tv_resolution));
        assertTrue(text(activity, R.id.tv_carton).endsWith(" 0.0%"));
        RecyclerView list = activity.findViewById(R.id.rv_test_detail);
        String speed = ((TextView) list.getChildAt(2).findViewById(R.id.tv_video_speed)).getText().toString();
        assertTrue(speed, speed.matches("\\d+\\.\\d\\dMbps"));
    }

    @Test
    public void slowLinkStepsDownTo480P() {
        // 100 kB/s: 720P (2.5 Mbit/s) needs 3 s to buffer its first second, 480P (1 Mbit/s) 1.3 s.
        System.setProperty("backend.video.rate", "100000");
        System.setProperty("backend.video.seconds", "2");
        VideoSpeedTestActivity activity = runFromToolsTab();
        assertEquals(Arrays.asList("720P", "480P"), tested(activity));
        assertEquals("480P", text(activity, R.id.tv_resolution));
        assertEquals(app.getString(R.string.video_clear), text(activity, R.id.tv_resolution_des));
    }
}
