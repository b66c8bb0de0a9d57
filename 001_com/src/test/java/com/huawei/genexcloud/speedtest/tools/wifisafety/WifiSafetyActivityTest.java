/*
 * Drives the Wi-Fi safety tool end to end on a simulated phone. Each test shapes the phone's Wi-Fi
 * state or the backend's probe routes, opens the tool through runCheck, and reads the score and
 * labels from the result page. setUp starts the app before each test. tearDown resets the
 * captive-portal route and closes every screen, so a test that turns the portal on does not leak
 * it into the next one. Scores follow the rule checked in WifiSafetyRulesTest: ten points off for
 * each failed check.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.PhoneState;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;

import backend.ToolsRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi safety check: the eight checks run against the phone's Wi-Fi and the probe pages on the
 * backend, then the result page scores them.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSafetyActivityTest {
    /**
     * One simulated phone per test instance; setUp starts the app on it and tearDown closes all of
     * its screens.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        // Only the phishing test turns this on; it is reset here so the backend serves the plain
        // probe page again.
        ToolsRoutes.captivePortal(false);
        phone.closeAll();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Opens the tool, asserting that the Wi-Fi safety screen comes up, then waits for the result
     * page.
     */
    private void runCheck() {
        assertTrue(ToolsTestSupport.openTool(phone, R.string.tool_wlan) instanceof WifiSafetyActivity);
        // Polls once per simulated second until the result page's retry button exists, and gives
        // up after 60 waits. If the button never appears, the loop just ends and the caller's
        // assertions fail.
        for (int i = 0; i < 60 && phone.findById("tryAgain") == null; i++) {
            phone.waitFor(1000);
        }
    }

    private String score() {
        return ((TextView) phone.findById("tvScore")).getText().toString();
    }

    @Test
    public void aSafeWifiPassesAllEightChecks() {
        runCheck();
        List<String> texts = phone.visibleTexts();
        // With no risk found, the score is the full 100.
        assertEquals("100", score());
        assertEquals(7, Collections.frequency(texts, string(R.string.wifi_detect_result_safe)));
        assertTrue(texts.contains(string(R.string.great)));
        assertTrue(texts.contains(PhoneState.WIFI_SSID));
        assertTrue(texts.contains("WPA2-PSK"));
        assertTrue(texts.contains("2437MHZ"));
    }

    @Test
    public void aSixGigahertzWifiShowsItsChannel() {
        // Channel 1 of the 6 GHz band is 5955 MHz.
        PhoneState.wifiConnected(PhoneState.WIFI_SSID, PhoneState.WIFI_BSSID, -55, 5955, PhoneState.PHONE_IP,
            PhoneState.GATEWAY, PhoneState.GATEWAY);
        runCheck();
        // The result page shows the channel derived from the reported frequency, not the frequency
        // itself.
        assertEquals("1", ((TextView) phone.findById("tvChannel")).getText().toString());
    }

    @Test
    public void aPhishingTwinAndALoginPortalCostTenPointsEach() {
        // An open hotspot under the same name, and the Wi-Fi itself behind a login page.
        PhoneState.scanResults(
            ShadowScanResult.newInstance(PhoneState.WIFI_SSID, PhoneState.WIFI_BSSID, "[WPA2-PSK-CCMP][ESS]", -55, 2437),
            ShadowScanResult.newInstance(PhoneState.WIFI_SSID, "02:66:66:66:66:66", "[ESS]", -60, 2462));
        ToolsRoutes.captivePortal(true);
        runCheck();
        // Two failed checks, the open twin and the login page, take ten points each: 100 − 2 × 10
        // = 80.
        assertEquals("80", score());
        assertEquals(2, Collections.frequency(phone.visibleTexts(), string(R.string.wifi_safe_detect_not_safe)));
    }

    @Test
    public void theCheckNeedsWifiAsTheDefaultNetworkAndLocationOn() {
        // On mobile data with Wi-Fi off, the tile offers to turn Wi-Fi on.
        PhoneState.mobileDataOnly();
        ToolsTestSupport.openTool(phone, R.string.tool_wlan);
        assertTrue(phone.visibleTexts().contains(string(R.string.wifi_detect_network_confirm_text)));
        // The check does not start; the confirm dialog stays over the tools screen.
        assertFalse(phone.foreground() instanceof WifiSafetyActivity);
        phone.tapText(string(R.string.speedtest_cancel));

        // Back on Wi-Fi with location off, it asks for location first.
        PhoneState.standard();
        PhoneState.location(false);
        phone.tapText(string(R.string.tool_wlan));
        // Location is checked only after Wi-Fi is back, so this dialog appears instead of the
        // network one.
        assertTrue(phone.visibleTexts().contains(string(R.string.wifi_detect_gps_confirm_desc)));
        assertFalse(phone.foreground() instanceof WifiSafetyActivity);
    }
}
