/*
 * Worker that fills a one-slot result array and counts down a latch, so the creating thread can
 * wait for the latency results of one URL.
 */
package com.huawei.speedtestsdk.ping;

import com.huawei.speedtestsdk.server.SpeedServerFilter;

import java.util.concurrent.CountDownLatch;

/**
 * Measures the latencies of one URL into holder[0], then releases the waiting caller.
 */
class LatencyTask implements Runnable {
    private final PingManager manager;

    private final long[][] holder;

    private final String url;

    private final CountDownLatch latch;

    LatencyTask(PingManager manager, long[][] holder, String url, CountDownLatch latch) {
        this.manager = manager;
        this.holder = holder;
        this.url = url;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The result is written into the shared array slot because run cannot return a value.
            holder[0] = SpeedServerFilter.latencyTest(url);
        } finally {
            // Counting down in finally releases the waiting thread even if latencyTest throws. In
            // that case holder[0] keeps its earlier value.
            latch.countDown();
        }
    }
}
