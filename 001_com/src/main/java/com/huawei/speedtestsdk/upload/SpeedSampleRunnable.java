package com.huawei.speedtestsdk.upload;

import com.huawei.speedtestsdk.cache.SpeedConstant;
import com.huawei.speedtestsdk.util.NetUtil;

/**
 * Samples the app's sent bytes every mSpeedTestRate ms: each sample is the speed over the last
 * period in kbit/s (bits per ms), kept in speedData and handed to the listener with the elapsed
 * time. It stops when every worker has sent all data or after SpeedConstant.SPEED_TIME.
 */
class SpeedSampleRunnable implements Runnable {
    private final UploadManager manager;

    SpeedSampleRunnable(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long sentByte = NetUtil.getTotalTxBytes(NetUtil.getUId());
        if (manager.currentTime > 0 && manager.index < manager.speedData.length) {
            long speed = (sentByte - manager.currentByte) * 8 / manager.mSpeedTestRate;
            manager.speedData[manager.index++] = speed;
            if (manager.mOnUploadListener != null) {
                manager.mOnUploadListener.speedUploadTest(speed, manager.currentTime, manager.mFinishRunnable);
            }
        }
        manager.currentByte = sentByte;
        if (manager.mFinishRunnable || manager.currentTime >= SpeedConstant.SPEED_TIME) {
            return;
        }
        manager.currentTime += manager.mSpeedTestRate;
        manager.mHandler.postDelayed(this, manager.mSpeedTestRate);
    }
}
