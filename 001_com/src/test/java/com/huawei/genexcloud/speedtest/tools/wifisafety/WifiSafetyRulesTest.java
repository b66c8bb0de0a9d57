/*
 * Unit-checks the two pure rules behind the Wi-Fi safety result. The first turns a scan result's
 * capability string into an encryption label. The second turns the eight check outcomes into a
 * score.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Wi-Fi safety check's encryption labels and score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiSafetyRulesTest {
    @Test
    public void capabilitiesGiveTheMostSpecificLabel() {
        assertEquals("WPA/WPA2 PSK", WifiDetectUtils.getEncrytion("[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]"));
        assertEquals("WPA2-PSK", WifiDetectUtils.getEncrytion("[WPA2-PSK-CCMP][ESS]"));
        assertEquals("WEP", WifiDetectUtils.getEncrytion("[WEP][ESS]"));
        // A capability string with no key-management entry gets the same label as an empty string,
        // whatever that label is.
        assertEquals(WifiDetectUtils.getEncrytion(""), WifiDetectUtils.getEncrytion("[ESS]"));
    }

    @Test
    public void enterpriseWpa2AloneIsNotLabelledMixed() {
        assertEquals("WPA2", WifiDetectUtils.getEncrytion("[WPA2-EAP-CCMP][ESS]"));
        // The mixed label appears only when both a WPA and a WPA2 entry are present; EAP entries
        // give labels without the PSK suffix.
        assertEquals("WPA/WPA2", WifiDetectUtils.getEncrytion("[WPA-EAP-TKIP][WPA2-EAP-CCMP][ESS]"));
    }

    @Test
    public void eachRiskCostsTenPointsDownToThirty() {
        assertEquals(100, WifiDetectResultFragment.getScore(new boolean[] {true, true, true, true, true, true, true, true}));
        // Three false entries cost 30 points: 100 − 3 × 10 = 70.
        assertEquals(70, WifiDetectResultFragment.getScore(new boolean[] {false, true, false, true, false, true, true, true}));
        // All eight entries are false, which would give 100 − 80 = 20, but the score stops at 30.
        assertEquals(30, WifiDetectResultFragment.getScore(new boolean[8]));
    }
}
