package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.phoneservice.feedback.ui.FeedbackSubmitActivity;

/**
 * Stand-in for the feedback SDK's screen entry point (the SDK is not served): opens the feedback
 * form.
 */
public final class SdkProblemManager {
    private static final SdkProblemManager MANAGER = new SdkProblemManager();

    private SdkProblemManager() {
    }

    public static SdkProblemManager getManager() {
        return MANAGER;
    }

    /**
     * Opens the feedback form; problemId names an earlier problem to add to (null for a new one),
     * and a requestCode of -1 or less starts it without a result.
     */
    public void gotoFeedback(Activity activity, String problemId, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedbackSubmitActivity.class);
        intent.putExtra(FeedbackSubmitActivity.EXTRA_PROBLEM_ID, problemId);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
