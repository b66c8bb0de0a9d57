/*
 * Sets up the speed test service once. It stores the application context, then hands the API key
 * to the service singleton.
 */
package com.huawei.hms.network.speedtest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.utils.ContextHolder;

public class SpeedTestInitializer {

    private static SpeedTestServiceImpl INSTANCE;

    /**
     * @param context apk context
     * @param apiKey apiKey
     * @return SpeedTestService
     */
    public static synchronized SpeedTestService initialize(Context context, String apiKey) {
        // Later calls return the existing service and ignore their arguments, even a different
        // key.
        if (INSTANCE != null) {
            return INSTANCE;
        }

        // TextUtils.isEmpty covers both a null key and an empty key, and each is reported as
        // NullPointerException.
        if (context == null || TextUtils.isEmpty(apiKey)) {
            throw new NullPointerException("context == null or apiKey == null");
        }
        ContextHolder.setContext(context.getApplicationContext());

        INSTANCE = SpeedTestServiceImpl.getInstance();
        INSTANCE.init(apiKey);
        return INSTANCE;
    }
}
