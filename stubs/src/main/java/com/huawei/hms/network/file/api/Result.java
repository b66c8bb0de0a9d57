package com.huawei.hms.network.file.api;

/**
 * Stand-in for HMS Network Kit's answer to starting a file transfer (the kit is not served):
 * whether the request was accepted.
 */
public class Result {
    public static final int SUCCESS = 0;

    public static final int INVALID_REQUEST = 1;

    private final int code;

    private final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message=" + message + "}";
    }
}
