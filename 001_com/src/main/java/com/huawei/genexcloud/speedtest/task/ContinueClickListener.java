/*
 * Continue in the stop confirmation: the ring's updates resume and the confirmation closes.
 */
package com.huawei.genexcloud.speedtest.task;

import android.view.View;

/**
 * "Continue" in the stop confirmation: the ring runs on.
 */
class ContinueClickListener implements View.OnClickListener {
    private final TaskingDialog dialog;

    ContinueClickListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no handler the task dialog has gone, so nothing is reposted.
        if (dialog.mHandler != null) {
            dialog.mHandler.post(dialog.runnable);
        }
        dialog.disCommonDialog();
    }
}
