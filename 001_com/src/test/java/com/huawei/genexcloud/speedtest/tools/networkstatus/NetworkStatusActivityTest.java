/*
 * Tests the network status tool, reached through the tools tab. Tab tests tap a tab, wait for the
 * asynchronous readings and check the visible texts. The empty-state test turns location off
 * before opening the tool and counts which of the duplicated SIM views are shown. Two further
 * tests check the neighbour-cell adapter and the battery label name directly, with no screen
 * opened.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.CellType;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNeighborInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNetworkChannelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Network status: the SIM, Wi-Fi and device tabs show what the phone's radios report, and the
 * empty states show when there is no SIM or location is off.
 */
@RunWith(RobolectricTestRunner.class)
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

    /**
     * Fails at once if the tile opens a different screen, then gives the tool a second to fill its
     * views.
     */
    private void open() {
        assertTrue(ToolsTestSupport.openTool(phone, R.string.red_packet_network_status) instanceof NetworkStatusActivity);
        phone.waitFor(1000);
    }

    /**
     * isShown is true only when the view and each of its ancestors are visible, so a view on a
     * hidden page is not counted.
     */
    private static int shown(List<View> views) {
        int count = 0;
        for (View view : views) {
            count += view.isShown() ? 1 : 0;
        }
        return count;
    }

    /**
     * Depth-first search that includes the root itself; a root with the id and one matching child
     * gives a list of two.
     */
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
        open();
        // Together with the wait in open, the SIM tab gets 2.5 s before its texts are read.
        phone.waitFor(1500);
        List<String> texts = phone.visibleTexts();
        // SIM 1: carrier from the PLMN, serving LTE cell.
        assertTrue(texts.contains("中国移动"));
        assertTrue(texts.contains("6311"));
        assertTrue(texts.contains("12345"));

        phone.tapText("Wi-Fi");
        // The Wi-Fi tab waits longest, 5.5 s, before its SSID, gateway, phone address and
        // frequency are checked.
        phone.waitFor(5500);
        texts = phone.visibleTexts();
        assertTrue(texts.contains(PhoneState.WIFI_SSID));
        assertTrue(texts.contains(PhoneState.GATEWAY));
        assertTrue(texts.contains(PhoneState.PHONE_IP));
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
        // Location is turned off before the tool opens, so the location prompt shows when the tool
        // starts.
        PhoneState.location(false);
        open();
        Dialog dialog = Phone.shownDialog();
        assertNotNull(dialog);
        assertTrue(phone.visibleTexts().contains(
            RuntimeEnvironment.getApplication().getString(R.string.tool_location_switch_tip)));
        // Tapping cancel has to dismiss the dialog; the next assertion checks it on the same
        // dialog object.
        phone.tapText(RuntimeEnvironment.getApplication().getString(R.string.speedtest_cancel));
        assertFalse(dialog.isShowing());

        // SIM 2 has no card: its SIM and cell sections show the empty state.
        phone.tapText("SIM 2");
        phone.waitFor(1500);
        // Both SIM pages hold the same views; SIM 2's (the second) shows its empty state.
        View root = phone.foreground().getWindow().getDecorView();
        // Exactly one no-data section is shown (SIM 2's) and exactly one has-data section (SIM
        // 1's), out of the two copies of each id.
        assertEquals(1, shown(all(root, R.id.ll_sim_info_no_data)));
        assertEquals(1, shown(all(root, R.id.ll_sim_info_has_data)));
    }

    @Test
    public void neighbourRowShowsEachDistinctChannel() {
        SCNeighborInfo neighbour = new SCNeighborInfo();
        neighbour.setCellType(CellType.TYPE_LTE.getCellType());
        // Channels are added in the order 1300 then 300, and the row is expected to list them in
        // that order.
        for (int earfcn : new int[] {1300, 300}) {
            SCNetworkChannelInfo channel = new SCNetworkChannelInfo();
            channel.setDlEarfcn(earfcn);
            neighbour.getNetworkChannelInfos().add(channel);
        }
        ArrayList<SCNeighborInfo> rows = new ArrayList<>();
        rows.add(neighbour);
        NearByCellInfoAdapter adapter = new NearByCellInfoAdapter(RuntimeEnvironment.getApplication(), rows);
        // A bare FrameLayout serves as the parent and view type 0 is passed; the holder is bound
        // without any RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("1300/300", ((TextView) holder.itemView.findViewById(R.id.mNeighborIndexValue0)).getText().toString());
    }

    @Test
    public void runningOnBatteryShowsBatteryAsThePowerSource() {
        // A plugged value of 0 gives the battery label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ns_battery_info),
            BatteryPluggedEnum.getLevelName(0));
    }
}
