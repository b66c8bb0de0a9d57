/*
 * Collects analytics for one speed test run into a single SpeedTestAnalyticsData record as the
 * test engine calls the EventListener callbacks, and hands that record to the analytics report
 * executor when endSpeedTest is called. startSpeedTest must come first: it sets callStartTime and
 * testStartTime, which printElapsedTime and endSpeedTest subtract from, and it fills the device,
 * cell, location and test identity fields. Each phase pairs a start callback that stamps its begin
 * time with an end or error callback that writes results and a state flag, 0 for success and 1 for
 * failure. Nothing is sent before endSpeedTest.
 */
package com.huawei.hms.network.speedtest.analytics;

import android.os.Build;

import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.Version;
import com.huawei.hms.network.speedtest.common.gps.Location;
import com.huawei.hms.network.speedtest.common.gps.LocationManager;
import com.huawei.hms.network.speedtest.common.gps.LocationUtils;
import com.huawei.hms.network.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.network.speedtest.common.log.LogFormat;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.CellBaseInfo;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.model.SpeedResult;

import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

/**
 * To dealing with HA service logic
 *
 */
public class SpeedSdkEventListener implements EventListener {
    private static final String TAG = "SpeedSdkEventListener";

    /**
     * Used only to tag debug log lines, so that lines from one run can be matched.
     */
    private final long callId;

    /**
     * callStartTime comes from System.currentTimeMillis and only feeds the log elapsed time.
     * testStartTime and the phase start times come from TimeUtil and feed reported durations. Each
     * stays 0 until its start callback runs.
     */
    private long callStartTime;
    private long testStartTime;
    private long uploadTestStartTime;
    private long downloadTestStartTime;

    /**
     * Created once in the constructor and filled by every callback; handleReport reads it later on
     * another thread.
     */
    private final SpeedTestAnalyticsData speedTestAnalyticsData;

    /**
     * constructor
     *
     * @param callId call id
     */
    public SpeedSdkEventListener(long callId) {
        this.callId = callId;
        speedTestAnalyticsData = new SpeedTestAnalyticsData();
    }

    /**
     * The record is built inside the task, so get() runs on the executor thread after endSpeedTest
     * has returned. If the executor rejects the task, this run's report is dropped and only a
     * warning is logged.
     */
    private void handleReport() {
        try {
            HianalyticsHelper.getInstance().getReportExecutor().execute(
                () -> HianalyticsHelper.getInstance().onEvent(speedTestAnalyticsData.get()));
        } catch (RejectedExecutionException e) {
            LogManager.w(TAG, "executor rejected at report");
        }
    }

    private void printElapsedTime(String method) {
        long now = System.currentTimeMillis();
        LogManager.d(TAG, "callId = " + callId + "/" + method + "\uff1aElapsed" + "Time = " + (now - callStartTime));
    }

    @Override
    public void downloadError(Exception e) {
        printElapsedTime("downloadError");
        // Marks the download as failed (1). Ping and upload errors write to the same exception
        // type and message keys, so those fields are shared by all three phases. The message is
        // passed through LogFormat.formatLogWithStar before it is stored.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_STATE, 1L);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_TYPE, e.getClass().getName());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_MSG, LogFormat.formatLogWithStar(e.getMessage()));
    }

