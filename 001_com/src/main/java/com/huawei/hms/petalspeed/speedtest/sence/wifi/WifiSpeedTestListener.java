package com.huawei.hms.petalspeed.speedtest.sence.wifi;

import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;

/**
 * Callbacks for one Wi-Fi test run. onComplete is not called when a stage throws. onLossPercent
 * still fires before the public-address stage fails.
 */
public interface WifiSpeedTestListener {
    /**
     * 网速测试开始
     */
    void onStart();

    /**
     * 路由器网速测试结果
     *
     * @param delay 路由器时延
     */
    void onWifiSpeedResult(long delay);

    /**
     * 优质线路测试结果
     *
     * @param delay 优质线路时延（已校准）
     */
    void onServerSpeedResult(long delay);

    /**
     * 公网时延测试结果
     *
     * @param delay 公网时延
     */
    void onNetSpeedResult(long delay);

    /**
     * 网速丢包率
     *
     * @param percent 丢包率
     */
    void onLossPercent(int percent);

    /**
     * 网速测试结束总结果
     *
     * @param result 测速结果
     */
    void onComplete(GameSpeedResult.WifiSpeedResult result);

    /**
     * 网速测试过程实时时延数据
     *
     * @param delay 时延
     */
    void onNetSpeedProcess(long delay);
}
