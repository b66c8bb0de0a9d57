package com.huawei.hms.framework.network.grs;

import android.content.Context;

/**
 * Stand-in for the HMS GRS static entry: keeps the process-wide route info.
 */
public final class GrsApi {
    private static volatile GrsBaseInfo baseInfo;

    private GrsApi() {
    }

    public static int grsSdkInit(Context context, GrsBaseInfo grsBaseInfo) {
        baseInfo = grsBaseInfo;
        return 0;
    }
}
