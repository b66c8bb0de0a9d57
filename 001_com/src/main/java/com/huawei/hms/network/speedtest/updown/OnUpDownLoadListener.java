/*
 * Callbacks through which the upload and download managers report a test's start, each periodic
 * speed sample, the final speed with total bytes, or a failure.
 */
package com.huawei.hms.network.speedtest.updown;

import com.huawei.hms.network.speedtest.SpeedTestServer;

public interface OnUpDownLoadListener {

    void onStartTest(SpeedTestServer serverBean);

    void onUpDownLoadProcess(int count, long rawSpeedMbps, long totalBytes);

    void onComplete(long rawSpeedMbps, long totalBytes);

    void onUpDownLoadFail(Exception exception);
}
