package com.huawei.genexcloud.speedtest.fragment;

import java.lang.ref.WeakReference;

/**
 * Same as UploadResultRunnable, for an upload that the SDK ended early (its last report filled the
 * remaining samples).
 */
class UploadResultLoopRunnable implements Runnable {
    private final WeakReference<SpeedStartFragment> fragment;

    UploadResultLoopRunnable(SpeedStartFragment fragment) {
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
