package com.huawei.hms.petalspeed.speedtest.sence.listener;

import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;

/**
 * game network speed test listening
 */
public interface GameSpeedTestListener {
    /**
     * network speed test starts
     * @param wifiStep wifi network speed test progress
     * @param wireNetStep wireless network speed test progress
     * @param netStep progress of internet speed test
     */
    void startGameSpeedTest(int wifiStep, int wireNetStep, int netStep);

    /**
     * the network is disconnected
     */
    void onNetLost();

    /**
     * wifi network speed test starts
     */
    void startWifiSpeedTest();

    /**
     * wireless network speed test starts
     */
    void startWirelessSpeedTest();

    /**
     * connection status of wifiRoute
     * @param delay connection delay
     */
    void routerSpeedTest(long delay);

    /**
     * connection status of the station
     * @param delay connection delay
     */
    void stationSpeedTest(long delay);

    /**
     * widePort connection status
     * @param delay connection delay
     */
    void widePortSpeedTest(long delay);

    /**
     * wifi network speed test
     * @param delay connection delay
     */
    void wifiNetSpeedTest(long delay);

    /**
     * wireless network speed test
     * @param delay connection delay
     */
    void wireNetSpeedTest(long delay);

    /**
     * get current pause progress
     *
     * @param percent progress
     */
    void onWifiNetProgress(long percent);

    /**
     * Gets the current pause progress
     *
     * @param percent progress
     */
    void onWireNetProgress(long percent);

    /**
     * wifi network completes network speed test results
     * @param result {@link GameSpeedResult.WifiSpeedResult}
     */
    void onCompleteWifiSpeedTest(GameSpeedResult.WifiSpeedResult result);

    /**
     * wireless network completes network speed test results
     * @param result {@link GameSpeedResult.WirelessSpeedResult}
     */
    void onCompleteWirelessSpeedTest(GameSpeedResult.WirelessSpeedResult result);

    /**
     * the complete speed test
     *
     * @param gameSpeedResult the network speed test results
     * @param errCode 如果失败，返回错误码
     */
    void onCompleted(GameSpeedResult gameSpeedResult, int errCode);

    /**
     * wifi network speed test failed
     *
     * @param e exception during wifi speed test
     */
    void onFailedWifiSpeedTest(Throwable e);

    /**
     * the wireless network speed test fails
     *
     * @param e the exception during the wireless speed test
     */
    void onFailedWirelessSpeedTest(Throwable e);
}
