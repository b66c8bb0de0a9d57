package com.huawei.hms.petalspeed.speedtest.listener;

/**
 * Phase events with each sample as index and speed.
 */
public interface SpeedTestCallbackListener extends SpeedTestBaseCallbackListener {
    void onProcess(int index, double speed);
}
