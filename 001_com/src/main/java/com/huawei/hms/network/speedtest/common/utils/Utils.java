package com.huawei.hms.network.speedtest.common.utils;

/**
 * The network library's name for the SDK's general helpers (the petalspeed Utils).
 */
public final class Utils {
    private Utils() {
    }

    public static boolean isEmpty(Object obj) {
        return com.huawei.hms.petalspeed.speedtest.common.utils.Utils.isEmpty(obj);
    }
}
