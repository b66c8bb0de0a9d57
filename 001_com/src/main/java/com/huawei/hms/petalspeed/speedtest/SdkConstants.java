/*
 * Fixed counts and timeouts for ping and speed measurements; the values marked ms are in
 * milliseconds.
 */
package com.huawei.hms.petalspeed.speedtest;

/**
 * SdkConstants
 */
public class SdkConstants {

    public static final int PING_COUNT = 3;

    public static final int COUNT_SWITCH = 1;

    // ms
    public static final int PING_CONNECT_TIMEOUT = 1000 + 1;

    // ms
    public static final int PING_CALL_TIMEOUT = 1000 * 2;

    // ms
    public static final int PING_READ_TIMEOUT = 500;

    // ms
    public static final int PING_WRITE_TIMEOUT = 500;

    // ms
    public static final int SPEED_CONNECT_TIMEOUT = 1000 * 5;

    // ms
    public static final int SPEED_CALL_TIMEOUT = 1000 * 10;

    // ms
    public static final int SPEED_READ_TIMEOUT = 1000 * 5;

    // ms
    public static final int SPEED_WRITE_TIMEOUT = 1000 * 5;

    public static final int SPEED_RETRY = 1;

    /**
     * SpeedTestConfig multiplies a test time in seconds by this. Twenty steps of SPEED_TEST_RATE
     * at 50 ms make one second.
     */
    public static final int SPEED_TEST_PERIOD = 20;

    // ms
    public static final int SPEED_TEST_RATE = 50;

    /**
     * 20 × 10 = 200.
     */
    public static final int SPEED_TOTAL_COUNT = SPEED_TEST_PERIOD * 10;

    /**
     * 200 + 100 = 300, the count a 15-second test reaches in SpeedTestConfig.getCount.
     */
    public static final int MAX_SPEED_TOTAL_COUNT = SPEED_TOTAL_COUNT + 100;

    public static final int SPEED_THREAD_COUNT = 8;
}
