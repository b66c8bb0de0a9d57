package com.huawei.wisesecurity.ucs.common.exception;

/**
 * Stand-in for the UCS credential SDK error: a code and a message.
 */
public class UcsException extends Exception {
    private static final long serialVersionUID = 1L;

    private final long errorCode;

    public UcsException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public UcsException(long errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
