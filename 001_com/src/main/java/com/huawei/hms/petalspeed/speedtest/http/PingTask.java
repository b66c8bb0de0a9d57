/*
 * Runs one server's share of a parallel ping race whose state is shared through the constructor
 * arguments. Each task tries up to three pings, and the first task with any success stores its
 * server in the shared reference and releases the latch. If a task fails every attempt, it
 * increments the shared failure count, and once that count equals the list size the latch is
 * released with no winner. The last IOException from any task is stored so the waiting caller can
 * report it.
 */
package com.huawei.hms.petalspeed.speedtest.http;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class PingTask implements Runnable {

    private static final String TAG = "ServerManagerImpl";

    /**
     * Attempts per server; a single success out of the three is enough for the server to qualify.
     */
    private static final int PING_COUNT = 3;

    private final CountDownLatch latch;

    private final EditableSpeedTestServer server;

    private final int index;

    private final AtomicReference bestServerRef;

    private final AtomicReference errorRef;

    private final AtomicInteger failureCount;

    private final List servers;

    public PingTask(CountDownLatch latch, EditableSpeedTestServer server, int index,
                    AtomicReference bestServerRef, AtomicReference errorRef, AtomicInteger failureCount,
                    List servers) {
        this.latch = latch;
        this.server = server;
        this.index = index;
        this.bestServerRef = bestServerRef;
        this.errorRef = errorRef;
        this.failureCount = failureCount;
        this.servers = servers;
    }

    @Override
    public final void run() {
        int successNumber = 0;
        for (int k = 0; k < PING_COUNT; ++k) {
            // Once another task has released the latch, the race is decided, so any remaining
            // attempts are skipped.
            if (latch.getCount() == 0) {
                return;
            }

            try {
                ServerManagerImpl.getInstance().ping(server);
                successNumber++;
            } catch (IOException e) {
                LogManager.i(TAG,
                        "serverBeans ping failed,  index = " + index + ", ioException message = " + e.getMessage());
                errorRef.set(e);
            }
        }
        if (successNumber > 0) {
            // compareAndSet keeps the first server to succeed, so a slower task that also succeeds
            // does not replace the winner.
            bestServerRef.compareAndSet(null, this.server);
            latch.countDown();
        } else {
            failureCount.getAndIncrement();
            // With 5 servers that all fail, the fifth failure brings the count to 5, which equals
            // servers.size(), and releases the latch so the waiter sees a null best server.
            if (failureCount.get() == servers.size()) {
                latch.countDown();
            }
        }
    }
}
