/*
 * Scans a virtual LAN of two devices from the device scan screen and checks the counts, vendor
 * rows and address rows. It then takes one device through the details, rename and type screens and
 * back to the scan page. setUp starts the LAN before the app and joins the phone to it after the
 * app is up; tearDown closes the phone before the LAN. After each step, stored reads the row back
 * from the database, so the test checks what was saved as well as what is shown.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.LocalLan;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Device scan (declared screen, started with its intent): the NetBIOS probes of the /24 fill the
 * neighbour table of a small virtual LAN, the devices are joined with the MAC-vendor table and
 * wifiSquatter.db; then a device is renamed (the input filter drops bad characters), given a type
 * and marked as known.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSquatterActivityTest {
    /**
     * MAC of the first LAN device; the scan must find a vendor name for it in the MAC table, and
     * its stored row is read back to check that.
     */
    private static final String HUAWEI_MAC = "00:e0:fc:12:34:56";

    /**
     * MAC of the second LAN device, which has no vendor name; it is the one renamed, typed and
     * marked known.
     */
    private static final String OTHER_MAC = "02:5e:10:00:00:09";

    /**
     * Used by setUp, the test and tearDown; closeAll ends every screen it opened.
     */
    private final Phone phone = new Phone();

    /**
     * Null until setUp reaches LocalLan.start.
     */
    private LocalLan lan;

    @Before
    public void setUp() throws Exception {
        // Fails at once, before any LAN or app state exists, when the namespace the LAN needs is
        // missing.
        assertTrue("needs a private network namespace (netns/bin/java, test.sh)", LocalLan.available());
        lan = LocalLan.start(HUAWEI_MAC + " 10.9.0.7", OTHER_MAC + " 10.9.0.9");
        ToolsTestSupport.startApp(phone);
        LocalLan.joinPhone();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // lan stays null when the assertion in setUp fails first.
        if (lan != null) {
            lan.close();
        }
    }

    /**
     * Formats a string resource of the test application with the arguments, as the screens do, so
     * the expectations follow the resources.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Runs the DAO lookup on a common-pool thread and waits at most 10 seconds; a slower read
     * throws TimeoutException and fails the test.
     */
    private static WifiItem stored(String mac) throws Exception {
        return CompletableFuture.supplyAsync(() -> WifiSquatterDao.getInstance().queryByMac(mac))
            .get(10, TimeUnit.SECONDS);
    }

    @Test
    public void scanFindsTheLanDevicesAndADeviceCanBeNamedTypedAndMarkedKnown() throws Exception {
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), WifiSquatterActivity.class)
            .putExtra("testId", "scan-1"));
        // Right after launch the screen shows the detection text, before any device is counted.
        assertTrue(phone.visibleTexts().contains(string(R.string.detection)));
        // Three devices: the two LAN entries from setUp plus the phone. The quantity and the
        // argument are both 3, so the plural form and the number agree.
        String found = RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.find_device, 3, 3);
        // Polls once a second for at most 40 rounds, about 40 seconds, and stops as soon as the
        // count text appears.
        for (int i = 0; i < 40 && !phone.visibleTexts().contains(found); i++) {
            phone.waitFor(1000);
        }
        List<String> texts = phone.visibleTexts();
        // Printing texts in the message shows what was on screen when the scan did not finish.
        assertTrue(texts.toString(), texts.contains(found));
        // The phone itself counts as known; the vendor of 00:E0:FC comes from the MAC table.
        assertTrue(texts.contains(string(R.string.known_device, 1)));
        // Two unknown devices: both LAN entries, since at first only the phone counts as known.
        assertTrue(texts.contains(string(R.string.unknown_device, 2)));
        assertTrue(texts.contains(string(R.string.my_device)));
        assertTrue(texts.contains("HUAWEI"));
        // The second device has no vendor entry, so it is shown as "unknown".
        assertTrue(texts.contains("unknown"));
        assertTrue(texts.contains(string(R.string.ip_titlle) + "10.9.0.7"));
        assertTrue(texts.contains(string(R.string.ip_titlle) + "10.9.0.9"));
        // The vendor name was written to the database, not only shown.
        assertEquals("HUAWEI", stored(HUAWEI_MAC).getBrandName());

        // Rename the unknown device: the filter drops the characters it refuses.
        phone.tapText(string(R.string.ip_titlle) + "10.9.0.9");
        assertTrue(phone.foreground() instanceof DetailsActivity);
        phone.tap("brand_name_details");
        assertTrue(phone.foreground() instanceof EditNameActivity);
        phone.type("edit_brand_name", "Tv-Box #2");
        // "Tv-Box #2" becomes "TvBox 2": the filter drops the hyphen and the hash sign and keeps
        // the letters, the digits and the space.
        assertEquals("TvBox 2", ((EditText) phone.findById("edit_brand_name")).getText().toString());
        phone.tap("btn_save_name");
        // The wait lets the save finish and the details screen return before it is checked.
        phone.waitFor(1000);
        assertTrue(phone.foreground() instanceof DetailsActivity);
        assertTrue(phone.visibleTexts().contains("TvBox 2"));
        // The new name reaches the stored row of the second MAC.
        assertEquals("TvBox 2", stored(OTHER_MAC).getBrandName());

        // Its type: TV (row 3 of the type list).
        phone.tap("device_type_details");
        assertTrue(phone.foreground() instanceof DeviceTypeActivity);
        // The save button stays disabled until a type is chosen.
        assertFalse(phone.findById("btn_save_type").isEnabled());
        phone.tapText("TV");
        assertTrue(phone.findById("btn_save_type").isEnabled());
        phone.tap("btn_save_type");
        phone.waitFor(1000);
        assertTrue(phone.foreground() instanceof DetailsActivity);
        assertEquals(3, stored(OTHER_MAC).getDeviceType());

        // Mark it known and go back: the counts on the scan page follow.
        phone.tap("slide_switch");
        // Leaving the details screen returns to the scan page, which shows the counts again.
        phone.back();
        phone.waitFor(1000);
        assertTrue(phone.foreground() instanceof WifiSquatterActivity);
        texts = phone.visibleTexts();
        // Known rises from 1 to 2 and unknown falls from 2 to 1 once the second device is marked.
        assertTrue(texts.toString(), texts.contains(string(R.string.known_device, 2)));
        assertTrue(texts.contains(string(R.string.unknown_device, 1)));
        // The scan page now lists the device by its new name.
        assertTrue(texts.contains("TvBox 2"));
        assertEquals(1, stored(OTHER_MAC).getIsKnown());

        // The strategy link on the scan page opens the defensive strategy screen.
        phone.tap("ll_to_strategy");
        assertTrue(phone.foreground() instanceof DefensiveStrategyActivity);
    }
}
