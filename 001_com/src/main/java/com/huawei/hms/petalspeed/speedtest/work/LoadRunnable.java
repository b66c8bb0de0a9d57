/*
 * A Runnable load thread that can also be cancelled from elsewhere.
 */
package com.huawei.hms.petalspeed.speedtest.work;

public abstract class LoadRunnable implements Runnable {
    /**
     * Cancel current task.
     */
    public abstract void cancel();
}
