package com.huawei.hms.network.file.api.exception;

/**
 * Stand-in for HMS Network Kit's file-transfer failure (the kit is not served).
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
