/*
 * Fixed speed test settings. SPEED_TOTAL_COUNT (200) is both the default test count and the
 * largest count that SpeedTestServiceImpl.startSpeedTest accepts.
 */
package com.huawei.hms.network.speedtest;

public class SdkConstants {
    public static final int SPEED_THREAD_COUNT = 8;

    public static final int SPEED_TEST_RATE = 50;

    public static final int SPEED_TOTAL_COUNT = 200;

    public static final int SPEED_CONNECT_TIMEOUT = 5000;

    public static final int SPEED_READ_TIMEOUT = 5000;

    public static final String X_CLIENT_VERSION = "x-client-version";
}
