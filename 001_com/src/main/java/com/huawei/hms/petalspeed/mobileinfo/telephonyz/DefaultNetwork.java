/*
 * Maps a preferred network mode number to the highest generation it allows, using range checks and
 * then a switch over the named 2G and LTE modes.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;

/**
 * The preferred network modes of the telephony settings ("preferred_network_mode",
 * ro.telephony.default_network), each reduced to the highest generation it allows.
 */
public final class DefaultNetwork {
    /**
     * Only the modes that need an answer other than 3G, plus the 5G range bounds, are named here.
     */
    private static final int NETWORK_MODE_GSM_ONLY = 1;
    private static final int NETWORK_MODE_CDMA_NO_EVDO = 5;
    private static final int NETWORK_MODE_LTE_CDMA_EVDO = 8;
    private static final int NETWORK_MODE_LTE_GSM_WCDMA = 9;
    private static final int NETWORK_MODE_LTE_CDMA_EVDO_GSM_WCDMA = 10;
    private static final int NETWORK_MODE_LTE_ONLY = 11;
    private static final int NETWORK_MODE_LTE_WCDMA = 12;
    private static final int NETWORK_MODE_LTE_TDSCDMA = 15;
    private static final int NETWORK_MODE_LTE_TDSCDMA_GSM = 17;
    private static final int NETWORK_MODE_LTE_TDSCDMA_WCDMA = 19;
    private static final int NETWORK_MODE_LTE_TDSCDMA_GSM_WCDMA = 20;
    private static final int NETWORK_MODE_LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA = 22;
    private static final int NETWORK_MODE_NR_ONLY = 23;
    private static final int NETWORK_MODE_NR_MAX = 33;

    private DefaultNetwork() {
    }

    /**
     * @param preferredMode a preferred network mode, -1 when none is set
     * @return the generation of that mode, OTHER for an unknown mode
     */
    public static MobileNetworkType toMobileNetworkType(int preferredMode) {
        // Negative values, such as -1 for no setting, and values above 33 give OTHER rather than a
        // guessed generation.
        if (preferredMode < 0 || preferredMode > NETWORK_MODE_NR_MAX) {
            return MobileNetworkType.NETWORK_TYPE_OTHER;
        }
        // Checked before the switch so the whole range 23 to 33 maps to 5G without a case per
        // mode; for example, 26 gives 5G.
        if (preferredMode >= NETWORK_MODE_NR_ONLY) {
            return MobileNetworkType.NETWORK_TYPE_5G;
        }
        switch (preferredMode) {
            case NETWORK_MODE_GSM_ONLY:
            case NETWORK_MODE_CDMA_NO_EVDO:
                return MobileNetworkType.NETWORK_TYPE_2G;
            case NETWORK_MODE_LTE_CDMA_EVDO:
            case NETWORK_MODE_LTE_GSM_WCDMA:
            case NETWORK_MODE_LTE_CDMA_EVDO_GSM_WCDMA:
            case NETWORK_MODE_LTE_ONLY:
            case NETWORK_MODE_LTE_WCDMA:
            case NETWORK_MODE_LTE_TDSCDMA:
            case NETWORK_MODE_LTE_TDSCDMA_GSM:
            case NETWORK_MODE_LTE_TDSCDMA_WCDMA:
            case NETWORK_MODE_LTE_TDSCDMA_GSM_WCDMA:
            case NETWORK_MODE_LTE_TDSCDMA_CDMA_EVDO_GSM_WCDMA:
                return MobileNetworkType.NETWORK_TYPE_4G;
            // Every unnamed mode from 0 to 22 lands here as 3G; for example, 0 or 2 give 3G, so a
            // new 2G or 4G mode needs its own case above.
            default:
                return MobileNetworkType.NETWORK_TYPE_3G;
        }
    }
}
