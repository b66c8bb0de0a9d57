/*
 * Wraps one cached thread pool for general background work: execute reuses an idle thread or
 * starts a new one, so tasks run concurrently with no fixed bound, and idle threads are let go
 * after a timeout.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import java.util.concurrent.ExecutorService;

/**
 * 通用缓存线程池
 *
 */
public class ThreadPoolExecutorUtil {

    private static final String THREAD_POOL_NAME = "Speed_Pool_thread";

    private static volatile ThreadPoolExecutorUtil instance;

    private final ExecutorService service;

    private ThreadPoolExecutorUtil() {
        service = ExecutorsUtils.newCachedThreadPool(THREAD_POOL_NAME);
    }

    public static ThreadPoolExecutorUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolExecutorUtil();
        }
        return instance;
    }

    public void execute(Runnable command) {
        service.execute(command);
    }
}
