package com.huawei.genexcloud.speedtest.ui.gamespeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ShadowPhoneConnectivity;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Game test from the tools tab: the scene engine binds the Wi-Fi, pings the router, the nearest
 * node of the backend and the game address with the system ping, and the result page rates it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneConnectivity.class)
// Real bitmap decoding, as on a phone: the oval's icons must decode.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSpeedTestActivityTest {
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
    public void measuresTheWifiDelaysAndRatesThem() {
        assertTrue(ToolsTestSupport.openTool(phone, R.string.game_speed_test) instanceof GameSpeedTestActivity);
        for (int i = 0; i < 40 && !(phone.foreground() instanceof GameSpeedTestResultActivity); i++) {
            phone.waitFor(1000);
        }
        assertTrue(phone.foreground() instanceof GameSpeedTestResultActivity);
        List<String> texts = phone.visibleTexts();
        // Every hop is on this machine: five stars and the rows of the Wi-Fi path.
        assertTrue(texts.toString(), texts.contains(String.format(string(R.string.game_speed_net),
            string(R.string.great_low) + "!")));
        assertTrue(texts.contains(string(R.string.router_atency)));
        assertTrue(texts.contains(string(R.string.community_broadband_egress_delay)));
        assertTrue(texts.stream().filter(t -> t.matches("\\d+ms")).count() >= 3);
        RatingBarView stars = phone.foreground().findViewById(R.id.rb_star);
        assertEquals(5, stars.getTotalStarCount());
        assertNotNull(((ImageView) stars.getChildAt(4)).getDrawable());

        // "Test again" goes back to the test page, which runs again.
        phone.tap("btn_check");
        assertTrue(String.valueOf(phone.foreground()), phone.foreground() instanceof GameSpeedTestActivity);
    }
}
