/*
 * Callback pair that reports whether feedback initialization succeeded or failed.
 */
package com.huawei.genexcloud.speedtest.feedback;

public interface FeedbackInitCallback {
    void onSuccess();
    void onFail();
}
