package com.huawei.genexcloud.speedtest.task;

import com.huawei.genexcloud.speedtest.task.beans.TaskResultUploadBean;
import com.huawei.hms.network.speedtest.callback.HttpCallBack;
import com.huawei.hms.network.speedtest.common.utils.GsonUtil;

/**
 * The service's answer to the task result. It arrives on a network thread: the dialog's handler
 * takes each outcome to the main thread, and after the dialog has gone (no handler) nothing
 * follows.
 */
class TaskClaimCallback implements HttpCallBack<TaskResultUploadBean> {
    private static final String CODE_TASK_LIMIT = "T004";

    private final TaskingDialog dialog;

    private final int resultType;

    TaskClaimCallback(TaskingDialog dialog, int resultType) {
        this.dialog = dialog;
        this.resultType = resultType;
    }

    @Override
    public void onSuccess(TaskResultUploadBean response) {
        if (dialog.mHandler != null) {
            dialog.mHandler.post(() -> dialog.doSuccessForTaskClaim(response, "", resultType));
        }
    }

    @Override
    public void onSuccessForGetString(String data) {
        onSuccess(GsonUtil.fromStringToBean(data, TaskResultUploadBean.class));
    }

    @Override
    public void onFail(String errorMessage) {
        if (dialog.mHandler != null) {
            dialog.doOnFail();
        }
    }

    @Override
    public void onException(String code, String message) {
        if (dialog.mHandler == null) {
            return;
        }
        // The task limit comes as an error code; doSuccessForTaskClaim shows its dialog.
        if (CODE_TASK_LIMIT.equals(code)) {
            dialog.mHandler.post(() -> dialog.doSuccessForTaskClaim(null, code, resultType));
        } else {
            dialog.doOnException(message);
        }
    }

    @Override
    public void onFailForTask(int code, String message, String extendItem) {
        if (dialog.mHandler != null) {
            dialog.doOnFailForTask(message, String.valueOf(code));
        }
    }
}
