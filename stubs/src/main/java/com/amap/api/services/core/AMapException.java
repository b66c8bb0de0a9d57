package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's AMapException and its result codes.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;

    public static final int CODE_AMAP_CLIENT_UNKNOWNHOST_EXCEPTION = 1806;

    public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;

    public static final int CODE_AMAP_ROUTE_NO_ROADS_NEARBY = 3001;

    public static final int CODE_AMAP_ROUTE_FAIL = 3002;

    public static final int CODE_AMAP_OVER_DIRECTION_RANGE = 3003;

    private final int errorCode;

    /**
     * Gives every message code 1901 in this stub, unlike the SDK, which picks the code matching
     * the message.
     */
    public AMapException(String message) {
        this(message, CODE_AMAP_CLIENT_INVALID_PARAMETER);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
