package com.huawei.hms.network.speedtest.listener;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;

/**
 * Download or upload progress: onStart, then onProcess per sample, then onComplete or onError.
 */
public interface SpeedTestCallbackListener {
    void onStart(SpeedTestServer speedTestServer);

    void onProcess(int index, double speed);

    void onComplete(SpeedResult.LoadSpeedResult loadSpeedResult);

    void onError(Exception e);
}
