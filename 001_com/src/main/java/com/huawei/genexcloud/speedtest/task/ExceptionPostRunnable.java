package com.huawei.genexcloud.speedtest.task;

import com.huawei.hms.network.speedtest.common.log.LogManager;

/**
 * The task result's answer could not be read: shown like a network error, on the main thread.
 */
class ExceptionPostRunnable implements Runnable {
    private static final String TAG = "TaskingDialog";

    private final TaskingDialog dialog;

    private final String errorMsg;

    ExceptionPostRunnable(TaskingDialog dialog, String errorMsg) {
        this.dialog = dialog;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        LogManager.w(TAG, "taskResultUpload exception:" + errorMsg);
        dialog.showNetErrorTask();
        dialog.disCommonDialog();
    }
}
