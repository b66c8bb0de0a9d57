/*
 * Base of the game speed test exceptions. ChangeNetworkException, NetSpeedTestException,
 * RouteSpeedTestException and ServerSpeedTestException extend it, so catching it covers each of
 * them.
 */
package com.huawei.hms.petalspeed.speedtest.sence.exception;

import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;

/**
 * game network speed test exception
 */
public class GameSpeedTestException extends SpeedTestException {

    private static final long serialVersionUID = 2055554287824049363L;

    public GameSpeedTestException(String message) {
        super(message);
    }

    public GameSpeedTestException(String message, Exception exception) {
        super(message, exception);
    }

}
