/*
 * Mutable wireless result holding station and internet delays plus a percent. Each field starts at
 * -1, so -1 marks a value not yet set. The setters overwrite their field and check no range.
 */
package com.huawei.hms.petalspeed.speedtest.sence.bean;

/**
 * wireless speed test results
 */
public class WirelessSpeedResultImpl implements GameSpeedResult.WirelessSpeedResult {
    private long stationDelay = -1L;
    private long internetDelay = -1L;
    private int percent = -1;

    @Override
    public long getStationDelay() {
        return stationDelay;
    }

    @Override
    public long getInternetDelay() {
        return internetDelay;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    public void setStationDelay(long stationDelay) {
        this.stationDelay = stationDelay;
    }

    public void setInternetDelay(long internetDelay) {
        this.internetDelay = internetDelay;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
