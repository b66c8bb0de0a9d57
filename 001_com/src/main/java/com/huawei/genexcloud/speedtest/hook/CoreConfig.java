/*
 * Holds startup hooks and a fixed log level; the leak-detector install does nothing.
 */
package com.huawei.genexcloud.speedtest.hook;

import android.app.Application;

import com.huawei.hms.app.ThreadHook;

/**
 *  配置
 */
public class CoreConfig {

    public static void leakCanaryInstall(Application application) {
    }

    public static void initThreadHook() {
        ThreadHook.enableThreadHook();
    }


    /**
     * Log等级
     */
    public static final int LOG_LEVEL =  3;
}
