package com.huawei.hms.petalspeed.speedtest.sence.exception;

/**
 * exception during network switching caused by game scene listening
 */
public class ChangeNetworkException extends GameSpeedTestException {

    /**
     * Fixed serial version id; changing it makes instances serialized under the old id unreadable.
     */
    private static final long serialVersionUID = -2928369398891838952L;

    public ChangeNetworkException(String message) {
        super(message);
    }

    public ChangeNetworkException(String message, Exception exception) {
        super(message, exception);
    }

}
