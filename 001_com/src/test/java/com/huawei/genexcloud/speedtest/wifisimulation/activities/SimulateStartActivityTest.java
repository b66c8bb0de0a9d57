/*
 * Drives the house-simulation page through a simulated phone under Robolectric. Each test opens
 * SimulateStartActivity with either a house or a saved result, waits until the HouseView has
 * loaded its plan or its Wi-Fi grid, and then taps, drags and reads the page's views. The helpers
 * turn house coordinates into screen touches and recompute the coverage share from the grid cells
 * the page holds. Stored results are read back through WifiSimTestSupport and compared with what
 * the page shows and saves. Setup resets the process before powering the phone on, and teardown
 * closes every open page.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import static com.huawei.genexcloud.speedtest.tools.ToolsTestSupport.lastToast;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.house;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.insertResult;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.result;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.storedResultCount;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.storedResults;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.string;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateHistoryIntentData;
import com.huawei.naie.data.Data;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.houseview.HouseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

/**
 * Simulating a house: APs placed on its floor plan, the house server's signal grid, the coverage
 * and its level, saving the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SimulateStartActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own phone.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        // The support state is reset before the phone powers on, so each test starts as a new
        // process would.
        WifiSimTestSupport.newProcess();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    /** Opens the start page of the house, as its row's button does, and waits for the plan. */
    private SimulateStartActivity start(MyHouseEntity house) {
        // The house travels as the "MyHouseEntity_key" extra, and the phone launches the page so
        // it can track it as the foreground.
        SimulateStartActivity page = (SimulateStartActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), SimulateStartActivity.class)
                .putExtra("MyHouseEntity_key", house));
        // houseData is set once the floor plan has loaded. Taps made before that would take the
        // not-loaded path, so callers wait here for up to 15 s.
        phone.waitUntil(() -> houseView(page).houseData != null, 15000);
        return page;
    }

    private static HouseView houseView(SimulateStartActivity page) {
        return page.findViewById(R.id.house_view);
    }

    private static String text(SimulateStartActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Drags the AP at from (house units) to to, finger on the screen. */
    private void drag(HouseView view, Point from, Point to) {
        // pointToScreen maps house units to pixels, so the gesture lands on the marker at any view
        // scale. House units are millimetres: the grid test divides them by 1000 to get metres.
        android.graphics.Point a = view.pointToScreen(from);
        android.graphics.Point b = view.pointToScreen(to);
        long down = SystemClock.uptimeMillis();
        // Every event of the gesture shares the same down time, as one MotionEvent stream
        // requires.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a.x, a.y, 0));
        // Ten moves, 20 ms apart, each i/10 of the way: from (100,200) to (300,200), the fifth
        // move is at (200,200). The up event follows at 240 ms, after the last move at 200 ms.
        for (int i = 1; i <= 10; i++) {
            float x = a.x + (b.x - a.x) * i / 10f;
            float y = a.y + (b.y - a.y) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, b.x, b.y, 0));
        // Settling lets the view finish handling the gesture before the caller reads marker
        // positions.
        phone.settle();
    }

    private void simulate(SimulateStartActivity page) {
        tap(phone, "btn_start_simulate");
        // The title switching to the result string marks the end of the simulation; the grid
        // arrives asynchronously.
        phone.waitUntil(() -> string(R.string.simulate_result).equals(text(page, R.id.tv_title)), 15000);
    }

    private static double coverage(Wifi wifi) {
        // Coverage is the percentage of cells at -90 dBm or stronger, rounded to two decimals.
        // With 7 of 9 cells covered: 10000*7/9 = 7777.78, which rounds to 7778 and gives 77.78.
        long covered = wifi.getData().stream().filter(d -> d.getValue() >= -90).count();
        return Math.round(10000.0 * covered / wifi.getData().size()) / 100.0;
    }

    @Test
    public void placesApsSimulatesAndSavesTheCoverage() {
        MyHouseEntity house = house(1, "Home", "h008", "2 bedrooms", "80.0");
        SimulateStartActivity page = start(house);
        HouseView view = houseView(page);
        // With no AP placed, the start is refused with a toast.
        tap(phone, "btn_start_simulate");
        assertEquals(string(R.string.add_ap_first), lastToast());

        // Five adds reach the limit, so the sixth add below only shows a toast.
        for (int i = 0; i < 5; i++) {
            tap(phone, "ll_add_ap");
        }
        assertEquals(5, view.markers.size());
        tap(phone, "ll_add_ap");
        assertEquals(string(R.string.ap_limite, 5), lastToast());
        assertEquals(5, view.markers.size());
        // The AP just added is the chosen one: delete takes it away.
        tap(phone, "ll_delete_ap");
        assertEquals(4, view.markers.size());
        // After a delete no AP is chosen, so this second delete only shows a toast.
        tap(phone, "ll_delete_ap");
        assertEquals(string(R.string.choose_ap_first), lastToast());
        Point first = view.markers.get(0).getPoint();
        // The target is (-3 m, -2 m). The check allows 100 units either way, because the touch
        // passes through a pixel conversion.
        drag(view, first, new Point(-3000, -2000));
        Point moved = view.markers.get(0).getPoint();
        assertTrue(Math.abs(moved.getX() + 3000) < 100 && Math.abs(moved.getY() + 2000) < 100);

        simulate(page);
        Wifi wifi = view.wifi;
        assertFalse(wifi.getData().isEmpty());
        double coverage = coverage(wifi);
        assertEquals(String.format(Locale.ROOT, "%.2f", coverage), text(page, R.id.tv_result));
        // The thresholds are 90 or more for excellent, 60 or more for good, and poor below that;
        // for example, 77.78 is good.
        int level = coverage >= 90 ? R.string.excellent : coverage >= 60 ? R.string.good_wifi_result : R.string.poor;
        assertEquals(string(level), text(page, R.id.tv_result_level));

        tap(phone, "btn_save");
        phone.waitUntil(() -> string(R.string.save_ok).equals(lastToast()), 15000);
        List<WifiResultHistoryEntity> saved = storedResults(house.getHouseId());
        assertEquals(1, saved.size());
        assertEquals(4, saved.get(0).getApList().size());
        // The stored rate is a fraction, so 77.78 % is saved as 0.7778.
        assertEquals(coverage / 100, saved.get(0).getCoverRate(), 1e-9);
        assertEquals(wifi.getData().size(), saved.get(0).getWifiResult().getData().size());
        // After one save the button is disabled.
        assertFalse(phone.findById("btn_save").isEnabled());
    }

    @Test
    public void savingAtAHundredResultsDropsTheOldest() {
        MyHouseEntity house = house(1, "Home", "h004", "1 bedroom", "38.9");
        MyHouseEntity other = house(2, "Parents", "h001", "Studio", "24.3");
        // One hundred results are stored: the oldest (time 1) belongs to the other house, and
        // times 2 to 100 belong to this one. Saving a 101st brings up the limit dialog.
        insertResult(result(other, 1L, -50));
        for (int i = 2; i <= 100; i++) {
            insertResult(result(house, i, -50));
        }
        SimulateStartActivity page = start(house);
        tap(phone, "ll_add_ap");
        simulate(page);
        tap(phone, "btn_save");
        phone.waitUntil(() -> Phone.shownDialog() != null, 15000);
        assertTrue(phone.visibleTexts().contains(string(R.string.history_limited_tips)));
        phone.tapText(string(R.string.speedtest_confirm));

        phone.waitUntil(() -> storedResults(other.getHouseId()).isEmpty(), 15000);
        // The count stays at 100: the other house's oldest result goes and the new one comes in,
        // so all 100 (99 plus 1) belong to this house.
        assertEquals(100, storedResultCount());
        assertEquals(100, storedResults(house.getHouseId()).size());
    }

    @Test
    public void theSignalFallsWithDistanceAndBehindWalls() {
        // 3 bedrooms, 12 m x 9 m: a bearing wall runs across at y = -1 m; below it the living room.
        SimulateStartActivity page = start(house(1, "Home", "h011", "3 bedrooms", "108.0"));
        HouseView view = houseView(page);
        tap(phone, "ll_add_ap");
        // The AP moves to (1.4 m, 2.0 m), above the wall at y = -1 m, so the point 4 m below it
        // lies behind the wall.
        drag(view, view.markers.get(0).getPoint(), new Point(1400, 2000));
        Point ap = view.markers.get(0).getPoint();
        simulate(page);

        // The grid: 0.5 m cells over the house and 0.2 m around it.
        List<Data> cells = view.wifi.getData();
        // Columns are ceil(12.64 / 0.5) = ceil(25.28) = 26 and rows are ceil(9.64 / 0.5) =
        // ceil(19.28) = 20, giving 520 cells.
        int columns = (int) Math.ceil((12.24 + 0.4) / 0.5);
        int rows = (int) Math.ceil((9.24 + 0.4) / 0.5);
        assertEquals(columns * rows, cells.size());
        Data strongest = cells.stream().max((a, b) -> Double.compare(a.getValue(), b.getValue())).get();
        // Cell positions are in metres, so the AP's house units are divided by 1000.
        assertTrue(Math.hypot(strongest.getX() - ap.getX() / 1000.0, strongest.getY() - ap.getY() / 1000.0) < 0.5);
        // getMin must be the weakest cell value in the grid.
        assertEquals(cells.stream().mapToDouble(Data::getValue).min().getAsDouble(), view.wifi.getMin(), 1e-9);

        double apX = ap.getX() / 1000.0;
        double apY = ap.getY() / 1000.0;
        // The near and open points are 1 m and 4 m to the side of the AP; behindWall is 4 m below
        // it, across the wall.
        Data near = nearest(cells, apX + 1, apY);
        Data open = nearest(cells, apX + 4, apY);
        Data behindWall = nearest(cells, apX, apY - 4);
        // In the open the signal falls as the free-space loss, 20 dB a tenfold distance; the
        // bearing wall costs more than the distances differ.
        double expected = 20 * Math.log10(distance(open, ap) / distance(near, ap));
        assertEquals(expected, near.getValue() - open.getValue(), 0.05);
        // At the same 4 m, the cell behind the wall must be more than 15 dB weaker than the open
        // one.
        assertTrue(open.getValue() - behindWall.getValue() > 15);
    }

    /** Distance from the AP (0.5 m high, as the cells) to the cell's centre, in metres. */
    private static double distance(Data cell, Point ap) {
        // Only x and y enter, because the AP and the cells are at the same height.
        return Math.hypot(cell.getX() - ap.getX() / 1000.0, cell.getY() - ap.getY() / 1000.0);
    }

    private static Data nearest(List<Data> cells, double x, double y) {
        return cells.stream().min((a, b) -> Double.compare(Math.hypot(a.getX() - x, a.getY() - y),
            Math.hypot(b.getX() - x, b.getY() - y))).get();
    }

    @Test
    public void coverageLevelsFollowTheShareOfCellsAtMinus90DbmOrMore() {
        MyHouseEntity house = house(1, "Home", "h004", "1 bedroom", "38.9");
        // Each result has 10 cells, so each cell counts as 10 %. The first result has 9 cells at
        // -90 or above, giving 90.00 (excellent, exactly at the bound). The second has 6, giving
        // 60.00 (good). In the third, -89.9 passes and -90.1 fails, giving 5 cells and 50.00
        // (poor).
        assertLevel(result(house, 1L, -40, -50, -60, -70, -80, -85, -88, -89, -90, -91), "90.00", R.string.excellent);
        assertLevel(result(house, 2L, -40, -50, -60, -70, -80, -90, -91, -95, -100, -130), "60.00", R.string.good_wifi_result);
        assertLevel(result(house, 3L, -40, -50, -60, -70, -89.9, -90.1, -91, -95, -100, -130), "50.00", R.string.poor);
    }

    /** Opens a saved result as the history page does and checks the shown coverage and level. */
    private void assertLevel(WifiResultHistoryEntity saved, String coverage, int level) {
        // The entity is set statically before the launch, because the intent carries only the two
        // flags.
        WifiSimulateHistoryIntentData.setEntity(saved);
        SimulateStartActivity page = (SimulateStartActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), SimulateStartActivity.class)
                .putExtra("page_from_key", false).putExtra("model_key", 1));
        // Here wifi is awaited rather than houseData, because the shown values come from the saved
        // grid.
        phone.waitUntil(() -> houseView(page).wifi != null, 15000);
        assertEquals(coverage, text(page, R.id.tv_result));
        assertEquals(string(level), text(page, R.id.tv_result_level));
        // A saved result is only looked at.
        assertNull(phone.findById("btn_save"));
        // Closing the page here means the next call's findById sees only the page it launches.
        phone.closeAll();
    }

    @Test
    public void aPlanTheServerDoesNotKnowCannotBeSimulated() {
        SimulateStartActivity page = (SimulateStartActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), SimulateStartActivity.class)
                .putExtra("MyHouseEntity_key", house(1, "Home", "h999", "Studio", "20.0")));
        // The server does not know h999, so the empty view appears in place of a plan and
        // houseData is never awaited.
        phone.waitUntil(() -> phone.findById("view_house_empty") != null, 15000);
        assertTrue(phone.visibleTexts().contains(string(R.string.load_house_view_err_tips_fix)));
        tap(phone, "ll_add_ap");
        assertEquals(string(R.string.houseview_load_failed_tips), lastToast());
        // Without a plan, the add tap places no marker.
        assertTrue(houseView(page).markers.isEmpty());
    }
}
