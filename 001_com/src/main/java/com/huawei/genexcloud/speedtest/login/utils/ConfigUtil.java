/*
 * Returns the string resource for the given id, read through the context held by ContextHolder.
 */
package com.huawei.genexcloud.speedtest.login.utils;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class ConfigUtil {
    private ConfigUtil() {
    }

    public static String getWhiteHost(int resourceId) {
        return ContextHolder.getContext().getString(resourceId);
    }
}
