package com.huawei.hms.network.speedtest.analytics;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;

/**
 * Callbacks for one speed test run: start and end of the whole test and of the ping, download and
 * upload phases. There is also one error callback per phase and a suspend notice. Speeds, byte
 * totals and ping results arrive only through the end callbacks.
 */
public interface EventListener {
    /**
     * download exception
     *
     * @param e exception info
     */
    void downloadError(Exception e);

    /**
     * download test end
     *
     * @param avgDownloadSpeed average download speed
     * @param totalBytes the total byte downloaded
     */
    void endDownloadTest(long avgDownloadSpeed, long totalBytes);

    /**
     * ping test end
     *
     * @param pingResult pingResult
     */
    void endPingTest(SpeedResult.PingResult pingResult);

    /**
     * entire test end
     */
    void endSpeedTest();

    /**
     * upload test end
     *
     * @param avgUploadSpeed average upload speed
     * @param totalBytes the total byte uploaded
     */
    void endUploadTest(long avgUploadSpeed, long totalBytes);

    /**
     * ping exception
     *
     * @param e exception info
     */
    void pingError(Exception e);

    /**
     * download test start
     */
    void startDownloadTest();

    /**
     * ping test start
     *
     * @param testServer ping server
     */
    void startPingTest(SpeedTestServer testServer);

    /**
     * entire test start
     */
    void startSpeedTest();

    /**
     * upload test start
     */
    void startUploadTest();

    /**
     * test suspend
     */
    void suspendSpeedTest();

    /**
     * upload exception
     *
     * @param e exception info
     */
    void uploadError(Exception e);
}
