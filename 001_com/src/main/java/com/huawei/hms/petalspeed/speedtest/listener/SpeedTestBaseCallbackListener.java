/*
 * Base for the download and upload listeners: onStart hands over the server, onComplete the bytes,
 * duration, average and samples, and onError the failure.
 */
package com.huawei.hms.petalspeed.speedtest.listener;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;

/**
 * Download or upload phase events.
 */
public interface SpeedTestBaseCallbackListener {
    void onStart(SpeedTestServer server);

    void onComplete(SpeedResult.LoadSpeedResult result);

    void onError(Exception e);
}
