/*
 * Mutable WiFi result holding router, wide-port and internet delays plus a percent. Every field
 * starts at -1, so -1 marks a value that no setter has filled yet. Each setter overwrites its
 * field and checks no range, so negative or oversized values pass through unchanged.
 */
package com.huawei.hms.petalspeed.speedtest.sence.bean;

/**
 * wifi speed test results
 */
public class WifiSpeedResultImpl implements GameSpeedResult.WifiSpeedResult {
    private long routerDelay = -1L;
    private long widePortDelay = -1L;
    private long internetDelay = -1L;
    private int percent = -1;

    @Override
    public long getRouterDelay() {
        return routerDelay;
    }

    @Override
    public long getWidePortDelay() {
        return widePortDelay;
    }

    @Override
    public long getInternetDelay() {
        return internetDelay;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    public void setRouterDelay(long routerDelay) {
        this.routerDelay = routerDelay;
    }

    public void setWidePortDelay(long widePortDelay) {
        this.widePortDelay = widePortDelay;
    }

    public void setInternetDelay(long internetDelay) {
        this.internetDelay = internetDelay;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
