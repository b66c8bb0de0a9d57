/*
 * Shared constants for speed display: unit labels, the key name for the chosen speed unit, and
 * numeric conversion factors. The private constructor blocks instantiation.
 */
package com.huawei.hms.petalspeed.speedtest.constant;

public class GlobalConstant {
    public static final String SPEED_UNIT_KB = "KB/s";
    public static final String SPEED_UNIT_MB = "MB/s";
    public static final String SPEED_UNIT_MBPS = "Mbps";

    /**
     * KEY - speedUNit
     */
    public static final String KEY_SPEED_UNIT = "speedUNit";
    public static final int BYTE_CONVERSION_UNIT = 1000;
    public static final int KBPS_CONVERSION_KB = 8;
    public static final int SPEED_DOUBLE = 2;

    private GlobalConstant() {
    }
}
