package com.huawei.phoneservice.faq.base.util;

import android.util.Log;

/**
 * Stand-in for the FAQ/feedback SDK's logger (the SDK is not served): writes to logcat with the
 * SDK's tag prefix; extra arguments are appended to the message.
 */
public final class FaqLogger {
    private static final String PREFIX = "FAQ_";

    private FaqLogger() {
    }

    private static String join(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : arg);
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, join(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, join(msg, args));
    }

    public static void e(String tag, Throwable throwable, String msg) {
        Log.e(PREFIX + tag, msg, throwable);
    }

    public static void print(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
