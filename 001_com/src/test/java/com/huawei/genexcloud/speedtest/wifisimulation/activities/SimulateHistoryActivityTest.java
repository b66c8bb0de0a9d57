/*
 * Seeds four saved results, three for one house and one for another, then opens the first house's
 * history page. It checks the page's order, cover rates and result page, and then deletes one
 * result. setUp writes the results through the app's DAO before any screen opens, and open
 * launches the page and waits for its first rows.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.house;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.inRow;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.insertResult;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.result;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.storedResults;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.string;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A house's simulation history: its saved results, newest first; one opened as a result page;
 * the chosen ones deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SimulateHistoryActivityTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. Each result is saved one day after
     * the one before it.
     */
    private static final long DAY = 24L * 3600L * 1000L;

    /**
     * Base saved time; the results span T0 to T0 + 3 days.
     */
    private static final long T0 = 1714557600000L;

    private final Phone phone = new Phone();

    /**
     * The history page is opened for this house; its three results are the ones the page lists.
     */
    private final MyHouseEntity home = house(1, "Home", "h004", "1 bedroom", "38.9");

    /**
     * Second house with one result, which must not appear on the first house's page.
     */
    private final MyHouseEntity parents = house(2, "Parents", "h007", "2 bedrooms", "64.8");

    @Before
    public void setUp() {
        WifiSimTestSupport.newProcess();
        phone.powerOn();
        // Cover rate counts samples of −90 dBm or more: 3 of 4 here, 75%.
        insertResult(result(home, T0, -40, -50, -60, -95));
        insertResult(result(parents, T0 + DAY, -40));
        // 9 of the 10 samples are −90 or more (only −91 is below), so 90%.
        insertResult(result(home, T0 + 2 * DAY, -40, -50, -60, -70, -80, -85, -88, -89, -90, -91));
        // 1 of 2, so 50%; this is the newest result.
        insertResult(result(home, T0 + 3 * DAY, -40, -95));
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private SimulateHistoryActivity open() {
        // The house travels in the intent under intent_key, and the page lists that house's
        // results.
        SimulateHistoryActivity history = (SimulateHistoryActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), SimulateHistoryActivity.class).putExtra("intent_key", home));
        // Waits, at most 15 seconds, until the adapter has rows and a date view is on screen.
        phone.waitUntil(() -> list(history).getAdapter().getItemCount() > 0
            && phone.findById("tv_history_date") != null, 15000);
        return history;
    }

    private static RecyclerView list(SimulateHistoryActivity history) {
        return history.findViewById(R.id.rv_history);
    }

    private static String date(long time) {
        // Same pattern and default locale as the page, so the expected strings match the shown
        // dates.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    @Test
    public void listsTheHousesResultsAndOpensOne() {
        SimulateHistoryActivity history = open();
        List<String> texts = phone.visibleTexts();
        // Newest first: T0 + 3 days comes before T0 + 2 days, which comes before T0.
        assertTrue(texts.indexOf(date(T0 + 3 * DAY)) < texts.indexOf(date(T0 + 2 * DAY)));
        assertTrue(texts.indexOf(date(T0 + 2 * DAY)) < texts.indexOf(date(T0)));
        // The three rates from setUp with their levels: 50% poor, 90% excellent, 75% good.
        assertTrue(texts.contains("50.00% " + string(R.string.poor)));
        assertTrue(texts.contains("90.00% " + string(R.string.excellent)));
        assertTrue(texts.contains("75.00% " + string(R.string.good_wifi_result)));
        // The other house's result, saved at T0 + 1 day, is absent.
        assertEquals(-1, texts.indexOf(date(T0 + DAY)));

        phone.tapText(date(T0 + 2 * DAY));
        SimulateStartActivity page = (SimulateStartActivity) phone.foreground();
        phone.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_result)).getText().length() > 0,
            15000);
        assertEquals(string(R.string.simulate_result), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The opened result shows 90.00, its cover rate of 9/10.
        assertEquals("90.00", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        // One marker, from the single access point stored with the result.
        assertEquals(1, ((com.huawei.naie.houseview.HouseView) page.findViewById(R.id.house_view)).markers.size());

        phone.back();
        // Back returns to the same history instance, not a new one.
        assertTrue(phone.foreground() == history);
        phone.waitUntil(() -> list(history).getAdapter().getItemCount() > 0, 15000);
    }

    @Test
    public void deletesTheChosenResults() {
        SimulateHistoryActivity history = open();
        // The right title icon switches the page to delete mode.
        tap(phone, "iv_right");
        assertEquals(string(R.string.delete), ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        // Row 1 is the second newest result, the one saved at T0 + 2 days.
        inRow(list(history), 1, R.id.view_title).performClick();
        // Lets the click's updates run before the title is read.
        phone.settle();
        assertEquals("1 selected", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        // tap waits first, so this tap is not dropped as a repeat of the one before.
        tap(phone, "tv_delete");
        // Deleting asks for confirmation.
        phone.tapText(string(R.string.speedtest_confirm));

        // Polls the database, up to 15 seconds, until two of home's results remain.
        phone.waitUntil(() -> storedResults(home.getHouseId()).size() == 2, 15000);
        List<WifiResultHistoryEntity> left = storedResults(home.getHouseId());
        // The results left, newest first, are T0 + 3 days and then T0; the saved time comes back
        // as text, so it is compared as a string.
        assertEquals(String.valueOf(T0 + 3 * DAY), left.get(0).getSavedTime());
        assertEquals(String.valueOf(T0), left.get(1).getSavedTime());
        // The other house's result is untouched.
        assertEquals(1, storedResults(parents.getHouseId()).size());
        List<String> texts = phone.visibleTexts();
        // The deleted date is gone from the screen, while T0's date stays.
        assertEquals(-1, texts.indexOf(date(T0 + 2 * DAY)));
        assertTrue(texts.contains(date(T0)));
        // The page leaves delete mode and shows its history title again.
        assertEquals(string(R.string.speed_History_record), ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
    }
}
