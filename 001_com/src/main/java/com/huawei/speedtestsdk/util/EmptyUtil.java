package com.huawei.speedtestsdk.util;

import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;

/**
 * The SDK's name for the empty check of the petalspeed Utils: true for null, an empty
 * CharSequence, collection, map or array.
 */
public class EmptyUtil {
    private EmptyUtil() {
    }

    public static boolean isEmpty(Object obj) {
        return Utils.isEmpty(obj);
    }
}
