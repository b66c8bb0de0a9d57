package com.huawei.speedtestsdk.download;

import com.huawei.speedtestsdk.cache.SpeedConstant;
import com.huawei.speedtestsdk.constant.SdkConstant;
import com.huawei.speedtestsdk.util.NetUtil;

/**
 * Samples the app's received bytes every 50 ms: each sample is the speed over the last period in
 * kbit/s (bits per ms), kept in speedData and handed to the listener with the elapsed time. It
 * stops when every worker has read to the end or after SpeedConstant.SPEED_TIME.
 */
class DownloadSpeedRunnable implements Runnable {
    private final SpeedDownLoadManager manager;

    DownloadSpeedRunnable(SpeedDownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long receivedByte = NetUtil.getTotalRxBytes(NetUtil.getUId());
        if (manager.currentTime > 0 && manager.index < manager.speedData.length) {
            long speed = (receivedByte - manager.currentByte) * 8 / SdkConstant.SPEED_TEST_RATE;
            manager.speedData[manager.index++] = speed;
            if (manager.mOnDownloadListener != null) {
                manager.mOnDownloadListener.speedDownTest(speed, manager.currentTime, manager.mFinishRunnable);
            }
        }
        manager.currentByte = receivedByte;
        if (manager.mFinishRunnable || manager.currentTime >= SpeedConstant.SPEED_TIME) {
            return;
        }
        manager.currentTime += SdkConstant.SPEED_TEST_RATE;
        manager.mHandler.postDelayed(this, SdkConstant.SPEED_TEST_RATE);
    }
}
