// Stand-in for the FAQ SDK's FaqRequestManager (the SDK is not served): the callback types its
// requests report to.
package com.huawei.phoneservice.faq.base.network;

public final class FaqRequestManager {
    private FaqRequestManager() {
    }

    /**
     * Receives the outcome of a request: an error, or the result (which may be null).
     */
    public interface Callback<T> {
        void onResult(Throwable error, T result);
    }

    /**
     * Receives the bytes moved so far; total is -1 when unknown.
     */
    public interface ProgressCallback {
        void onUpdate(long total, long current);
    }
}
