package com.huawei.hms.petalspeed.speedtest.common;

/**
 * Argument checks.
 */
public class CheckParamUtils {
    private CheckParamUtils() {
    }

    /**
     * Returns the value, or throws a NullPointerException with the message when it is null.
     *
     * @param value value
     * @param msg message
     * @param <T> type
     * @return value
     */
    public static <T> T checkNotNull(T value, String msg) {
        if (value == null) {
            throw new NullPointerException(msg);
        }
        return value;
    }
}
