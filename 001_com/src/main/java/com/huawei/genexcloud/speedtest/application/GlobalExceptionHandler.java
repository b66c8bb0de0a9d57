/*
 * Routes exceptions reported by the ExceptionHandler base class into the app's logs. Each hook
 * turns the throwable into a stack-trace string, hands that string to LogManager's catchException,
 * and also logs the throwable at error level under this class's tag.
 */
package com.huawei.genexcloud.speedtest.application;

import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.log.LogFormat;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;

public class GlobalExceptionHandler extends ExceptionHandler {
    private static final String TAG = "GlobalExceptionHandler";

    @Override
    protected void onBandageExceptionHappened(Throwable ex) {
        // The trace is printed from whatever LogFormat.getNewThrowable returns, not from ex
        // directly, so the stored string is built from that result.
        String catchException = Log.getStackTraceString(LogFormat.getNewThrowable(ex));
        LogManager.getInstance().catchException(catchException);
        com.huawei.hms.petalspeed.speedtest.common.log.LogManager.e(TAG, "", ex);
    }

    /**
     * Uses the same two-step logging as the bandage hook; the thread argument plays no part.
     */
    @Override
    protected void onUncaughtExceptionHappened(Thread thread, Throwable ex) {
        String uncatchException = Log.getStackTraceString(LogFormat.getNewThrowable(ex));
        LogManager.getInstance().catchException(uncatchException);
        com.huawei.hms.petalspeed.speedtest.common.log.LogManager.e(TAG, "", ex);
    }
}
