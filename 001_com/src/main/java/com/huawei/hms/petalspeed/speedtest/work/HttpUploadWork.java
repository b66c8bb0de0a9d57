/*
 * Coordinates the eight UploadRunnable threads of an upload test. It keeps a byte with one bit per
 * aborted thread and waits once on the shared CyclicBarrier at the first connection, cancelling
 * every runnable once all eight bits are set. UploadRunnable calls connected when its request body
 * starts being written, so the barrier is reached as data begins to flow. The status bits are
 * guarded by a private statusLock rather than by this object's monitor.
 */
package com.huawei.hms.petalspeed.speedtest.work;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.util.Objects;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public class HttpUploadWork extends SpeedTestWork {
    private static final String TAG = "HttpUploadWork";

    private final CyclicBarrier cyclicBarrier;

    private final ExecutorService executorService;

    private final Object lock = new Object();

    /**
     * Guards threadStatus only, so status updates never wait behind a thread blocked in the
     * barrier await under lock.
     */
    private final Object statusLock = new Object();

    public HttpUploadWork(ExecutorService executorService, CyclicBarrier cyclicBarrier) {
        this.cyclicBarrier = Objects.requireNonNull(cyclicBarrier, "cyclicBarrier == null");
        this.executorService = Objects.requireNonNull(executorService, "executorService == null");
    }

    // All 8 thread bits set.
    private boolean isAllAborted() {
        synchronized (statusLock) {
            // All eight bits set give 0xFF, which is -1 as a signed byte.
            return threadStatus == -1;
        }
    }

    private void threadStatusModify(boolean flag, int threadSequence) {
        synchronized (statusLock) {
            if (flag) {
                // For example, when sequence 2 connects, & ~0x04 clears bit 2; an abort sets it
                // again with |= 0x04.
                threadStatus &= (byte) ~(1 << threadSequence);
            } else {
                threadStatus |= (byte) (1 << threadSequence);
            }
        }
    }

    @Override
    public void startSpeedTest(SpeedTestServer eServer) {
        EditableSpeedTestServer server = (EditableSpeedTestServer) eServer;
        for (int i = 0; i < 8; i++) {
            UploadRunnable work = new UploadRunnable(i, server, this);
            // Registered before execute, so cancel can reach the runnable once its thread runs.
            runnables.add(work);
            executorService.execute(work);
        }
    }

    @Override
    public void aborted(int threadSequence, Exception e) {
        LogManager.i(TAG, "HttpUploadWork aborted, thread sequence is: " + threadSequence + ", exception: " + e);
        threadStatusModify(false, threadSequence);
        // Keeps only the latest cause, which getException later wraps.
        exception = e;
        if (!isAllAborted()) {
            return;
        }

        synchronized (lock) {
            if (!isDawn) {
                try {
                    // Waits on the barrier even though every thread failed, so the barrier is
                    // passed in either path; isDawn then lets the cancel below take effect.
                    cyclicBarrier.await();
                    isDawn = true;
                } catch (BrokenBarrierException | InterruptedException ie) {
                    LogManager.w(TAG, "HttpDownloadWork cyclicBarrier.await exception.");
                }
            }
        }

        // Does nothing if the await above failed, because isDawn is still false.
        cancel();
    }

    @Override
    public void connected(int threadSequence) {
        LogManager.i(TAG, "HttpUploadWork connected, thread sequence is: " + threadSequence);
        synchronized (lock) {
            if (!isDawn) {
                try {
                    // The first thread to start writing waits here while holding lock; the others
                    // block on lock until it returns, then see isDawn true and skip the wait.
                    cyclicBarrier.await();
                    isDawn = true;
                } catch (BrokenBarrierException | InterruptedException e) {
                    LogManager.w(TAG, "HttpDownloadWork cyclicBarrier.await exception.");
                }
            }
        }

        // Cleared only after the barrier, so a thread blocked above still counts as aborted if it
        // had aborted before.
        threadStatusModify(true, threadSequence);
    }
}
