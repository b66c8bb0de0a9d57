/*
 * Receives one direction of a speed test from LoadManager: the start with its server, then
 * per-tick progress with cumulative bytes, and finally completion or failure, after which sampling
 * stops.
 */
package com.huawei.hms.petalspeed.speedtest.updown;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;

public interface OnUpDownLoadListener {
    void onStartTest(SpeedTestServer server);

    void onComplete(float speed, long bytes, EvalResult evalResult);

    void onUpDownLoadProcess(SpeedValueBean speedValueBean, long mMeasuredTransferredBytes);

    void onUpDownLoadFail(Exception e);
}
