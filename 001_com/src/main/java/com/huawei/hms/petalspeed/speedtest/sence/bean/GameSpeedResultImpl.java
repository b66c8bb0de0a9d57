/*
 * Mutable holder behind GameSpeedResult that pairs one WiFi result with one wireless result. Both
 * fields start as new impl objects whose values are all -1, so the getters return null only after
 * a setter is given null.
 */
package com.huawei.hms.petalspeed.speedtest.sence.bean;

/**
 * the aggregation of speed results
 */
public class GameSpeedResultImpl implements GameSpeedResult {
    private WifiSpeedResult wifiSpeedResult = new WifiSpeedResultImpl();
    private WirelessSpeedResult wirelessSpeedResult = new WirelessSpeedResultImpl();

    @Override
    public WifiSpeedResult getWifiSpeedResult() {
        return wifiSpeedResult;
    }

    @Override
    public WirelessSpeedResult getWirelessSpeedResult() {
        return wirelessSpeedResult;
    }

    public void setWifiSpeedResult(WifiSpeedResult wifiSpeedResult) {
        this.wifiSpeedResult = wifiSpeedResult;
    }

    public void setWirelessSpeedResult(WirelessSpeedResult wirelessSpeedResult) {
        this.wirelessSpeedResult = wirelessSpeedResult;
    }
}
