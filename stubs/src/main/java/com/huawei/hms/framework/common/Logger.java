/*
 * Each level goes straight to android.util.Log, and String.valueOf turns a null message into
 * "null".
 */
package com.huawei.hms.framework.common;

import android.util.Log;

/**
 * Stand-in for the HMS framework logger: writes to logcat.
 */
public final class Logger {
    private Logger() {
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
