package com.huawei.phoneservice.feedback.media.api.exception;

/**
 * Stand-in for the feedback SDK's media loading failure (the SDK is not served).
 */
public class MediaException extends Exception {
    public MediaException(Throwable cause) {
        super(cause);
    }
}
