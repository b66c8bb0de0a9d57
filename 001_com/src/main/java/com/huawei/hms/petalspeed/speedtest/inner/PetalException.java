/*
 * IOException that carries a response code and a preformatted message, and optionally a server
 * error body. A cause-only constructor marks network failures with code -1.
 */
package com.huawei.hms.petalspeed.speedtest.inner;

import java.io.IOException;

/**
 * 三方请求API异常
 *
 */
public class PetalException  extends IOException {
    /**
     * 网络连接异常
     */
    public static final int NET_EXCEPTION_CODE = -1;

    private static final String TAG = "PetalException";

    private final int code;

    private final String message;

    /**
     * transient, so it is skipped by Java serialization. A deserialized exception's getErrorBody
     * then returns NOBODY.
     */
    private transient PetalErrorBody body;

    public PetalException(int code, PetalErrorBody petalErrorBody) {
        this.code = code;
        // Example: code 500 with no body gives "response code: 500".
        message = petalErrorBody == null ? "response code: " + code :
                "response code: " + code + ", petalErrorBody: " + petalErrorBody.toString();
        body = petalErrorBody;
    }

    /**
     * 获取返回code
     *
     * @return 返回code
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取错误body
     *
     * @return ErrorBody
     */
    public PetalErrorBody getErrorBody() {
        // Never returns null, so callers can read fields without a null check.
        return body == null ? PetalErrorBody.NOBODY : body;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Leaves body null, so getErrorBody returns NOBODY.
     */
    public PetalException(int code, String message) {
        this.code = code;
        this.message = "response code: " + code + ", response message: " + message;
    }

    /**
     * Uses NET_EXCEPTION_CODE and takes its message from the cause.
     */
    public PetalException(Throwable cause) {
        super(cause);
        code = NET_EXCEPTION_CODE;
        message = cause.getMessage();
    }

}
