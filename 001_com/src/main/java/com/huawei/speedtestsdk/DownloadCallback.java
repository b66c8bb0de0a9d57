/*
 * Relays the download manager's events to the SDK manager's callbacks, in list order. Each event
 * reads mListSpeedCallBack from the manager at that moment.
 */
package com.huawei.speedtestsdk;

import com.huawei.speedtestsdk.download.SpeedDownLoadManager;

/**
 * Hands each download sample and a download failure to every registered SpeedSdkCallback.
 */
class DownloadCallback implements SpeedDownLoadManager.OnDownloadListener {
    private final SpeedSdkManager manager;

    DownloadCallback(SpeedSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void speedDownTest(long byteSize, long totalTime, boolean isSuccess) {
        for (SpeedSdkCallback callback : manager.mListSpeedCallBack) {
            callback.speedTestDownData(byteSize, totalTime, isSuccess);
        }
    }

    @Override
    public void downloadFail() {
        for (SpeedSdkCallback callback : manager.mListSpeedCallBack) {
            callback.downloadFail();
        }
    }
}
