/*
 * Stand-in for the Huawei secure SDK's ExceptionHandler: the callbacks ActivityProtect calls for an
 * exception it caught on the main thread ("bandage") and for an uncaught one.
 */
package com.huawei.secure.android.common.activity.protect;

public abstract class ExceptionHandler {
    protected abstract void onBandageExceptionHappened(Throwable ex);

    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable ex);

    void bandage(Throwable ex) {
        onBandageExceptionHappened(ex);
    }

    void uncaught(Thread thread, Throwable ex) {
        onUncaughtExceptionHappened(thread, ex);
    }
}
