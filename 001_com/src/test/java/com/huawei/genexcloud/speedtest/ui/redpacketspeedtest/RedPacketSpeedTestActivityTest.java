package com.huawei.genexcloud.speedtest.ui.redpacketspeedtest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.LocalLan;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Red-packet test from the tools tab: two ping phases against the red-packet host (this machine),
 * memory and battery, then the rated result page.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSpeedTestActivityTest {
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
    public void grabAndUnpackPhasesEndInTheRatedResult() {
        assertTrue(ToolsTestSupport.openTool(phone, R.string.red_packet_speed_test) instanceof RedPacketSpeedTestActivity);
        for (int i = 0; i < 30 && !(phone.foreground() instanceof RedPacketSpeedTestResultActivity); i++) {
            phone.waitFor(1000);
        }
        assertTrue(phone.foreground() instanceof RedPacketSpeedTestResultActivity);
        List<String> texts = phone.visibleTexts();
        // The host answers at once with no loss: the top rating.
        assertTrue(texts.toString(), texts.contains(string(R.string.red_packet_wifi_star_5_title)));
        RatingBarView stars = phone.foreground().findViewById(R.id.rb_star);
        assertNotNull(((ImageView) stars.getChildAt(4)).getDrawable());
        assertTrue(texts.contains("0.0%"));
        // Battery from the phone's battery broadcast, memory from the activity manager (5 of 8 GB used).
        assertTrue(texts.contains("80%"));
        assertTrue(texts.contains("62%") || texts.contains("63%"));
    }

    @Test
    public void pingsThatOutlastTheirPhasesStillFailTheTest() throws Exception {
        // Bound to the LAN's card, the pings to this machine get no reply: each runs to its 3 s
        // deadline and fails.
        try (LocalLan lan = LocalLan.start()) {
            ScenePingManager.getInstance().setNetworkCard("lan0");
            assertTrue(ToolsTestSupport.openTool(phone, R.string.red_packet_speed_test) instanceof RedPacketSpeedTestActivity);
            // Both 5 s phases go by before the grab ping has ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            phone.waitUntil(() -> phone.foreground() instanceof RedPacketSpeedTestResultActivity, 30000);
            assertTrue(phone.visibleTexts().contains(string(R.string.game_speed_test_failed)));
        } finally {
            ScenePingManager.getInstance().setNetworkCard("");
        }
    }
}
