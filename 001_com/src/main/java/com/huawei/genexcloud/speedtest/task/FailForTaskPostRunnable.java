package com.huawei.genexcloud.speedtest.task;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The service refused the task (no task left for this user): the "task received" dialog with the
 * service's message; its OK returns to the task list. Runs on the main thread.
 */
class FailForTaskPostRunnable implements Runnable {
    private static final String TAG = "TaskingDialog";

    private final TaskingDialog dialog;

    private final String errorCode;

    private final String errorMsg;

    FailForTaskPostRunnable(TaskingDialog dialog, String errorCode, String errorMsg) {
        this.dialog = dialog;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        LogManager.i(TAG, "taskResultUpload failed --code:" + errorCode);
        TaskErrorDialog errorDialog = new TaskErrorDialog(dialog.mContext);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setmImage(R.drawable.ic_task_isempty);
        errorDialog.setTitle(dialog.mContext.getString(R.string.task_less));
        errorDialog.setContent(errorMsg == null || errorMsg.isEmpty()
            ? dialog.mContext.getString(R.string.task_less_content) : errorMsg);
        errorDialog.setTaskErrorListener(() -> {
            EventBus.getDefault().post(new EventBusEvent(8));
            dialog.exposureTaskLessOnEvent(2);
        });
        errorDialog.show();
        dialog.exposureTaskLessOnEvent(1);
        dialog.dismiss();
        dialog.disCommonDialog();
    }
}
