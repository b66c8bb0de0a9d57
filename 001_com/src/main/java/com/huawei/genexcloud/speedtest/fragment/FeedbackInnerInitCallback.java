/*
 * Opens the SDK feedback screen from the stored activity once feedback setup reports success; a
 * failure is ignored.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.app.Activity;

import com.huawei.genexcloud.speedtest.feedback.FeedbackInitCallback;
import com.huawei.phoneservice.feedback.utils.SdkProblemManager;

public class FeedbackInnerInitCallback implements FeedbackInitCallback {
    /**
     * Kept so onSuccess can launch the feedback screen from it later.
     */
    private Activity mActivity;

    public void onFail() {
    }

    public FeedbackInnerInitCallback(Activity activity) {
        this.mActivity = activity;
    }

    public void onSuccess() {
        SdkProblemManager.getManager().gotoFeedback(this.mActivity, null, -1);
    }
}
