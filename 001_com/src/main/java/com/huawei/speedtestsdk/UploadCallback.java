/*
 * Relays the upload manager's events to every callback registered on the SDK manager. Each event
 * reads the manager's list when it fires.
 */
package com.huawei.speedtestsdk;

import com.huawei.speedtestsdk.upload.UploadManager;

/**
 * Hands each upload sample and an upload failure to every registered SpeedSdkCallback.
 */
class UploadCallback implements UploadManager.OnUploadListener {
    private final SpeedSdkManager manager;

    UploadCallback(SpeedSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void speedUploadTest(long step, long delay, boolean allByte) {
        // Callbacks are called one after another on the reporting thread, in list order.
        for (SpeedSdkCallback callback : manager.mListSpeedCallBack) {
            callback.speedTestUploadData(step, delay, allByte);
        }
    }

    @Override
    public void onUploadFail() {
        for (SpeedSdkCallback callback : manager.mListSpeedCallBack) {
            callback.uploadFail();
        }
    }
}
