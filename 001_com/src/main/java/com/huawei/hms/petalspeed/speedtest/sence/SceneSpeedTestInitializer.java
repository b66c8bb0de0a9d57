package com.huawei.hms.petalspeed.speedtest.sence;

import android.content.Context;

public class SceneSpeedTestInitializer {
    private static SceneSpeedTestService instance;

    /**
     * init SpeedTestService and get SpeedTestService instance
     *
     * @param context the entry point of interacting with the android system
     * @param aesKey key passed on to the speed test service
     * @return the SpeedTestService
     */
    public static synchronized SceneSpeedTestService init(Context context, String aesKey) {
        // Each call re-initializes the shared service with the given key and caches it. The method
        // is synchronized so concurrent inits don't interleave.
        SceneSpeedTestServiceImpl instance = SceneSpeedTestServiceImpl.getInstance();
        instance.init(context, aesKey);
        SceneSpeedTestInitializer.instance = instance;
        return instance;
    }
}
