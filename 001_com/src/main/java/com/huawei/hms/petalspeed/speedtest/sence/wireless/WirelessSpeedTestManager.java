/*
 * Defines the contract for a mobile-network latency test. Implementations provide a public start
 * that reports through a WirelessSpeedTestListener, a cancel, a state query, and two protected
 * ping steps (server and public address) that are chained together.
 */
package com.huawei.hms.petalspeed.speedtest.sence.wireless;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;

import java.io.IOException;

public abstract class WirelessSpeedTestManager {

    /**
     * 发起wireless环境网速测试
     */
    public abstract void startWirelessSpeedTest(WirelessSpeedTestListener listener)
            throws IOException;

    /**
     * 取消网速测试
     */
    public abstract void cancel();

    /**
     * ping server
     */
    protected abstract long pingServer(SpeedTestServer server) throws IOException;

    /**
     * ping network
     */
    protected abstract long pingNet(String ping, WirelessSpeedTestListener listener) throws IOException;

    public abstract int getCurState();
}
