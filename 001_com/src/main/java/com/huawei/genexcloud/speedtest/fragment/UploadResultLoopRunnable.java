package com.huawei.genexcloud.speedtest.fragment;

/**
 * Same as UploadResultRunnable, for an upload that the SDK ended early (its last report filled the
 * remaining samples).
 */
class UploadResultLoopRunnable extends UploadResultRunnable {
    UploadResultLoopRunnable(SpeedStartFragment fragment) {
        super(fragment);
    }
}
