/*
 * Holds one process-wide thread-mode setting in a lazily created singleton. It starts as
 * MULTITHREAD, setMode replaces it, and isSingleThread reports whether SINGLETHREAD is selected.
 */
package com.huawei.speedtestsdk.threadmode;

/**
 * 线程模式管理类，负责通过外部设置的线程模式
 */
public class ThreadModeManager {

    private static ThreadModeManager INSTANCE;

    private SpeedThreadMode mMode = SpeedThreadMode.MULTITHREAD;

    private ThreadModeManager() {

    }

    public static ThreadModeManager getInstance() {
        synchronized (ThreadModeManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ThreadModeManager();
            }
        }
        return INSTANCE;
    }

    public boolean isSingleThread() {
        return mMode == SpeedThreadMode.SINGLETHREAD;
    }

    /**
     * Passing null makes isSingleThread return false.
     */
    public void setMode(SpeedThreadMode mode) {
        mMode = mode;
    }
}
