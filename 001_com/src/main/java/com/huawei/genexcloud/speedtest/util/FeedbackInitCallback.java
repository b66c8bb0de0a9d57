package com.huawei.genexcloud.speedtest.util;

/**
 * FeedBackUtils calls both methods through MainExecutor.
 */
public interface FeedbackInitCallback {
    void onSuccess(); // must run in main thread

    void onFail();    // must run in main thread
}