    @Override
    public void endDownloadTest(long avgDownloadSpeed, long totalBytes) {
        printElapsedTime("endDownloadTest");
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_END_TIME, TimeUtil.getCurrentTimeMillis());
        // The duration is measured from downloadTestStartTime, so startDownloadTest must run
        // first. Otherwise that field is still 0 and the delay equals the raw current time.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_DELAY, System.currentTimeMillis() - downloadTestStartTime);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_BYTES, totalBytes);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_AVG_SPEED, avgDownloadSpeed);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_STATE, 0L);
    }

    @Override
    public void endPingTest(SpeedResult.PingResult pingResult) {
        printElapsedTime("endPingTest");
        // TEST_TYPE is written even when pingResult is null. Latency, jitter, loss and the success
        // flag 0 are written only for a non-null result.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.TEST_TYPE, "1");
        if (pingResult != null) {
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.PING_DELAY, pingResult.getPingLatency());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.JITTER, pingResult.getJitterLatency());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.PACKAGE_LOST, pingResult.getPckLossPercent());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.IS_PING_SUCCESS, 0L);
        }
    }

    @Override
    public void endSpeedTest() {
        printElapsedTime("endSpeedTest");
        // Stores the total run time since startSpeedTest under the execTotalTime key, then queues
        // the record for reporting.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_TIME,
                TimeUtil.getCurrentTimeMillis() - testStartTime);
        handleReport();
    }

    @Override
    public void endUploadTest(long avgUploadSpeed, long totalBytes) {
        printElapsedTime("endUploadTest");
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_END_TIME, TimeUtil.getCurrentTimeMillis());
        // As with download, this depends on startUploadTest having set uploadTestStartTime first.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_DELAY, System.currentTimeMillis() - uploadTestStartTime);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_BYTES, totalBytes);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_AVG_SPEED, avgUploadSpeed);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_STATE, 0L);
    }

    @Override
    public void pingError(Exception e) {
        printElapsedTime("pingError");
        // 1 marks the ping as failed; the exception class name and the masked message go to the
        // shared exception keys.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.IS_PING_SUCCESS, 1L);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_TYPE, e.getClass().getName());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_MSG, LogFormat.formatLogWithStar(e.getMessage()));
    }

    @Override
    public void startDownloadTest() {
        printElapsedTime("startDownloadTest");
        // Keeps the start in a field for the delay calculation in endDownloadTest, and also stores
        // it as the reported begin time.
        downloadTestStartTime = TimeUtil.getCurrentTimeMillis();
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.DOWNLOAD_BEGIN_TIME, TimeUtil.getCurrentTimeMillis());
    }

    @Override
    public void startPingTest(SpeedTestServer testServer) {
        printElapsedTime("startPingTest");
        // A null server leaves every server field unset. The distance is stored as a string
        // through concatenation.
        if (testServer != null) {
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.SERVER_NAME, testServer.getName());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.SERVER_SPONSOR, testServer.getOperator());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.DISTANCE, "" + testServer.getDistance());
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.SERVER_ID, testServer.getId());
        }

    }

    @Override
    public void startSpeedTest() {
        // Set before the first log, so this call logs an ElapsedTime near 0 and later callbacks
        // measure from here.
        callStartTime = System.currentTimeMillis();
        printElapsedTime("startSpeedTest");
        speedTestAnalyticsData.put("sdkVersion", Version.getVersionCode());
        speedTestAnalyticsData.put("sdkType", "android");

        // ContextHolder must already hold a context, because getPackageName is called on it
        // directly.
        speedTestAnalyticsData.put("appPackage", ContextHolder.getContext().getPackageName());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.SYSTEM_VERSION, Build.VERSION.RELEASE);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.MODEL, android.os.Build.MODEL);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.BRAND, android.os.Build.BRAND);
        testStartTime = TimeUtil.getCurrentTimeMillis();

        // Radio metrics are read once, at test start, and are not refreshed per phase.
        CellBaseInfo cellBaseInfo = NetUtil.getCellBaseInfo();
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.APN, NetUtil.getApn());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.RSRP, cellBaseInfo.getRsrp());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.RSRQ, cellBaseInfo.getRsrq());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.RSSI, cellBaseInfo.getRssi());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.SINR, cellBaseInfo.getSinr());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.NETWORK_TYPE, cellBaseInfo.getNetworkType());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.CELL_ID, cellBaseInfo.getCellId());
        // A new random test id is generated on each call.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.TEST_ID, UUID.randomUUID().toString());
        Location location = LocationManager.getInstance().getLocation();
        // The location type is left out when no location is available.
        if (location != null) {
            speedTestAnalyticsData.put(SpeedTestAnalyticsData.LOCATION_TYPE, location.getLocType());
        }
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.TIMESTAMP, TimeUtil.getCurrentTimeMillis());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.SERIAL_NO, StringUtil.createSerialNo());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.GEO_ID, LocationUtils.getGeoId());
    }

    @Override
    public void startUploadTest() {
        printElapsedTime("startUploadTest");
        uploadTestStartTime = TimeUtil.getCurrentTimeMillis();
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_BEGIN_TIME, TimeUtil.getCurrentTimeMillis());
    }

    @Override
    public void suspendSpeedTest() {
        printElapsedTime("suspendSpeedTest");
        // Only marks the suspension; the record is not reported here.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_STATUS, 0L);
    }

    @Override
    public void uploadError(Exception e) {
        printElapsedTime("uploadError");
        // Marks the upload as failed (1), using the same shared exception keys as the other error
        // callbacks.
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.UPLOAD_STATE, 1L);
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_TYPE, e.getClass().getName());
        speedTestAnalyticsData.put(SpeedTestAnalyticsData.EXCEPTION_MSG, LogFormat.formatLogWithStar(e.getMessage()));
    }
}
