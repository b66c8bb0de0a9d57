/*
 * Holds one shared scheduled pool for delayed work, built once under double-checked locking.
 * execute runs a task as soon as a pool thread is free; the schedule overloads run it once after a
 * delay, with the two-argument forms taking milliseconds. None of them return the ScheduledFuture,
 * so callers get no handle to cancel or await a task.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务线程池
 *
 */
public class ScheduledThreadPoolUtil {

    private static final String THREAD_POOL_NAME = "scheduled";

    private static volatile ScheduledThreadPoolUtil instance;

    private final ScheduledExecutorService service;

    private ScheduledThreadPoolUtil() {
        // Three core threads let up to three due tasks run at once; a task that falls due while
        // all three are busy waits past its delay.
        service = ExecutorsUtils.newScheduledThreadPool(3, THREAD_POOL_NAME);
    }

    public static ScheduledThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (ScheduledThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new ScheduledThreadPoolUtil();
                }
            }
        }
        return instance;
    }


    public void execute(Runnable command) {
        service.execute(command);
    }

    public void schedule(Runnable command, long delay, TimeUnit unit) {
        service.schedule(command, delay, unit);
    }

    public void schedule(Runnable command, long delay) {
        this.service.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * A TimerTask is a Runnable, so it is run by this executor as it is, not by a java.util.Timer.
     */
    public void schedule(TimerTask command, long delay, TimeUnit unit) {
        service.schedule(command, delay, unit);
    }

    public void schedule(TimerTask command, long delay) {
        this.schedule(command, delay, TimeUnit.MILLISECONDS);
    }
}
