/*
 * Holds the shared state and control for a multi-threaded HTTP load test. That state is the list
 * of running LoadRunnables, the last abort cause, a per-thread aborted bit mask, and volatile
 * cancelled and finished flags that the runnables poll. Subclasses start the threads and set
 * isDawn once their start barrier is passed.
 */
package com.huawei.hms.petalspeed.speedtest.work;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.exception.SpeedTestException;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.updown.LoadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SpeedTestWork implements LoadManager.ThreadStatusListener {
    private static final String TAG = "SpeedTestWork";

    /**
     * Stays false until a subclass passes its start barrier; cancel does nothing before then.
     */
    protected boolean isDawn = false;

    /**
     * Copy-on-write, so cancel can iterate while startSpeedTest is still adding runnables.
     */
    final List<LoadRunnable> runnables = new CopyOnWriteArrayList<>();

    Exception exception;

    // One bit per thread, set while that thread is aborted.
    byte threadStatus;

    private volatile boolean cancelled;

    private volatile boolean isFinished;

    /**
     * Start a Http test.
     *
     * @param server test server
     */
    public abstract void startSpeedTest(SpeedTestServer server);

    public void cancel() {
        LogManager.i(TAG, "cancel");
        // An early cancel leaves cancelled false, so the runnables keep running.
        if (!isDawn) {
            LogManager.w(TAG, "SpeedTestWork has not started!");
            return;
        }

        cancelled = true;

        for (LoadRunnable r : runnables) {
            r.cancel();
        }
    }

    public void finish() {
        LogManager.i(TAG, "finish");
        isFinished = true;
    }

    public Exception getException() {
        // Suspension comes first, and any other cause, null included, is wrapped as a
        // cancellation.
        if (SpeedTestServiceImpl.getInstance().isSuspend()
                && !(exception instanceof TestCancelledException)) {
            return new TestCancelledException("speed test cancelled.", exception);
        }

        // A null exception is also wrapped here, giving a SpeedTestException with no cause.
        if (!(exception instanceof SpeedTestException)) {
            return new SpeedTestException("speed test exception.", exception);
        }

        return exception;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return isFinished;
    }
}
