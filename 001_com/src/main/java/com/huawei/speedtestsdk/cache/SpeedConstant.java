/*
 * Holds shared key names for a location's latitude, longitude and address, and the integer
 * SPEED_TIME, equal to 10000.
 */
package com.huawei.speedtestsdk.cache;

/**
 * 保存情况测试中的一些常数
 */

public class SpeedConstant {
    /**
     * 位置的Lat
     */
    public static final String KEY_LAT = "lat";

    /**
     * 位置的lng
     */
    public static final String KEY_LNG = "lng";

    /**
     * 位置的地址
     */
    public static final String KEY_ADDRESS = "adderess";

    public static final int SPEED_TIME = 10 * 1000;

}
