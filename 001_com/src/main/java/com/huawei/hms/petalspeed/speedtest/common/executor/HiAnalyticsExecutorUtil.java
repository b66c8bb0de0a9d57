/*
 * Gives analytics reporting its own single-thread executor, built once under double-checked
 * locking, so reports queue behind each other and run in order on a thread named
 * SpeedTest_HiAnalytics_thread_ plus a counter, never on the caller's thread.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import java.util.concurrent.ExecutorService;

public class HiAnalyticsExecutorUtil {

    private static final String THREAD_POOL_NAME = "HiAnalytics_thread";

    private static volatile HiAnalyticsExecutorUtil instance;

    private final ExecutorService service;

    private HiAnalyticsExecutorUtil() {
        service = ExecutorsUtils.newSingleThreadExecutor(THREAD_POOL_NAME);
    }

    public static HiAnalyticsExecutorUtil getInstance() {
        if (instance == null) {
            synchronized (HiAnalyticsExecutorUtil.class) {
                if (instance == null) {
                    instance = new HiAnalyticsExecutorUtil();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        service.execute(command);
    }
}
