package com.huawei.hms.petalspeed.speedtest.sence.ping;

/**
 * listener for the result of report in a frame
 */
public interface PingResultListener {
    /**
     * on new package received
     *
     * @param frameData the package just received {@link FrameData}
     */
    void onProgressResult(FrameData frameData);
}
