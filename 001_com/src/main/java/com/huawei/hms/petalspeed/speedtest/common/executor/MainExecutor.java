/*
 * Runs tasks on the Android main thread: execute posts each runnable to a Handler bound to the
 * main looper, so it runs after messages already queued, even when called from the main thread.
 */
package com.huawei.hms.petalspeed.speedtest.common.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * executor utils which can post tasks in main thread
 *
 */
public class MainExecutor implements Executor {
    public static final MainExecutor EXECUTOR = new MainExecutor();
    private final Handler handler;

    private MainExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例
     *
     * @return MainExecutor
     */
    public static MainExecutor getInstance() {
        return EXECUTOR;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
