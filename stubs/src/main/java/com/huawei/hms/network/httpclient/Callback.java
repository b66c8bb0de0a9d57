package com.huawei.hms.network.httpclient;

import java.io.IOException;

/**
 * Stand-in for the HMS Network Kit asynchronous answer.
 *
 * @param <T> body type
 */
public abstract class Callback<T> {
    public abstract void onResponse(Submit<T> submit, Response<T> response) throws IOException;

    public abstract void onFailure(Submit<T> submit, Throwable throwable);
}
