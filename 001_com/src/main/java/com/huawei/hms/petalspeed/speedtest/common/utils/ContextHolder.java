package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.Context;

/**
 * Holds the application context for the speed test SDK.
 */
public class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
