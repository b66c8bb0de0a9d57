package com.huawei.hms.framework.support;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the HMS framework's device-kind lookup (the SDK is not served): read from the
 * device's configuration.
 */
public final class DeviceInfoUtil {
    public static final int FEATURE_PHONE = 0;

    public static final int FEATURE_PAD = 1;

    public static final int FEATURE_OTHER = 2;

    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    private DeviceInfoUtil() {
    }

    /**
     * 0 for a phone, 1 for a tablet, 2 for anything else (TV, watch, car, appliance).
     */
    public static int getDeviceFeature(Context context) {
        if (context == null) {
            return FEATURE_PHONE;
        }
        Configuration config = context.getResources().getConfiguration();
        int type = config.uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (type != Configuration.UI_MODE_TYPE_NORMAL && type != Configuration.UI_MODE_TYPE_UNDEFINED) {
            return FEATURE_OTHER;
        }
        return config.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP ? FEATURE_PAD : FEATURE_PHONE;
    }
}
