package com.huawei.hms.network.speedtest.speedtest;

import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;

/**
 * 测速回调结果
 */
public interface SpeedTestCallback {

    /**
     * 测速完成回调
     * @param speedResult  测速结果
     */
    void onComplete(SpeedTestResultBean speedResult);

    /**
     * 测速错误回调
     */
    void onFailed();
}
