/*
 * An IOException subtype with a message and an optional cause, so ordinary IOException handlers
 * also catch it.
 */
package com.huawei.hms.network.speedtest.exception;

import java.io.IOException;

public class SpeedTestException extends IOException {
    public SpeedTestException(String message) {
        super(message);
    }

    public SpeedTestException(String message, Throwable cause) {
        super(message, cause);
    }
}
