/*
 * Defines the contract for a Wi-Fi latency test. Implementations provide a public start that
 * reports through a WifiSpeedTestListener, a cancel, a state query, and three protected ping steps
 * (router, server and public address) that are chained together.
 */
package com.huawei.hms.petalspeed.speedtest.sence.wifi;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;

import java.io.IOException;

public abstract class WifiSpeedTestManager {

    /**
     * 发起wifi环境网速测试
     */
    public abstract void startWifiSpeedTest(WifiSpeedTestListener listener) throws IOException;

    /**
     * 取消网速测试
     */
    public abstract void cancel();

    /**
     * ping wifi
     */
    protected abstract long pingWifi() throws IOException;

    /**
     * ping server
     */
    protected abstract long pingServer(SpeedTestServer server) throws IOException;

    /**
     * ping network
     */
    protected abstract long pingNet(String ping, WifiSpeedTestListener listener) throws IOException;

    public abstract int getCurState();
}
