package com.huawei.genexcloud.speedtest.task;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.network.speedtest.model.SpeedResult;

/**
 * The task test's upload, its last stage: times, the speed curve, the ring's progress; once it is
 * done the ring is full and the result goes to the service. An error fails the task.
 */
class UploadCallbackListener implements SpeedTestCallbackListener {
    private static final String TAG = "TaskingDialog";

    private static final int PROGRESS_FULL = 400;

    private final TaskingDialog dialog;

    UploadCallbackListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(SpeedTestServer speedTestServer) {
        dialog.uploadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onProcess(int index, double speed) {
        dialog.mCurrentProgress++;
        if (index % 2 == 0) {
            dialog.mUploadSpeedData.add(speed);
        }
    }

    @Override
    public void onComplete(SpeedResult.LoadSpeedResult loadSpeedResult) {
        dialog.editableSpeedResult.setUploadSpeedResult(loadSpeedResult);
        dialog.upLoadSpeed = loadSpeedResult.getAvgSpeed();
        dialog.upLoadAllByte = loadSpeedResult.getAllByte();
        dialog.uploadEndTime = System.currentTimeMillis();
        dialog.isUploadFail = false;
        dialog.mCurrentProgress = PROGRESS_FULL;
        dialog.taskResultUpload(dialog.mResultType);
    }

    @Override
    public void onError(Exception e) {
        dialog.mResultType = 0;
        LogManager.d(TAG, "uploadFile");
        dialog.isUploadFail = true;
        dialog.showNetErrorTask();
    }
}
