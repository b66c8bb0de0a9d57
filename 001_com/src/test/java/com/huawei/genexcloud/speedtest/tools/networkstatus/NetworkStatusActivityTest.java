package com.huawei.genexcloud.speedtest.tools.networkstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Network status: the SIM, Wi-Fi and device tabs show what the phone's radios report, and the
 * empty states show when there is no SIM or location is off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkStatusActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private void open() {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NetworkStatusActivity.class));
        phone.waitFor(1000);
    }

    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void tabsShowTheSimCellWifiAndDevice() {
        // The battery reports itself with a sticky broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        open();
        phone.waitFor(1500);
        List<String> texts = phone.visibleTexts();
        System.out.println("T1 " + texts);
        // SIM 1: carrier from the PLMN, serving LTE cell.
        assertTrue(texts.contains("中国移动"));
        assertTrue(texts.contains("6311"));
        assertTrue(texts.contains("12345"));

        phone.tapText("Wi-Fi");
        phone.waitFor(5500);
        texts = phone.visibleTexts();
        assertTrue(texts.contains(PhoneState.WIFI_SSID));
        assertTrue(texts.contains("192.168.1.1"));
        assertTrue(texts.contains("192.168.1.23"));
        assertTrue(texts.contains("2437"));

        phone.tapText("Device");
        phone.waitFor(1000);
        texts = phone.visibleTexts();
        assertTrue(texts.contains("robolectric"));
        assertTrue(texts.contains(RuntimeEnvironment.getApplication().getString(R.string.no_root)));
        assertTrue(texts.contains(RuntimeEnvironment.getApplication().getString(R.string.battery_charging)));
    }

    @Test
    public void emptyStatesWithoutSimOrLocation() {
        PhoneState.location(false);
        open();
        Dialog dialog = Phone.shownDialog();
        assertNotNull(dialog);
        assertTrue(phone.visibleTexts().contains(
            RuntimeEnvironment.getApplication().getString(R.string.tool_location_switch_tip)));
        phone.tapText(RuntimeEnvironment.getApplication().getString(R.string.speedtest_cancel));
        assertFalse(dialog.isShowing());

        // SIM 2 has no card: its SIM and cell sections show the empty state.
        phone.tapText("SIM 2");
        phone.waitFor(1500);
        System.out.println("T2 " + phone.visibleTexts());
        // Both SIM pages hold the same views; SIM 2's (the second) shows its empty state.
        List<View> simEmpty = all(phone.foreground().getWindow().getDecorView(), R.id.ll_sim_info_no_data);
        assertEquals(2, simEmpty.size());
        assertTrue(simEmpty.get(1).isShown());
        assertFalse(all(phone.foreground().getWindow().getDecorView(), R.id.ll_sim_info_has_data).get(1).isShown());
    }
}
