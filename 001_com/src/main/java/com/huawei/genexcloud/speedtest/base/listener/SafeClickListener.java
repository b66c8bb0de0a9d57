/*
 * Base click listener that drops a click arriving within 800 ms of the last accepted one and
 * passes the rest to onSafeClick.
 */
package com.huawei.genexcloud.speedtest.base.listener;

import android.os.SystemClock;
import android.view.View;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

/**
 * 800毫秒中点击事件
 *
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final String TAG = "SafeClickListener";
    /**
     * clickInterval
     */
    private static final long INTERVAL = 800;

    /**
     * Updated only when a click is accepted, so rejected clicks do not extend the window.
     */
    private long mLastClickTime;

    @Override
    public void onClick(View view) {
        if (isInInterval()) {
            LogManager.getInstance().w(TAG, "onClick too quickly!");
            return;
        }
        onSafeClick(view);
    }

    /**
     * isInInterval
     *
     * @return true距上次点击不超过间隔
     */
    private boolean isInInterval() {
        long nowTime = SystemClock.elapsedRealtime();
        // For example, if the last click was accepted at 1000, a click at 1800 (gap 800) is
        // rejected and a click at 1801 is accepted.
        if ((nowTime - mLastClickTime) <= INTERVAL) {
            return true;
        }
        mLastClickTime = nowTime;
        return false;
    }

    /**
     * onClick
     *
     * @param view
     */
    public abstract void onSafeClick(View view);
}
