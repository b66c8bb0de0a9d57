/*
 * Opens the floor-plan chooser against the local house server and follows its list through the
 * first load, load-more at the end, pull-to-refresh and a selection. Each step waits on the
 * adapter's data size, with a cap of 15 seconds.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport;
import com.huawei.genexcloud.speedtest.wifisimulation.adapter.HouseImageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choosing a floor plan: the house server's hot plans, 15 a page, with pull-to-refresh and
 * load-more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class ChooseRoomTypeActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        // Starts the backend and points the simulation database at this test's application before
        // any screen opens.
        WifiSimTestSupport.newProcess();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    @Test
    public void showsTheHotPlansPageByPage() {
        // The extras hold a list with one name and an id, under the intent keys the chooser reads.
        ChooseRoomTypeActivity chooser = (ChooseRoomTypeActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), ChooseRoomTypeActivity.class)
                .putStringArrayListExtra("CHOOSE_ROOM_TYPE_INTENT_KEY", new ArrayList<>(Arrays.asList("Home")))
                .putExtra("CHOOSE_ROOM_TYPE_INTENT_ID_KEY", 2));
        RecyclerView list = chooser.findViewById(R.id.rv_house_type);
        HouseImageAdapter adapter = (HouseImageAdapter) list.getAdapter();
        // The first page holds 15 plans.
        phone.waitUntil(() -> adapter.getAllData().size() == 15, 15000);
        // The server's total, 18, is shown before all the plans are loaded.
        assertTrue(phone.visibleTexts().contains("18 floor plans"));
        assertEquals("Studio", adapter.getData(0).getType());
        // Nothing is chosen yet.
        assertFalse(phone.findById("btn_title_right").isEnabled());

        // Scrolling to the end loads the last, shorter page.
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // 15 + 3 = 18: the second page brings only the 3 remaining plans.
        phone.waitUntil(() -> adapter.getAllData().size() == 18, 15000);
        // Index 17 is the last of the 18 plans.
        assertEquals("4 bedrooms", adapter.getData(17).getType());

        // Back at the top, pulling down starts again from the first page.
        list.smoothScrollToPosition(0);
        phone.waitFor(1000);
        SwipeRefreshLayout refresh = chooser.findViewById(R.id.srl_house_type);
        // setRefreshing only shows the spinner; SwipeRefreshLayout does not call its listener for
        // it, so the test calls the listener itself through the private mListener field, as a pull
        // would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Back to 15 means the refresh replaced the list with the first page instead of appending
        // to it; the spinner must also have stopped.
        phone.waitUntil(() -> adapter.getAllData().size() == 15 && !refresh.isRefreshing(), 15000);

        phone.tapText("Studio |");
        // Choosing a plan enables the title-bar button.
        assertTrue(phone.findById("btn_title_right").isEnabled());
    }
}
