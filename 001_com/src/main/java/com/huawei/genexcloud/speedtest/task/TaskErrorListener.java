package com.huawei.genexcloud.speedtest.task;

/**
 * OK on the task limit dialog: the dialog's closing is reported.
 */
class TaskErrorListener implements TaskErrorDialog.TaskErrorListener {
    private final TaskingDialog dialog;

    TaskErrorListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickOk() {
        dialog.exposureTaskLimitOnEvent(2);
    }
}
