/*
 * Receives the ping phase outcome: one latency, jitter and loss result, or the exception that
 * ended it.
 */
package com.huawei.hms.petalspeed.speedtest.listener;

import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;

/**
 * Ping phase events.
 */
public interface PingCallbackListener {
    void onComplete(SpeedResult.PingResult pingResult);

    void onError(Exception e);
}
