package com.huawei.genexcloud.speedtest.fragment;

import java.lang.ref.WeakReference;

/**
 * Runs once the upload has ended: the test counts as finished and the page turns to the result.
 */
class UploadResultRunnable implements Runnable {
    private final WeakReference<SpeedStartFragment> fragment;

    UploadResultRunnable(SpeedStartFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        SpeedStartFragment target = fragment.get();
        if (target == null || target.getView() == null) {
            return;
        }
        target.mIsFinish = true;
        target.resetAnim();
    }
}
