package com.huawei.genexcloud.speedtest.task;

/**
 * The task dialog's ring: every 60 ms it shows the test progress (the dialog counts up to 400
 * steps, the ring's own scale) until the ring is full or the dialog has gone.
 */
class ProgressTimeoutRunnable implements Runnable {
    private static final int PROGRESS_FULL = 400;

    private static final int DELAY_MILLIS = 60;

    private final TaskingDialog dialog;

    ProgressTimeoutRunnable(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.mHandler == null || dialog.mCurrentProgress > PROGRESS_FULL) {
            return;
        }
        dialog.mTasksView.setProgress(dialog.mCurrentProgress);
        dialog.mHandler.postDelayed(this, DELAY_MILLIS);
    }
}
