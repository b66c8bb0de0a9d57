package com.huawei.phoneservice.faq.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.phoneservice.faq.base.FaqSdk;
import com.huawei.phoneservice.faq.ui.FaqHelpActivity;

/**
 * Stand-in for the FAQ SDK's entry point (the SDK is not served): the shared SDK values and the
 * help screen.
 */
public final class SdkFaqManager {
    private static final SdkFaqManager MANAGER = new SdkFaqManager();

    private SdkFaqManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getInstance();
    }

    public static SdkFaqManager getManager() {
        return MANAGER;
    }

    /**
     * Opens the help screen (questions and answers, and the way to the feedback form).
     */
    public void goToFaqCateActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FaqHelpActivity.class));
    }
}
