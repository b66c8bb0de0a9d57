/*
 * Signals a failed game network speed test. It carries a message and an optional cause up to
 * GameSpeedTestException.
 */
package com.huawei.hms.petalspeed.speedtest.sence.exception;

/**
 * abnormal game network speed test
 */
public class NetSpeedTestException extends GameSpeedTestException {

    private static final long serialVersionUID = 2634861164673659112L;

    public NetSpeedTestException(String message) {
        super(message);
    }

    public NetSpeedTestException(String message, Exception exception) {
        super(message, exception);
    }

}
