/*
 * Exercises the my-houses list through a simulated phone. Houses and results are written to the
 * store with WifiSimTestSupport before the page opens. The tests then tap rows and dialogs and
 * read the store back to check what the page wrote. open() waits for the list to show rows or the
 * empty view before anything is tapped. Each test starts from a reset process and closes all pages
 * at the end.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import static com.huawei.genexcloud.speedtest.tools.ToolsTestSupport.lastToast;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.house;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.inRow;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.insertHouse;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.insertResult;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.result;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.storedHouses;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.storedResults;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.string;
import static com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.WifiSimTestSupport;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My houses: the saved houses of wifiSimulate.db, adding one from a floor plan (at most 10),
 * editing and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WifiSimulateHomeActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        WifiSimTestSupport.newProcess();
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private WifiSimulateHomeActivity open() {
        WifiSimulateHomeActivity home = (WifiSimulateHomeActivity) phone.launch(
            new Intent(RuntimeEnvironment.getApplication(), WifiSimulateHomeActivity.class));
        // Either condition ends the wait: rows when houses are stored, or view_empty when none
        // are, within 15 s.
        phone.waitUntil(() -> list(home).getAdapter().getItemCount() > 0 || phone.findById("view_empty") != null, 15000);
        return home;
    }

    private static RecyclerView list(WifiSimulateHomeActivity home) {
        return home.findViewById(R.id.rv_my_home);
    }

    @Test
    public void listsTheSavedHouses() {
        // The area is shown with " m²" appended, as the check below expects.
        insertHouse(house(1, "Home", "h004", "1 bedroom", "38.9"));
        insertHouse(house(2, "Parents", "h007", "2 bedrooms", "64.8"));
        open();
        List<String> texts = phone.visibleTexts();
        assertTrue(texts.containsAll(Arrays.asList("Home", "1 bedroom", "38.9 m²", "Parents", "2 bedrooms", "64.8 m²",
            "2024-05-01 10:00:00")));
    }

    @Test
    public void addingPicksAFloorPlanAndStoresTheNewHouse() {
        insertHouse(house(1, "Home", "h004", "1 bedroom", "38.9"));
        WifiSimulateHomeActivity home = open();
        tap(phone, "ll_add_room_type");
        ChooseRoomTypeActivity chooser = (ChooseRoomTypeActivity) phone.foreground();
        // The chooser gets the names in use and the smallest free id.
        assertEquals(Arrays.asList("Home"), chooser.getIntent().getStringArrayListExtra("CHOOSE_ROOM_TYPE_INTENT_KEY"));
        // Id 1 is taken, so 2 is passed as the smallest free id.
        assertEquals(2, chooser.getIntent().getIntExtra("CHOOSE_ROOM_TYPE_INTENT_ID_KEY", 0));
        phone.waitUntil(() -> phone.findById("tv_house_type") != null, 15000);
        // The "2 bedrooms |" row picks plan h007, as the stored house's plan id confirms below.
        phone.tapText("2 bedrooms |");
        tap(phone, "btn_title_right");
        // The default name is built from the new id in two digits: id 2 gives "My house 02".
        assertEquals("My house 02", ((EditText) phone.findById("ed_name")).getText().toString());
        phone.type("ed_broadband", "500");
        tap(phone, "btn_dialog_confirm");

        // Confirming returns to the same home instance rather than opening a new one.
        assertTrue(phone.foreground() == home);
        phone.waitUntil(() -> list(home).getAdapter().getItemCount() == 2, 15000);
        List<MyHouseEntity> stored = storedHouses();
        assertEquals(2, stored.size());
        // The new house comes second in the stored order, after the existing one.
        MyHouseEntity added = stored.get(1);
        assertEquals("My house 02", added.getName());
        assertEquals(500, added.getBroadband());
        assertEquals(2, added.getIntPrimaryId());
        assertEquals("h007", added.getHouse().getId());
        // The house id begins with the plan id.
        assertTrue(added.getHouseId().startsWith("h007"));
        assertTrue(phone.visibleTexts().contains("My house 02"));
    }

    @Test
    public void addingStopsAtTenHouses() {
        // Ten houses already exist, so the tap neither opens the chooser nor adds a house.
        for (int i = 1; i <= 10; i++) {
            insertHouse(house(i, "House " + i, "h001", "Studio", "24.3"));
        }
        WifiSimulateHomeActivity home = open();
        tap(phone, "ll_add_room_type");
        assertTrue(phone.foreground() == home);
        assertEquals(string(R.string.house_type_add_limit, 10), lastToast());
    }

    @Test
    public void editingNeedsAFreshNameAndSavesTheChange() {
        insertHouse(house(1, "Home", "h004", "1 bedroom", "38.9"));
        insertHouse(house(2, "Parents", "h007", "2 bedrooms", "64.8"));
        WifiSimulateHomeActivity home = open();
        inRow(list(home), 0, R.id.iv_my_home_edit).performClick();
        phone.settle();

        // A name of only a space is refused with the name-hint toast.
        phone.type("ed_name", " ");
        tap(phone, "btn_sure");
        assertEquals(string(R.string.name_hint), lastToast());
        // A name already used by another house is refused.
        phone.type("ed_name", "Parents");
        tap(phone, "btn_sure");
        assertEquals(string(R.string.name_repeat_tips), lastToast());
        // Its own name is no repeat.
        phone.type("ed_name", "Home");
        phone.type("ed_broadband", "1000");
        tap(phone, "btn_sure");
        // An accepted edit closes the dialog.
        assertFalse(Phone.shownDialog() != null);
        phone.waitUntil(() -> storedHouses().get(0).getBroadband() == 1000, 15000);

        inRow(list(home), 0, R.id.iv_my_home_edit).performClick();
        phone.settle();
        phone.type("ed_name", "Flat");
        tap(phone, "btn_sure");
        phone.waitUntil(() -> "Flat".equals(storedHouses().get(0).getName()), 15000);
        // Editing row 0 leaves the other house unchanged.
        assertEquals("Parents", storedHouses().get(1).getName());
        assertTrue(phone.visibleTexts().contains("Flat"));
    }

    @Test
    public void deletingRemovesTheHouseAndItsResults() {
        MyHouseEntity home = house(1, "Home", "h004", "1 bedroom", "38.9");
        MyHouseEntity parents = house(2, "Parents", "h007", "2 bedrooms", "64.8");
        insertHouse(home);
        insertHouse(parents);
        // Home gets two results and Parents one, so deleting Home must remove exactly its two.
        insertResult(result(home, 1000L, -50, -60));
        insertResult(result(home, 2000L, -50, -95));
        insertResult(result(parents, 3000L, -40));
        WifiSimulateHomeActivity screen = open();

        // Row 0 is Home, the first house inserted; its delete asks for confirmation first.
        inRow(list(screen), 0, R.id.iv_my_home_delete).performClick();
        phone.settle();
        phone.tapText(string(R.string.speedtest_confirm));

        // The house row and its results are awaited together, because the deletion completes after
        // the tap returns.
        phone.waitUntil(() -> storedHouses().size() == 1 && storedResults(home.getHouseId()).isEmpty(), 15000);
        assertEquals("Parents", storedHouses().get(0).getName());
        assertEquals(1, storedResults(parents.getHouseId()).size());
        List<String> texts = new ArrayList<>(phone.visibleTexts());
        assertFalse(texts.contains("Home"));
        assertTrue(texts.contains("Parents"));
    }
}
