/*
 * Each method passes its arguments to the petalspeed TimeUtil method of the same name and returns
 * that result unchanged. Both class names therefore give the same clock readings and date strings,
 * and this class keeps no state of its own.
 */
package com.huawei.hms.network.speedtest.common.utils;

/**
 * The network library's name for the SDK time helpers (the petalspeed TimeUtil).
 */
public final class TimeUtil {
    /**
     * Private so that no instance can be made; all access goes through the static methods.
     */
    private TimeUtil() {
    }

    public static long getCurrentTimeMillis() {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getCurrentTimeMillis();
    }

    public static long getCurrentTimeSeconds() {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getCurrentTimeSeconds();
    }

    public static long getCurrentUTCSeconds() {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getCurrentUTCSeconds();
    }

    public static String getCurrentDate() {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getCurrentDate();
    }

    public static String longToDate(long time) {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.longToDate(time);
    }

    public static String getTic2String(long time, String format) {
        return com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil.getTic2String(time, format);
    }
}
