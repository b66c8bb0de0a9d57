package com.huawei.hms.network.speedtest.common.utils;

import android.content.Context;

/**
 * The network library's name for the SDK context holder; it shares the petalspeed holder that
 * the application sets, so both names see the same context.
 */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        return com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder.getContext();
    }

    public static void setContext(Context context) {
        com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder.setContext(context);
    }
}
