package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import com.huawei.genexcloud.speedtest.R;

/**
 * The icons of the device types, in the order of R.array.device_type.
 */
public final class WifiSquatterUtil {
    private static final int[] TYPE_ICONS = {
        R.drawable.wifi_squatter_type_phone,
        R.drawable.wifi_squatter_type_computer,
        R.drawable.wifi_squatter_type_tablet,
        R.drawable.wifi_squatter_type_tv,
        R.drawable.wifi_squatter_type_router,
        R.drawable.wifi_squatter_type_camera,
        R.drawable.wifi_squatter_type_other
    };

    private WifiSquatterUtil() {
    }

    /**
     * @return the icon of the type; an unknown type gets the "other" icon
     */
    public static int getDeviceType(int type) {
        if (type < 0 || type >= TYPE_ICONS.length) {
            return TYPE_ICONS[TYPE_ICONS.length - 1];
        }
        return TYPE_ICONS[type];
    }
}
