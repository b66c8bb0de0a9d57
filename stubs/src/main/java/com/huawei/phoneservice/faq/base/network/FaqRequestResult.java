// Stand-in for the FAQ SDK's FaqRequestResult (the SDK is not served): the parsed result of a
// request, or the error that stopped it.
package com.huawei.phoneservice.faq.base.network;

public class FaqRequestResult<T> {
    private final T result;

    private final Throwable error;

    public FaqRequestResult(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
