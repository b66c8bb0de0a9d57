package com.huawei.hms.petalspeed.speedtest.exception;

/**
 * A speed test was cancelled before it finished.
 */
public class TestCancelledException extends SpeedTestException {
    private static final long serialVersionUID = 1L;

    public TestCancelledException(String message) {
        super(message);
    }

    public TestCancelledException(String message, Exception cause) {
        super(message, cause);
    }
}
