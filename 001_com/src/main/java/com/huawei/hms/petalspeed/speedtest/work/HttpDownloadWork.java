/*
 * Coordinates the eight DownloadRunnable threads of a download test and tracks which of them are
 * aborted. startSpeedTest launches the threads, and each one calls connected when a request
 * returns and aborted when it fails. The first connected call to get through waits on the shared
 * CyclicBarrier and marks the work as started through isDawn. When all eight threads are aborted
 * at once, the barrier is still awaited and the whole work is cancelled.
 */
package com.huawei.hms.petalspeed.speedtest.work;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.util.Objects;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;

public class HttpDownloadWork extends SpeedTestWork {
    private static final String TAG = "HttpDownloadWork";

    private final CyclicBarrier cyclicBarrier;

    private final ExecutorService executorService;

    /**
     * Guards the single barrier await and isDawn; the status bits use this object's monitor
     * instead.
     */
    private final Object lock = new Object();

    public HttpDownloadWork(ExecutorService executorService, CyclicBarrier cyclicBarrier) {
        this.cyclicBarrier = Objects.requireNonNull(cyclicBarrier, "cyclicBarrier == null");
        this.executorService = Objects.requireNonNull(executorService, "executorService == null");
    }

    // All 8 thread bits set.
    private synchronized boolean isAllAborted() {
        // Eight set bits make the byte 0xFF, which reads as -1 because byte is signed; seven
        // aborted threads give 0x7F = 127, which returns false.
        return threadStatus == -1;
    }

    private synchronized void threadStatusModify(boolean flag, int threadSequence) {
        if (flag) {
            // true clears the thread's bit (connected) and false sets it (aborted); for sequence
            // 7, ~(1 << 7) cast to byte is 0x7F.
            threadStatus &= (byte) ~(1 << threadSequence);
        } else {
            threadStatus |= (byte) (1 << threadSequence);
        }
    }

    @Override
    public void startSpeedTest(SpeedTestServer server) {
        EditableSpeedTestServer httpDlServer = (EditableSpeedTestServer) server;
        for (int i = 0; i < 8; i++) {
            DownloadRunnable work = new DownloadRunnable(i, httpDlServer, this);
            // Added before execute, so a runnable is already in the list cancel walks by the time
            // its thread runs.
            runnables.add(work);
            executorService.execute(work);
        }
    }

    @Override
    public void aborted(int threadSequence, Exception e) {
        LogManager.i(TAG, "aborted, thread sequence is: " + threadSequence + ", exception: " + e);
        threadStatusModify(false, threadSequence);
        // Keeps only the latest cause, which getException later wraps.
        exception = e;
        if (!isAllAborted()) {
            return;
        }

        // All threads aborted: pass cyclicBarrier.await() if not done yet, then cancel.
        synchronized (lock) {
            if (!isDawn) {
                try {
                    // Holding lock while waiting makes any concurrent connected call block until
                    // the barrier trips; if the wait fails, isDawn stays false and a later call
                    // tries again.
                    cyclicBarrier.await();
                    isDawn = true;
                } catch (BrokenBarrierException | InterruptedException ie) {
                    LogManager.w(TAG, "HttpDownloadWork cyclicBarrier.await exception.");
                }
            }
        }

        // Takes effect only when isDawn is true; if the await above failed, cancel just logs and
        // returns.
        cancel();
    }

    @Override
    public void connected(int threadSequence) {
        LogManager.i(TAG, "HttpDownloadWork connected, thread sequence is: " + threadSequence);
        // Await the barrier only once.
        synchronized (lock) {
            if (!isDawn) {
                try {
                    cyclicBarrier.await();
                    isDawn = true;
                } catch (BrokenBarrierException | InterruptedException e) {
                    LogManager.w(TAG, "HttpDownloadWork cyclicBarrier.await exception.");
                }
            }
        }

        // Cleared after the barrier, so a thread that aborted earlier and then reconnects no
        // longer counts toward all aborted.
        threadStatusModify(true, threadSequence);
    }
}
