/*
 * An IOException subtype with a message and an optional cause, so ordinary IOException handlers
 * catch it.
 */
package com.huawei.hms.petalspeed.speedtest.exception;

import java.io.IOException;

/**
 * A speed test failed.
 */
public class SpeedTestException extends IOException {
    /**
     * A fixed serial version keeps serialized forms readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    public SpeedTestException(String message) {
        super(message);
    }

    public SpeedTestException(String message, Throwable cause) {
        super(message, cause);
    }
}
