package com.huawei.hms.petalspeed.speedtest.sence.wireless;

import com.huawei.hms.petalspeed.speedtest.sence.bean.GameSpeedResult;

/**
 * Like WifiSpeedTestListener without a router stage. onServerSpeedResult receives the raw station
 * delay, not a difference.
 */
public interface WirelessSpeedTestListener {
    /**
     * 网速测试开始
     */
    void onStart();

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
    void onComplete(GameSpeedResult.WirelessSpeedResult result);

    /**
     * 网速测试过程实时时延数据
     *
     * @param delay 时延
     */
    void onNetSpeedProcess(long delay);
}
