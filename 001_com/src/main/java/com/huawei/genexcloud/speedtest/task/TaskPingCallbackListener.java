package com.huawei.genexcloud.speedtest.task;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.listener.PingCallbackListener;
import com.huawei.hms.network.speedtest.model.SpeedResult;

/**
 * The task test's ping: its result is kept for the report; a failed ping fails the task.
 */
class TaskPingCallbackListener implements PingCallbackListener {
    private static final String TAG = "TaskingDialog";

    private final TaskingDialog dialog;

    TaskPingCallbackListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(SpeedResult.PingResult pingResult) {
        // A result before the test started or after a ping error is dropped.
        if (dialog.isPingFail) {
            return;
        }
        dialog.editableSpeedResult.setPingResult(pingResult);
        dialog.pingResult = pingResult;
    }

    @Override
    public void onError(Exception e) {
        dialog.mResultType = 0;
        LogManager.d(TAG, "pingFail");
        dialog.isPingFail = true;
        dialog.showNetErrorTask();
    }
}
