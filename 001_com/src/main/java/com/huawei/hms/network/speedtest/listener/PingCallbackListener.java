/*
 * Receives the ping phase's result through onComplete, or its failure through onError.
 */
package com.huawei.hms.network.speedtest.listener;

import com.huawei.hms.network.speedtest.model.SpeedResult;

public interface PingCallbackListener {
    void onComplete(SpeedResult.PingResult pingResult);

    void onError(Exception e);
}
