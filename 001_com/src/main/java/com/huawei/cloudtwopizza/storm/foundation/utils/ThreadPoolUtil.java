/*
 * Runs delayed and repeating tasks on one static ScheduledThreadPoolExecutor shared by every
 * caller, and wraps each returned Future in a Cancelable. The pool is created when the class
 * loads, is sized to the processor count, and is never shut down here. Callers keep the Cancelable
 * to stop a task later, and cancelling also interrupts a run that is in progress.
 */
package com.huawei.cloudtwopizza.storm.foundation.utils;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.Cancelable;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类，提供延迟执行，循环执行等方法
 */
public class ThreadPoolUtil {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int NORMAL_POOL_SIZE = CPU_COUNT;

    /**
     * The core size equals the processor count, so on a 4-core device at most 4 scheduled tasks
     * run at once and later ones wait in the queue.
     */
    private static final ScheduledThreadPoolExecutor SCHEDULED_THREAD_POOL =
        new ScheduledThreadPoolExecutor(NORMAL_POOL_SIZE);

    private ThreadPoolUtil() {
    }

    /**
     * 延迟执行任务
     *
     * @param runnable 任务
     * @param delay 延迟
     * @param unit 单位
     * @return 提供给调用者，用于取消任务执行
     */
    public static Cancelable schedule(Runnable runnable, long delay, TimeUnit unit) {
        return FutureCancelable.of(SCHEDULED_THREAD_POOL.schedule(runnable, delay, unit));
    }

    /**
     * 循环任务提交到线程池里
     *
     * @param runnable 任务
     * @param initialDelay 初始延迟
     * @param period 周期
     * @param unit 单位
     * @return 提供给调用者，用于取消任务执行
     */
    public static Cancelable scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        // Under the standard executor contract, runs never overlap. If one run throws, later runs
        // are suppressed, and a period of zero or less throws IllegalArgumentException.
        return FutureCancelable.of(SCHEDULED_THREAD_POOL.scheduleAtFixedRate(runnable, initialDelay, period, unit));
    }

    private static final class FutureCancelable implements Cancelable {
        private Future<?> future;

        private FutureCancelable(Future<?> future) {
            this.future = future;
        }

        /**
         * 包装future
         *
         * @param future 被包装的任务
         * @return Cancelable对象
         */
        static FutureCancelable of(Future<?> future) {
            return new FutureCancelable(future);
        }

        @Override
        public void cancel() {
            if (future == null) {
                LogManager.getInstance().e("ThreadPoolUtil", "future not set, cannot cancel");
                return;
            }
            // Passing true interrupts the pool thread if the task is already running, so a task
            // stops early only if it reacts to interruption.
            future.cancel(true);
        }

        @Override
        public boolean isCanceled() {
            if (future == null) {
                LogManager.getInstance().e("ThreadPoolUtil", "future not set, same as canceled");
                return false;
            }
            return future.isCancelled();
        }
    }
}
