package com.huawei.genexcloud.speedtest.task;

/**
 * The task result was not taken (no answer or a refusal): the network error, on the main thread.
 */
class FailPostRunnable implements Runnable {
    private final TaskingDialog dialog;

    FailPostRunnable(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showNetErrorTask();
        dialog.disCommonDialog();
    }
}
