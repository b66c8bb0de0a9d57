package com.huawei.hms.network.speedtest.constant;

/**
 * Global constant class
 *
 */
public class GlobalConstant {
    /**
     * Mbps speed unit
     */
    public static final String SPEED_UNIT_MBPS = "Mbps";

    /**
     * KB/s speed unit
     */
    public static final String SPEED_UNIT_KB = "KB/s";

    /**
     * MB/s speed unit
     */

    public static final String SPEED_UNIT_MB = "MB/s";

    /**
     * byte conversion unit
     */
    public static final int BYTE_CONVERSION_UNIT = 1000;

    /**
     * K conversion unit
     */
    public static final int KBPS_CONVERSION_KB = 8;

    /**
     * speed unit key
     */
    public static final String KEY_SPEED_UNIT = "speedUNit";

    /**
     * server name
     */
    public static final String SERVER_NAME = "serverName";

    /**
     * Holds constants only. Units are decimal: 8 Mbps / 8 = 1 MB/s = 1000 KB/s. KEY_SPEED_UNIT and
     * SERVER_NAME match the keys CacheData reads.
     */
    private GlobalConstant() {
    }
}
