package com.huawei.hms.petalspeed.speedtest.inner;

/**
 * Answer of an asynchronous request: the parsed body or the failure.
 *
 * @param <T> body type
 */
public interface HttpCallBack<T> {
    void onSuccess(T response);

    void onFail(Throwable throwable);
}
