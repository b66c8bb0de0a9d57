// Stand-in for HMS Core's com.huawei.hms.common.ApiException: a failed HMS call with its status code.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        String msg = getMessage();
        return msg.substring(msg.indexOf(": ") + 2);
    }
}
