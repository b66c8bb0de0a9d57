package com.huawei.genexcloud.speedtest.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows each download sample on the main thread: arg1 is the current speed, which goes into the
 * line chart and the speed label.
 */
class DownloadHandler extends Handler {
    private static final int CODE_DOWNLOAD = 1;

    private final WeakReference<SpeedDownResultFragment> fragment;

    DownloadHandler(SpeedDownResultFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        SpeedDownResultFragment target = fragment.get();
        if (msg.what != CODE_DOWNLOAD || target == null || target.mTvDownLoadSpeed == null) {
            return;
        }
        target.mDownLoadSpeedData.add((long) msg.arg1);
        target.mLineChartView.setData(target.mDownLoadSpeedData);
        target.mTvDownLoadSpeed.setText(target.df.format(msg.arg1 / 1000.0));
    }
}
