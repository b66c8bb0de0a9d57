package com.huawei.cloudtwopizza.storm.foundation.http;

/**
 * The server's reply envelope: result code (200 = success), description and payload.
 *
 * @param <T> payload type
 */
public class HttpResponse<T> {
    private int resultCode;

    private String resultDesc;

    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public T getData() {
        return data;
    }
}
