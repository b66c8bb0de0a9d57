/*
 * Signals a failed game server speed test. It is a GameSpeedTestException subtype carrying a
 * message and an optional cause.
 */
package com.huawei.hms.petalspeed.speedtest.sence.exception;

/**
 * game server speed test exception
 */
public class ServerSpeedTestException extends GameSpeedTestException {

    private static final long serialVersionUID = -822766224901901173L;

    public ServerSpeedTestException(String message) {
        super(message);
    }

    public ServerSpeedTestException(String message, Exception exception) {
        super(message, exception);
    }

}
