/*
 * Signals a failed route speed test. Both constructors pass the message, and the cause if given,
 * to GameSpeedTestException.
 */
package com.huawei.hms.petalspeed.speedtest.sence.exception;

/**
 * game route speed test exception
 */
public class RouteSpeedTestException extends GameSpeedTestException {

    private static final long serialVersionUID = -42164475362833838L;

    public RouteSpeedTestException(String message) {
        super(message);
    }

    public RouteSpeedTestException(String message, Exception exception) {
        super(message, exception);
    }

}
