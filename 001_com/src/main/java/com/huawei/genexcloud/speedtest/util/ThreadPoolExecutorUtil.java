/*
 * Shared priority thread pool: callers submit through the singleton, and each task is wrapped in
 * PrioritizedRunnable so the PriorityBlockingQueue orders waiting tasks by priority, then by
 * submission order. shutdownNow stops the one shared executor, which is never rebuilt, so later
 * execute calls are rejected by the pool's default policy.
 */
package com.huawei.genexcloud.speedtest.util;

import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadPoolExecutorUtil {
    private static final String TAG = "ThreadPoolExecutorUtil";

    private ThreadPoolExecutor executor;

    private ThreadPoolExecutorUtil() {
        // The queue is unbounded, so tasks wait in it instead of starting threads beyond the two
        // core threads, and the maximum of 5 is never reached. A task handed straight to a newly
        // started core thread skips the queue and its ordering.
        executor = new ThreadPoolExecutor(2, 5, 32, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new PoolThreadFactory());
    }

    public static ThreadPoolExecutorUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable command) {
        // Priority 0 is the default, so a task queued later at priority 1 still runs before this
        // one.
        execute(command, 0);
    }

    public void shutdownNow() {
        executor.shutdownNow();
    }

    public void execute(Runnable command, int priority) {
        executor.execute(new PrioritizedRunnable(command, priority));
    }

    static class InstanceHolder {
        /**
         * Built on the first getInstance call; class initialization ensures it is created once
         * across threads.
         */
        static final ThreadPoolExecutorUtil INSTANCE = new ThreadPoolExecutorUtil();
    }

    private static class PrioritizedRunnable implements Runnable, Comparable<PrioritizedRunnable> {
        /**
         * Shared counter that gives each wrapper a unique, increasing number, used to break
         * priority ties in FIFO order.
         */
        private static final AtomicLong sequencer = new AtomicLong();

        private final long sequenceNumber;

        private Runnable task;

        private int priority;

        PrioritizedRunnable(Runnable task, int priority) {
            sequenceNumber = sequencer.getAndIncrement();
            this.task = task;
            this.priority = priority;
        }

        // Higher priority first; equal priorities run in submission order
        @Override
        public int compareTo(PrioritizedRunnable obj) {
            if (priority == obj.priority) {
                if (Objects.equals(this, obj)) {
                    return 0;
                }
                return sequenceNumber < obj.sequenceNumber ? -1 : 1;
            } else {
                return priority > obj.priority ? -1 : 1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || PrioritizedRunnable.class != obj.getClass()) {
                return false;
            }
            PrioritizedRunnable prioritizedRunnable = (PrioritizedRunnable) obj;
            return sequenceNumber == prioritizedRunnable.sequenceNumber
                    && priority == prioritizedRunnable.priority && Objects.equals(task,
                    prioritizedRunnable.task);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sequenceNumber, task, priority);
        }

        @Override
        public void run() {
            task.run();
        }

    }

    static class PoolThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread result = new Thread(r, TAG);
            // A new Thread inherits the daemon flag of the thread that creates it; only when that
            // flag is set is it cleared and the logging handler attached.
            if (result.isDaemon()) {
                result.setDaemon(false);
                result.setUncaughtExceptionHandler(
                        (thread, ex) -> LogManager.getInstance().e(TAG, thread.getName(), ex));
            }
            return result;
        }
    }
}
