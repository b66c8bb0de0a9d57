/*
 * Fills the task dialog's shared fields from the download phase: start and end times, even-indexed
 * speed samples for the curve, a ring step per sample from index 4 on, and the average speed and
 * byte count. An error marks the download failed and shows the network error.
 */
package com.huawei.genexcloud.speedtest.task;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.network.speedtest.model.SpeedResult;

/**
 * The task test's download: times, the speed curve (every other sample), the ring's progress and
 * the result; an error fails the task.
 */
class DownloadCallbackListener implements SpeedTestCallbackListener {
    private static final int PING_PROGRESS = 4;

    private final TaskingDialog dialog;

    DownloadCallbackListener(TaskingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(SpeedTestServer speedTestServer) {
        dialog.downloadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onProcess(int index, double speed) {
        // Samples below index 4 don't move the ring; e.g. indexes 0 to 9 add six steps.
        if (index >= PING_PROGRESS) {
            dialog.mCurrentProgress++;
        }
        // Only indexes 0, 2, 4 and so on keep their speed, halving the curve's points.
        if (index % 2 == 0) {
            dialog.mDownLoadSpeedData.add(speed);
        }
    }

    @Override
    public void onComplete(SpeedResult.LoadSpeedResult loadSpeedResult) {
        dialog.editableSpeedResult.setDownloadSpeedResult(loadSpeedResult);
        dialog.downLoadSpeed = loadSpeedResult.getAvgSpeed();
        dialog.downLoadAllByte = loadSpeedResult.getAllByte();
        dialog.downloadEndTime = System.currentTimeMillis();
        dialog.isDownloadFail = false;
    }

    @Override
    public void onError(Exception e) {
        dialog.mResultType = 0;
        dialog.isDownloadFail = true;
        dialog.showNetErrorTask();
    }
}
