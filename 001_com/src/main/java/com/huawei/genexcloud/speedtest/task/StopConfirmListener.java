package com.huawei.genexcloud.speedtest.task;

import android.view.View;

/**
 * "Stop" in the stop confirmation: the user ends the task, so later test errors show no dialog;
 * the test stops and the dialog closes.
 */
class StopConfirmListener implements View.OnClickListener {
    private final TaskingDialog dialog;

    StopConfirmListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.isUserDisrupt = true;
        dialog.dismiss();
    }
}
