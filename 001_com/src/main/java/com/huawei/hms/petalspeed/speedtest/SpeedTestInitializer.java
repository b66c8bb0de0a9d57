package com.huawei.hms.petalspeed.speedtest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * SpeedTestInitializer
 */
public class SpeedTestInitializer {

    private static SpeedTestServiceImpl instance;

    /**
     * Get the SpeedTestService
     * The context and api key cannot be empty
     *
     * @param context context
     * @param apiKey service api Key
     * @param debugSwitch debug log
     * @return SpeedTestService
     */
    public static synchronized SpeedTestService initialize(Context context, String apiKey, boolean debugSwitch) {
        // The first successful call wins. Later calls return the same instance and ignore their
        // arguments, even a null context.
        if (instance != null) {
            return instance;
        }
        // An empty key is rejected the same way as a null one, with a NullPointerException.
        if (context == null || TextUtils.isEmpty(apiKey)) {
            throw new NullPointerException("context == null or apiKey == null");
        }
        // The application context is stored, not the caller's context, so an activity passed in is
        // not retained.
        ContextHolder.setContext(context.getApplicationContext());
        instance = SpeedTestServiceImpl.getInstance();
        instance.init(apiKey, debugSwitch);
        return instance;
    }

    public static synchronized SpeedTestService initialize(Context context, String apiKey) {
        return initialize(context, apiKey, false);
    }
}
