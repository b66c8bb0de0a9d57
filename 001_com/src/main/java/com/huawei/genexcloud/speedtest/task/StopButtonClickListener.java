/*
 * Handles the task dialog's stop button: the click is reported to analytics first, then the stop
 * confirmation opens; the test itself is not stopped here.
 */
package com.huawei.genexcloud.speedtest.task;

import android.view.View;

import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;

/**
 * The task dialog's stop button: reported, then the stop confirmation.
 */
class StopButtonClickListener implements View.OnClickListener {
    private final TaskingDialog dialog;

    StopButtonClickListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.stopTaskEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_STOP_BUTTON);
        dialog.showDialog();
    }
}
