/*
 * A SpeedTestException with a message only, so IOException handlers catch it too.
 */
package com.huawei.hms.network.speedtest.exception;

public class TestCancelledException extends SpeedTestException {
    public TestCancelledException(String message) {
        super(message);
    }
}
