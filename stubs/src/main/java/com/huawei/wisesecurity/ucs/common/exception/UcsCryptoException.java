package com.huawei.wisesecurity.ucs.common.exception;

/**
 * Stand-in for the UCS credential SDK crypto error (sign or encrypt failed).
 */
public class UcsCryptoException extends UcsException {
    private static final long serialVersionUID = 1L;

    public UcsCryptoException(long errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
