package com.huawei.phoneservice.feedbackcommon.utils;

import com.huawei.phoneservice.faq.base.FaqSdk;

/**
 * Stand-in for the feedback SDK's common entry point (the SDK is not served): init, saved values
 * and the attachment limit, shared with the FAQ part.
 */
public final class SdkProblemManager {
    private SdkProblemManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getInstance();
    }

    public static void setMaxFileCount(int count) {
        FaqSdk.getInstance().setMaxFileCount(count);
    }
}
