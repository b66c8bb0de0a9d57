package com.huawei.speedtestsdk.ping;

/**
 * Turns the collected round-trip times into the ping result.
 */
class PingResultCollector implements PingManager.PingOneCallback {
    private final PingManager manager;

    private final int[] pings;

    PingResultCollector(PingManager manager, int[] pings) {
        this.manager = manager;
        this.pings = pings;
    }

    @Override
    public void ping(int type) {
        manager.getPingData(pings, type);
    }
}
