/*
 * Tests that tools needing a network refuse to open when there is none. The active network info is
 * cleared after startApp, and each tile tap then has to leave the main screen in front and show
 * the not-connected toast.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tools tab: the tools that need a network refuse without one (each tool's own test opens its tile).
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
    public void toolsThatNeedANetworkRefuseWithoutOne() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network after startApp affects only the tile taps that follow, not
        // the app start.
        shadowOf(cm).setActiveNetworkInfo(null);
        ToolsTestSupport.openTool(phone, R.string.tools_traceroute_title);
        // The tool did not open: the main screen is still in front.
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        assertEquals(string(R.string.network_not_connected_hint), ToolsTestSupport.lastToast());
        // One second passes before the second tile is tapped.
        phone.waitFor(1000);
        // The speed test tile is refused in the same way, with the same toast text.
        phone.tapText(string(R.string.red_packet_speed_test));
        assertTrue(phone.foreground() instanceof SpeedMainActivity);
        assertEquals(string(R.string.network_not_connected_hint), ToolsTestSupport.lastToast());
    }
}
