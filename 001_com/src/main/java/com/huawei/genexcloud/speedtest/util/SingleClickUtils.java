/*
 * Debounces repeated taps using one static timestamp from the elapsed-realtime clock. Both
 * overloads share that timestamp, so a call to either one starts the window that the other checks.
 */
package com.huawei.genexcloud.speedtest.util;

import android.os.SystemClock;

public class SingleClickUtils {
    private static long mLastClickTime = 0;
    private static final long INTERVAL = 800;// 点击间隔

    /**
     * 判断是否在有效时间内
     * @return boolean
     */
    public static boolean isInInterval() {
        long currentTime = SystemClock.elapsedRealtime();
        // The stamp changes only when a call is accepted. With the 800 ms default, calls at 1000,
        // 1500 and 1900 ms return false, true, false, because 1900 minus 1000 exceeds 800.
        if (currentTime - mLastClickTime <= INTERVAL) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * 是否在有效期间内
     * @param interval long
     * @return boolean
     */
    public static boolean isInInterval(long interval) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mLastClickTime <= interval) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

}
