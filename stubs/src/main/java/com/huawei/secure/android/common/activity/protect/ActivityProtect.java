/*
 * Stand-in for the Huawei secure SDK's ActivityProtect: installs a default uncaught-exception
 * handler that reports to the app's ExceptionHandler and then hands on to the previous handler.
 */
package com.huawei.secure.android.common.activity.protect;

import android.content.Context;

public final class ActivityProtect {
    private ActivityProtect() {
    }

    public static void init(Context context, final ExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            handler.uncaught(thread, ex);
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }
}
