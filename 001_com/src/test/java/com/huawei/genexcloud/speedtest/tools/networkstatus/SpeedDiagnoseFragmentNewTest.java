package com.huawei.genexcloud.speedtest.tools.networkstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.ui.VideoSpeedTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tools tab: its tiles open their tools, and the ones that need a network refuse without one.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDiagnoseFragmentNewTest {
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
    public void theVideoTileOpensTheVideoTest() {
        assertTrue(String.valueOf(phone.foreground()),
            ToolsTestSupport.openTool(phone, R.string.video_speed_test) instanceof VideoSpeedTestActivity);
    }

    @Test
    public void toolsThatNeedANetworkRefuseWithoutOne() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ToolsTestSupport.openTool(phone, R.string.tools_traceroute_title);
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        assertEquals(string(R.string.network_not_connected_hint), ToolsTestSupport.lastToast());
        phone.waitFor(1000);
        phone.tapText(string(R.string.red_packet_speed_test));
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        assertEquals(string(R.string.network_not_connected_hint), ToolsTestSupport.lastToast());
    }
}
