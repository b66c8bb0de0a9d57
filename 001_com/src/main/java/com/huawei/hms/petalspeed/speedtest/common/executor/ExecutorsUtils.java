/*
 * Builds standard java.util.concurrent executors whose threads all follow one naming rule, so pool
 * threads can be told apart in thread dumps and logs. Each factory method passes its name to
 * createThreadFactory and hands that factory to the matching Executors method; pool sizing and
 * queuing are left entirely to Executors.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对外提供的线程工具类
 *
 */
public class ExecutorsUtils {

    private static final String THREAD_NAME_HEADER = "SpeedTest_";

    public static ThreadFactory createThreadFactory(final String threadName) {
        // A null, empty or all-blank name is refused with NullPointerException before any pool is
        // built.
        if (threadName == null || threadName.trim().isEmpty()) {
            throw new NullPointerException("ThreadName is empty");
        }
        return new ThreadFactory() {

            /**
             * 线程id
             */
            private final AtomicInteger threadNumbers = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                // Numbering is per factory and starts at 0: a factory for "db" names its threads
                // SpeedTest_db_0, then SpeedTest_db_1; the AtomicInteger keeps the numbers unique
                // when threads are created concurrently.
                return new Thread(r, THREAD_NAME_HEADER + threadName + "_" + this.threadNumbers.getAndIncrement());
            }
        };
    }

    public static ExecutorService newCachedThreadPool(String threadName) {
        return Executors.newCachedThreadPool(createThreadFactory(threadName));
    }

    public static ExecutorService newFixedThreadPool(int coreThreadNums, String threadName) {
        return Executors.newFixedThreadPool(coreThreadNums, createThreadFactory(threadName));
    }

    public static ScheduledExecutorService newScheduledThreadPool(int coreThreadNums, String threadName) {
        return Executors.newScheduledThreadPool(coreThreadNums, createThreadFactory(threadName));
    }

    public static ExecutorService newSingleThreadExecutor(String threadName) {
        return Executors.newSingleThreadExecutor(createThreadFactory(threadName));
    }
}
