/*
 * Callback contract for an asynchronous request: start, success, coded failure, or thrown error.
 */
package com.huawei.speedtestsdk;

public interface IView<T> {
    public final static int NO_LOGIN = 501;

    void onFailed(String method, int code, T t, String msg);

    void onSuccess(String method, T t);

    void onError(String method, Throwable throwable);

    void onStart(String tag, String description);

}
