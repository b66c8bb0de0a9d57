/*
 * Gives database work one shared single-thread executor, created lazily through double-checked
 * locking on the volatile instance, so tasks passed to execute run one at a time, in submission
 * order, on a thread named SpeedTest_db_thread_ plus a counter.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import java.util.concurrent.ExecutorService;

public class DBThreadPoolUtil {
    private static final String THREAD_POOL_NAME = "db_thread";

    private static volatile DBThreadPoolUtil instance;

    private final ExecutorService service;

    private DBThreadPoolUtil() {
        service = ExecutorsUtils.newSingleThreadExecutor(THREAD_POOL_NAME);
    }

    public static DBThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (DBThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new DBThreadPoolUtil();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        service.execute(command);
    }
}
