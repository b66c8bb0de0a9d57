/*
 * Holds one process-wide thread pool, created by init and then used through execute, submit and
 * the two shutdown methods. init must run before any other instance method, since until then the
 * executor field is null. The pool keeps 4 core threads or the CPU count, whichever is larger. It
 * grows toward 30 threads only once its 8-slot queue is full, and lets even core threads end after
 * 10 idle seconds. Work that still does not fit goes to the rejection handler instead of throwing.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.util;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalThreadPools {
    private static final String TAG = "LocalThreadPools";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * At least 4 core threads; for example 2 CPUs gives 4 and 8 CPUs gives 8.
     */
    private static final int CORE_POOL_SIZE = Math.max(4, CPU_COUNT);

    private static final int MAXIMUM_POOL_SIZE = 30;

    private static final int KEEP_ALIVE_SECONDS = 10;

    /**
     * The queue is static and bounded to 8 waiting tasks. A ThreadPoolExecutor adds threads beyond
     * the core size only when this queue is full.
     */
    private static final BlockingQueue<Runnable> S_POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(8);

    private static final LocalThreadPools INSTANCE = new LocalThreadPools();

    /**
     * Thread names count up from 1 for the life of the process and are never reset.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "diag_sdk_pool #" + mCount.getAndIncrement());
        }
    };

    private ExecutorService threadPoolExecutor = null;

    private LocalThreadPools() {

    }

    public static LocalThreadPools getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    /**
     * Synchronized and guarded by the null check, so repeated or concurrent calls create the
     * executor once. After a shutdown the field still holds the stopped executor, so a later init
     * makes no new one.
     */
    public synchronized void init() {
        if (threadPoolExecutor == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    S_POOL_WORK_QUEUE,
                    THREAD_FACTORY,
                    new RejectedHandler());
            // Core threads also end after the 10-second keep-alive, so an idle pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            threadPoolExecutor = executor;
        }
    }

    public void shutDown() {
        threadPoolExecutor.shutdown();
        // shutdown alone would still run tasks already queued; clearing the shared queue drops
        // those not yet started.
        S_POOL_WORK_QUEUE.clear();
    }

    /**
     * Interrupts running tasks and returns the queued ones, which are taken out of the queue.
     */
    public List<Runnable> shutdownNow() {
        return threadPoolExecutor.shutdownNow();
    }

    public <T> Future<T> submit(Callable<T> task) {
        return threadPoolExecutor.submit(task);
    }

    /**
     * A rejected task is logged. A task from submit then runs on the submitting thread, so its
     * Future completes and waiters get its result; any other rejected task is dropped. The caller
     * gets no exception.
     */
    private static class RejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            LogManager.w(TAG, "task rejected !!");
            if (runnable instanceof Future) {
                runnable.run();
            }
        }
    }
}
