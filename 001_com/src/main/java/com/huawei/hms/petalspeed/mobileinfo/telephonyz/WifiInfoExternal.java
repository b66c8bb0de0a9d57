/*
 * Converts Wi-Fi frequencies in MHz to channel numbers for the 2.4, 5 and 6 GHz bands and maps
 * scan-result channel-width codes to widths in MHz. Both are pure static lookups with no shared
 * state, returning -1 or 0 for values they do not recognize.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

public class WifiInfoExternal {
    private static final int BAND_24_GHZ_END_FREQ_MHZ = 2484;
    private static final int BAND_24_GHZ_FIRST_CH_NUM = 1;
    private static final int BAND_24_GHZ_LAST_CH_NUM = 14;
    private static final int BAND_24_GHZ_START_FREQ_MHZ = 2412;
    private static final int BAND_5_GHZ_END_FREQ_MHZ = 5865;
    private static final int BAND_5_GHZ_FIRST_CH_NUM = 32;
    private static final int BAND_5_GHZ_LAST_CH_NUM = 173;
    private static final int BAND_5_GHZ_START_FREQ_MHZ = 5160;
    private static final int BAND_6_GHZ_END_FREQ_MHZ = 7105;
    private static final int BAND_6_GHZ_FIRST_CH_NUM = 1;
    private static final int BAND_6_GHZ_LAST_CH_NUM = 233;
    private static final int BAND_6_GHZ_START_FREQ_MHZ = 5945;
    private static final int UNSPECIFIED = -1;

    public static int convertFrequencyMhzToChannel(int freqMhz) {
        // 2484 MHz is channel 14 and falls off the 5 MHz spacing; the formula below would give 15.
        if (freqMhz == 2484) {
            return 14;
        }
        if (is24GHz(freqMhz)) {
            // e.g. 2437 MHz gives (25 / 5) + 1 = channel 6.
            return ((freqMhz - BAND_24_GHZ_START_FREQ_MHZ) / 5) + 1;
        }
        if (is5GHz(freqMhz)) {
            // e.g. 5180 MHz gives (20 / 5) + 32 = channel 36.
            return ((freqMhz - BAND_5_GHZ_START_FREQ_MHZ) / 5) + ((int) BAND_5_GHZ_FIRST_CH_NUM);
        }
        if (is6GHz(freqMhz)) {
            // 5955 MHz gives (10 / 5) - 1 = channel 1. The 6 GHz range begins above the 5 GHz end,
            // so order does not overlap.
            return ((freqMhz - BAND_6_GHZ_START_FREQ_MHZ) / 5) - 1;
        }
        return -1;
    }

    private static boolean is24GHz(int freqMhz) {
        return freqMhz >= BAND_24_GHZ_START_FREQ_MHZ && freqMhz <= 2484;
    }

    private static boolean is5GHz(int freqMhz) {
        if (freqMhz < BAND_5_GHZ_START_FREQ_MHZ || freqMhz > BAND_5_GHZ_END_FREQ_MHZ) {
            return false;
        }
        return true;
    }

    private static boolean is6GHz(int freqMhz) {
        return freqMhz >= BAND_6_GHZ_START_FREQ_MHZ && freqMhz <= BAND_6_GHZ_END_FREQ_MHZ;
    }

    /**
     * Maps 0 to 20, 1 to 40 and 2 to 80 MHz, and both 3 and 4 to 160 MHz; any other code yields 0.
     */
    public static int translateBandwidthFromScanResultConst(int scanResultBandwidth) {
        if (scanResultBandwidth == 0) {
            return 20;
        }
        if (scanResultBandwidth != 1) {
            return scanResultBandwidth != 2 ? (scanResultBandwidth == 3 || scanResultBandwidth == 4) ? 160 : 0 : 80;
        }
        return 40;
    }
}
