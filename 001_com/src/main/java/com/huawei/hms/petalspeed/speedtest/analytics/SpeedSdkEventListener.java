/*
 * Gathers the metrics of one speed test run from listener callbacks into a SpeedTestAnalyticsData
 * map and sends them as one analytics event under EVENT_ID. The callbacks fill the map in test
 * order: startSpeedTest, then startPingTest, which records the server and starts a trace route in
 * the background, then ping, download and upload results, with progress callbacks storing
 * per-sample speeds in fixed buffers. endSpeedTest hands reporting to the analytics report
 * executor. That thread adds network, cell, signal, Wi-Fi, location and device fields, waits
 * briefly for the trace route, packs the speed samples and fires the event. Callback threads and
 * the report thread share the map, the sample buffers, the counts and the latch.
 */
package com.huawei.hms.petalspeed.speedtest.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrengthNr;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.utils.TraceRoute;
import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.ha.HaBaseData;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogFormat;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.evaluation.model.EvalResult;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.PetalSpeedEvalServiceManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.SpeedValueBean;
import com.huawei.hms.petalspeed.speedtest.util.ByteUtils;
import com.huawei.hms.petalspeed.speedtest.util.DnsResolveUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class SpeedSdkEventListener implements EventListener {
    public static final String EVENT_ID = "petalspeed_sdk_speedtest";

    private static final String TAG = "SpeedSdkEventListener";
    /**
     * Processed download speed per sample, indexed by the sample's own index; the 300 slots mean a
     * sample index must stay below 300.
     */
    private final float[] downloadTestInfo = new float[300];
    /**
     * Holds each sample's original speed value at the same index as its processed value in
     * downloadTestInfo, so the two records line up.
     */
    private final float[] oriDownloadTestInfo = new float[300];
    /**
     * Only used to tag elapsed-time log lines for this run.
     */
    private final long callId;
    private final SpeedTestAnalyticsData speedTestAnalyticsData;
    /**
     * Set to the last received index plus one, not counted per call. Samples 0, 1 and 2 give 3,
     * but a late sample with a lower index would shrink it.
     */
    private int downloadCount = 0;
    private int uploadCount = 0;
    private final float[] uploadTestInfo = new float[300];
    private final float[] oriUploadTestInfo = new float[300];
    private long callStartTime;
    private long testStartTime;
    private long downloadTestStartTime;
    private long uploadTestStartTime;
    /**
     * Volatile because startSpeedTest writes it on the callback thread while the report task and
     * the end-of-phase callbacks read it.
     */
    private volatile boolean enableAi;
    /**
     * Starts at one and is released by the trace route task. If startPingTest never gets a server,
     * nothing releases it and the report waits the full timeout in handlerTraceRouteInfo.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private final ExecutorService executor = ExecutorsUtils.newCachedThreadPool("speed_test_traceroute");
    /**
     * Stays null until startPingTest receives a non-null server; the report then skips the trace
     * route field.
     */
    private TraceRoute traceRoute;


    public SpeedSdkEventListener(long callId) {
        this.callId = callId;
        speedTestAnalyticsData = new SpeedTestAnalyticsData();
    }


    /**
     * Runs the trace route on the shared pool. countDown follows execute, so the latch opens only
     * after execute returns normally. handlerTraceRouteInfo later stops it and reads its results.
     */
    private void execTraceRoute(String host) {
        traceRoute = new TraceRoute(host);
        ThreadPoolExecutorUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                traceRoute.execute();
                countDownLatch.countDown();
            }
        });

    }

    /**
     * Takes the part after the single dash in the server name and strips the operator suffix. For
     * a name "Lab-NorthOp" with operator "Op" it returns "North". Names with zero or several
     * dashes, or a suffix that does not match, give "".
     */
    private String getProvince(SpeedTestServer speedTestServer) {
        if (speedTestServer == null) {
            return "";
        }

        String serverName = speedTestServer.getName();
        String[] split = serverName.split("-");
        if (split.length == 2 && split[1].endsWith(speedTestServer.getOperator())) {
            return split[1].substring(0, split[1].indexOf(speedTestServer.getOperator()));
        }
        return "";
    }

    /**
     * Runs all collection on the report executor so the endSpeedTest callback does not block. If
     * that executor rejects the task, only a warning is logged and no event is sent for this run.
     */
    private void handleReport() {
        try {
            HianalyticsHelper.getInstance().getReportExecutor().execute(() -> {
                Context context = ContextHolder.getContext();

                if (context != null) {
                    speedTestAnalyticsData.put("endNetworkMode", MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkMode());
                }

                speedTestAnalyticsData.put("homeCarrierName", NetUtil.getHomeCarrierName());
                speedTestAnalyticsData.put("visitCarrierName", NetUtil.getVisitCarrierName());
                speedTestAnalyticsData.put("apn", NetUtil.getApn());
                // Waits up to 5000 ms for signal data; when none arrives, rssi is left out of the
                // event.
                DataSignalStrength signalData = MobileInfoManager.getInstance().getTelephonyManagerCompat().getSignalData(5000L, TimeUnit.MILLISECONDS);
                if (signalData != null) {
                    speedTestAnalyticsData.put("rssi", String.valueOf(signalData.getRssi()));
                }

                DataCellInfo dataCellInfo = MobileInfoManager.getInstance().getTelephonyManagerCompat().getMainCellInfo();
                if (dataCellInfo != null) {
                    speedTestAnalyticsData.put("cellId", dataCellInfo.getCid());
                }

                Location lastLocation = LocationUtils.getLocation(ContextHolder.getContext());
                if (lastLocation != null) {
                    speedTestAnalyticsData.put("geoId", lastLocation.getGeoId());
                    LogManager.d(TAG, "speed geo id is: " + lastLocation.getGeoId());
                    speedTestAnalyticsData.put("locationType", lastLocation.getLocationType());
                    speedTestAnalyticsData.put("locationAccuracy", lastLocation.getAccuracy());
                    // Sent as a fixed 20 together with the location fields, and only when a
                    // location was found.
                    speedTestAnalyticsData.put("geoSize", 20L);
                }
                int lastNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType().networkType;
                speedTestAnalyticsData.put("networkType", lastNetworkType);

                int currentNetworkMode = MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkMode();
                speedTestAnalyticsData.put("networkMode", currentNetworkMode);

                // A fresh UUID is made for each report, so repeated reports from one listener get
                // different test ids.
                String testId = UUID.randomUUID().toString();
                speedTestAnalyticsData.put("testId", testId);

                long timestamp = TimeUtil.getCurrentTimeMillis();
                speedTestAnalyticsData.put("timestamp", timestamp);
                LogManager.i(TAG, "speed testId: " + testId + ", timestamp: " + timestamp);
                speedTestAnalyticsData.put("serialNo", StringUtil.createSerialNo());

                // The model version is added only for runs started with AI server selection.
                if (enableAi) {
                    String modelVersion = PetalSpeedEvalServiceManager.getInstance().getModelVersion(true);
                    speedTestAnalyticsData.put("estimateModelVersion", modelVersion);
                }


                // Quick fields are collected first. The trace route step can wait up to 3 s and
                // the signal step up to 3 s. onEvent comes last so the event carries every field
                // put before it.
                handlerWlacInfo(context);
                handlerWifiInfo(context);
                handlerDeviceInfo(context);
                handlerCellIdentityInfo(context);
                handlerCellSignalInfo(context);
                handlerTraceRouteInfo();
                handleSpeedTestInfo();
                HianalyticsHelper.getInstance().onEvent(EVENT_ID, speedTestAnalyticsData.get());
            });
        } catch (RejectedExecutionException e) {
            LogManager.w(TAG, "executor rejected at report");
        }
    }

    /**
     * Trims each buffer to its valid count, then puts each copy in the map after converting it to
     * bytes and gzipping it. With downloadCount 3 only slots 0 to 2 are sent. With no samples the
     * count is 0, and an empty array is still compressed and stored.
     */
    private void handleSpeedTestInfo() {
        float[] downloadTransformArray = new float[downloadCount];
        System.arraycopy(downloadTestInfo, 0, downloadTransformArray, 0, downloadCount);

        float[] uploadTransformArray = new float[uploadCount];
        System.arraycopy(uploadTestInfo, 0, uploadTransformArray, 0, uploadCount);

        speedTestAnalyticsData.put("validDownloadRecordCount", downloadCount);
        speedTestAnalyticsData.put("validUploadRecordCount", uploadCount);

        speedTestAnalyticsData.put("downloadRecord", ByteUtils.gZipBytes(ByteUtils.floatArrayToByteArray(downloadTransformArray)));
        speedTestAnalyticsData.put("uploadRecord", ByteUtils.gZipBytes(ByteUtils.floatArrayToByteArray(uploadTransformArray)));

        float[] downloadOriArray = new float[downloadCount];
        System.arraycopy(oriDownloadTestInfo, 0, downloadOriArray, 0, downloadCount);

        float[] uploadOriArray = new float[uploadCount];
        System.arraycopy(oriUploadTestInfo, 0, uploadOriArray, 0, uploadCount);

        speedTestAnalyticsData.put("downloadOriginalRecord", ByteUtils.gZipBytes(ByteUtils.floatArrayToByteArray(downloadOriArray)));
        speedTestAnalyticsData.put("uploadOriginalRecord", ByteUtils.gZipBytes(ByteUtils.floatArrayToByteArray(uploadOriArray)));
    }

    /**
     * Adds nothing when there is no context or no main cell. Otherwise mcc and mnc are always
     * added, and further fields depend on the cell generation.
     */
    private void handlerCellIdentityInfo(Context context) {
        if (context == null) {
            return;
        }
        DataCellInfo dataCellInfo = MobileInfoManager.getInstance().getTelephonyManagerCompat().getMainCellInfo();
        if (dataCellInfo == null) {
            return;
        }

        int psc = dataCellInfo.getPsc();
        int pci = dataCellInfo.getPci();

        int lac = dataCellInfo.getLac();
        int mcc = dataCellInfo.getMcc();
        int mnc = dataCellInfo.getMnc();

        speedTestAnalyticsData.put("mcc", mcc);
        speedTestAnalyticsData.put("mnc", mnc);

        String bands = dataCellInfo.getBands();
        int arfcn = dataCellInfo.getArfcn();

        // The same arfcn value is stored under a key chosen by generation (arfcn, uarfcn, earfcn
        // or nrarfcn). 2G and 3G add psc. 4G and 5G add pci and bands, and report the LAC value
        // under "tac". Any other type adds only mcc and mnc.
        switch (dataCellInfo.getCellNetworkType()) {
            case NETWORK_TYPE_2G:
                speedTestAnalyticsData.put("arfcn", arfcn);
                speedTestAnalyticsData.put("psc", psc);
                break;
            case NETWORK_TYPE_3G:
                speedTestAnalyticsData.put("uarfcn", arfcn);
                speedTestAnalyticsData.put("psc", psc);
                break;
            case NETWORK_TYPE_4G:
                speedTestAnalyticsData.put("earfcn", arfcn);
                speedTestAnalyticsData.put("pci", pci);
                speedTestAnalyticsData.put("tac", lac);
                speedTestAnalyticsData.put("bands", bands);
                break;
            case NETWORK_TYPE_5G:
                speedTestAnalyticsData.put("nrarfcn", arfcn);
                speedTestAnalyticsData.put("pci", pci);
                speedTestAnalyticsData.put("tac", lac);
                speedTestAnalyticsData.put("bands", bands);
                break;
            default:
                break;
        }
    }

    /**
     * Waits up to 3 s for signal data. dbm, asu and level are always added when data is present,
     * plus LTE or NR details picked by the actual network type.
     */
    private void handlerCellSignalInfo(Context context) {
        if (context == null) {
            return;
        }

        DataSignalStrength dataSignalStrength = MobileInfoManager.getInstance().getTelephonyManagerCompat().getSignalData(3L, TimeUnit.SECONDS);
        if (dataSignalStrength == null) {
            return;
        }

        int dbm = dataSignalStrength.getDbm();
        int asu = dataSignalStrength.getAsu();
        int level = dataSignalStrength.getLevel();
        speedTestAnalyticsData.put("dbm", dbm);
        speedTestAnalyticsData.put("asu", asu);
        speedTestAnalyticsData.put("level", level);
        // LTE adds cqi, rsrp, sinr and rsrq. NR adds its SS and CSI values only when the NR
        // sub-object exists. Other network types keep just the three generic fields.
        if (dataSignalStrength.getActualNetwork() == TelephonyManager.NETWORK_TYPE_LTE) {
            speedTestAnalyticsData.put("cqi", dataSignalStrength.getCqi());
            speedTestAnalyticsData.put("rsrp", dataSignalStrength.getRsrp());
            speedTestAnalyticsData.put("sinr", dataSignalStrength.getSinr());
            speedTestAnalyticsData.put("rsrq", dataSignalStrength.getRsrq());
        } else if (dataSignalStrength.getActualNetwork() == TelephonyManager.NETWORK_TYPE_NR) {
            DataSignalStrengthNr dataSignalStrengthNr = dataSignalStrength.getDataNr();
            if (dataSignalStrengthNr != null) {
                speedTestAnalyticsData.put("nrSsRsrp", dataSignalStrengthNr.getNrSsRsrp());
                speedTestAnalyticsData.put("nrSsRsrq", dataSignalStrengthNr.getNrSsRsrq());
                speedTestAnalyticsData.put("nrSsSinr", dataSignalStrengthNr.getNrSsSinr());
                speedTestAnalyticsData.put("nrCsiRsrp", dataSignalStrengthNr.getNrCsiRsrp());
                speedTestAnalyticsData.put("nrCsiRsrq", dataSignalStrengthNr.getNrCsiRsrq());
                speedTestAnalyticsData.put("nrCsiSinr", dataSignalStrengthNr.getNrCsiSinr());
            }
        }

    }

    private void handlerDeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        int deviceType = MobileInfoManager.getInstance().getDeviceManagerCompat().getDeviceType();

        speedTestAnalyticsData.put("deviceType", deviceType);
    }

    /**
     * Waits at most 3000 ms for the trace route to finish. Whether or not the wait succeeds, it
     * stops the trace route and reports whatever stop returns. An interrupt skips the field
     * entirely.
     */
    private void handlerTraceRouteInfo() {
        try {
            boolean await = countDownLatch.await(3000, TimeUnit.MILLISECONDS);
            LogManager.i(TAG, "traceRoute await = " + await);
            List<?> reportResponses = null;
            if (traceRoute != null) {
                reportResponses = traceRoute.stop();
                LogManager.i(TAG, "traceRoute stop !");
            }
            if (reportResponses != null) {
                // The results are copied into an ArrayList, and Gson writes them as a JSON array
                // string under "traceRoute".
                ArrayList<Object> result = new ArrayList<>(reportResponses);

                Gson gson = new Gson();
                speedTestAnalyticsData.put("traceRoute", gson.toJson(result));
            }
        } catch (InterruptedException ex) {
            LogManager.i(TAG, "traceRoute timeout !!");
        }

    }

    /**
     * Link speed is stored as a string under afterWifiLinkSpeed to pair with beforeWifiLinkSpeed
     * from startSpeedTest. The Wi-Fi name goes through StringUtil.anonymizeMessage before it is
     * stored.
     */
    private void handlerWifiInfo(Context context) {
        if (context == null) {
            return;
        }
        DataWifiInfo wifiInfo = MobileInfoManager.getInstance().getWifiManagerCompat().collectSecureWifiInfoData();
        if (wifiInfo != null) {
            speedTestAnalyticsData.put("wifiRssi", wifiInfo.getRssi());
            speedTestAnalyticsData.put("wifiFrequency", wifiInfo.getFrequency());
            speedTestAnalyticsData.put("afterWifiLinkSpeed", String.valueOf(wifiInfo.getLinkSpeed()));
            speedTestAnalyticsData.put("wifiName", StringUtil.anonymizeMessage(wifiInfo.getWiFiName()));
        }
    }

    /**
     * Catching NoClassDefFoundError lets the report go on without wlacStatus when the WLAC class
     * is not present at runtime.
     */
    private void handlerWlacInfo(Context context) {
        try {
            int wlacStatus = WLACManager.getInstance().getWlacStatus();
            speedTestAnalyticsData.put("wlacStatus", wlacStatus);
        } catch (NoClassDefFoundError error) {
            LogManager.w(TAG, "handlerReprot: has no wlanManagerClass !!");
        }
    }

    /**
     * Measures from callStartTime, which startSpeedTest sets. A callback before that logs time
     * since the epoch, because the field is still 0.
     */
    private void printElapsedTime(String callbackName) {
        LogManager.d(TAG, "callId = " + callId + "/" + callbackName + "：Elapsed" +
                "Time = " + (System.currentTimeMillis() - callStartTime));
    }

    /**
     * exceptionType 3 marks a download failure, beside 2 for ping and 4 for upload. All three
     * write the same exceptionMsg key, so the last error reported wins. The message comes from the
     * cause when there is one.
     */
    @Override
    public void downloadError(Exception ex) {
        printElapsedTime("downloadError");
        speedTestAnalyticsData.put("downloadState", 1L);
        speedTestAnalyticsData.put("exceptionType", 3L);
        if (ex != null) {
            Throwable cause = ex.getCause();
            String microMessage = cause == null ? ex.getMessage() : cause.getMessage();
            speedTestAnalyticsData.put("exceptionMsg", LogFormat.formatLogWithStar(microMessage));
        }
    }

    @Override
    public void endDownloadTest(float downloadSpeed, long downloadBytes, EvalResult evalResult) {
        printElapsedTime("endDownloadTest");
        speedTestAnalyticsData.put("downloadEndTime", TimeUtil.getCurrentTimeMillis());
        speedTestAnalyticsData.put("downloadDelay", System.currentTimeMillis() - downloadTestStartTime);
        speedTestAnalyticsData.put("downloadBytes", downloadBytes);
        speedTestAnalyticsData.put("downloadAvgSpeed", SpeedUtil.bsToBps(downloadSpeed));
        speedTestAnalyticsData.put("downloadState", 0L);

        if (enableAi && evalResult != null) {
            boolean evaluate = evalResult.getEvalResult();

            speedTestAnalyticsData.put("downloadEstimateHit", evaluate ? 1L : 0L);

            if (evaluate) {
                speedTestAnalyticsData.put("downloadEstimateHitTime", evalResult.getTimePoint());
            }
        }
    }

    /**
     * isPingSuccess uses 0 for success and 1 for failure (set in pingError). A null result leaves
     * the ping fields unset but still sets testType.
     */
    @Override
    public void endPingTest(SpeedResult.PingResult pingResult) {
        printElapsedTime("endPingTest");
        speedTestAnalyticsData.put("testType", "1");

        if (pingResult != null) {
            speedTestAnalyticsData.put("pingDelay", pingResult.getPingLatency());
            speedTestAnalyticsData.put("jitter", pingResult.getJitterLatency());
            speedTestAnalyticsData.put("packageLost", pingResult.getPckLossPercent());
            speedTestAnalyticsData.put("isPingSuccess", 0L);
        }
    }

    /**
     * Must be the last callback of a run: handleReport reads the fields and sample buffers the
     * earlier callbacks filled.
     */
    @Override
    public void endSpeedTest() {
        printElapsedTime("endSpeedTest");
        long execTotalTime = TimeUtil.getCurrentTimeMillis() - testStartTime;
        speedTestAnalyticsData.put("execTotalTime", execTotalTime);
        handleReport();
    }

    /**
     * Mirrors endDownloadTest for the upload phase, with the same unit conversion, state code 0
     * and AI hit rules.
     */
    @Override
    public void endUploadTest(float uploadSpeed, long uploadBytes, EvalResult evalResult) {
        printElapsedTime("endUploadTest");
        speedTestAnalyticsData.put("uploadEndTime", TimeUtil.getCurrentTimeMillis());
        speedTestAnalyticsData.put("uploadDelay", System.currentTimeMillis() - uploadTestStartTime);
        speedTestAnalyticsData.put("uploadBytes", uploadBytes);
        speedTestAnalyticsData.put("uploadAvgSpeed", SpeedUtil.bsToBps(uploadSpeed));
        speedTestAnalyticsData.put("uploadState", 0L);

        if (enableAi && evalResult != null) {
            boolean evaluate = evalResult.getEvalResult();

            speedTestAnalyticsData.put("uploadEstimateHit", evaluate ? 1L : 0L);

            if (evaluate) {
                speedTestAnalyticsData.put("uploadEstimateHitTime", evalResult.getTimePoint());
            }
        }
    }

    @Override
    public void onDownLoadProcess(SpeedValueBean speedValueBean) {
        // Progress callbacks store values directly by sample index with no bounds check, so
        // indexes must fall in 0 to 299.
        downloadCount = speedValueBean.getIndex() + 1;
        downloadTestInfo[speedValueBean.getIndex()] = (float) SpeedUtil.bsToBps(speedValueBean.getSpeedValue());
        oriDownloadTestInfo[speedValueBean.getIndex()] = (float) SpeedUtil.bsToBps(speedValueBean.getOriSpeedValue());
    }

    @Override
    public void onUpLoadProcess(SpeedValueBean speedValueBean) {
        uploadCount = speedValueBean.getIndex() + 1;
        uploadTestInfo[speedValueBean.getIndex()] = (float) SpeedUtil.bsToBps(speedValueBean.getSpeedValue());
        oriUploadTestInfo[speedValueBean.getIndex()] = (float) SpeedUtil.bsToBps(speedValueBean.getOriSpeedValue());

    }

    @Override
    public void pingError(Exception ex) {
        printElapsedTime("pingError");
        speedTestAnalyticsData.put("isPingSuccess", 1L);
        speedTestAnalyticsData.put("exceptionType", 2L);

        if (ex != null) {
            Throwable cause = ex.getCause();
            String microMessage = cause == null ? ex.getMessage() : cause.getMessage();
            speedTestAnalyticsData.put("exceptionMsg", LogFormat.formatLogWithStar(microMessage));
        }
    }

    @Override
    public void startDownloadTest() {
        printElapsedTime("startDownloadTest");
        downloadTestStartTime = TimeUtil.getCurrentTimeMillis();
        speedTestAnalyticsData.put("downloadBeginTime", TimeUtil.getCurrentTimeMillis());
    }

    @Override
    public void startPingTest(SpeedTestServer testServer) {
        printElapsedTime("startPingTest");

        if (testServer != null) {
            speedTestAnalyticsData.put("serverName", testServer.getName());
            speedTestAnalyticsData.put("serverSponsor", testServer.getOperator());
            speedTestAnalyticsData.put("serverType", testServer.getType());
            speedTestAnalyticsData.put("serverCity", testServer.getCity());
            speedTestAnalyticsData.put("serverProvince", getProvince(testServer));
            speedTestAnalyticsData.put("distance", testServer.getDistance() + "");
            // The server must be an EditableSpeedTestServer, since ping URL, coordinates and
            // selection flag come from that type through a cast.
            EditableSpeedTestServer editableSpeedTestServer = (EditableSpeedTestServer) testServer;
            String serverDomain = DnsResolveUtil.getHostAddressAndPort(editableSpeedTestServer.getHttpPingUrl());
            speedTestAnalyticsData.put("serverDomain", serverDomain);
            speedTestAnalyticsData.put("serverId", testServer.getId());
            speedTestAnalyticsData.put("serverLongitude", ((EditableSpeedTestServer) testServer).getLongitude());
            speedTestAnalyticsData.put("serverLatitude", ((EditableSpeedTestServer) testServer).getLatitude());
            speedTestAnalyticsData.put("serverSelectMode", ((EditableSpeedTestServer) testServer).getBestTestServerFlag());

            // The trace route targets the host part of the host-and-port string derived from the
            // ping URL, and runs while the ping and transfer phases go on.
            execTraceRoute(DnsResolveUtil.getHostAddress(serverDomain));

            // The server IP is resolved on the report executor, so this callback does not block on
            // DNS.
            HianalyticsHelper.getInstance().getReportExecutor().execute(() -> {
                speedTestAnalyticsData.put("serverIp", NetUtil.getIpByDomain(serverDomain));
            });
        }


    }

    @Override
    public void startSpeedTest(boolean useAiSelectServer, SpeedTestConfig speedTestConfig) {
        // Stored before any timing so that later callbacks and the report thread know whether to
        // add the AI estimate fields.
        this.enableAi = useAiSelectServer;
        callStartTime = System.currentTimeMillis();
        printElapsedTime("startSpeedTest");
        testStartTime = TimeUtil.getCurrentTimeMillis();
        speedTestAnalyticsData.put("usingAIEstimate", useAiSelectServer ? 1L : 0L);

        long flag = 0L;
        // diagnoseStatus is 1 only when a config is given and getCount(true) is not 200. A count
        // of 100 gives 1, and a null config gives 0.
        if (speedTestConfig != null && speedTestConfig.getCount(true) != 200) {
            flag = 1L;
        }
        speedTestAnalyticsData.put("diagnoseStatus", flag);
        // Starts at 0; suspendSpeedTest changes it to 1 if the run is suspended.
        speedTestAnalyticsData.put("exceptionStatus", 0L);

        Context context = ContextHolder.getContext();
        if (context != null) {
            speedTestAnalyticsData.put("startNetworkMode", MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkMode());

            // beforeWifiLinkSpeed is added only when the Wi-Fi service exists and the device is on
            // Wi-Fi. It is "0" when no WifiInfo can be read.
            if (SafeContextCompatProxy.getSystemService(context, Context.WIFI_SERVICE) != null && NetUtil.isWifi()) {
                WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
                if (wifiInfo == null) {
                    speedTestAnalyticsData.put("beforeWifiLinkSpeed", "0");
                } else {
                    speedTestAnalyticsData.put("beforeWifiLinkSpeed", String.valueOf(wifiInfo.getLinkSpeed()));
                }
            }
        }
    }


    @Override
    public void startUploadTest() {
        printElapsedTime("startUploadTest");
        // Keeps the start time for the uploadDelay computed in endUploadTest.
        uploadTestStartTime = TimeUtil.getCurrentTimeMillis();
        speedTestAnalyticsData.put("uploadBeginTime", TimeUtil.getCurrentTimeMillis());
    }

    @Override
    public void suspendSpeedTest() {
        printElapsedTime("suspendSpeedTest");
        // Flags the run as suspended. The report still goes out only if endSpeedTest is called
        // afterwards.
        speedTestAnalyticsData.put("exceptionStatus", 1L);
    }

    @Override
    public void uploadError(Exception ex) {
        // Marks the upload as failed with exceptionType 4 and fills the shared exceptionMsg, cause
        // message first.
        printElapsedTime("uploadError");
        speedTestAnalyticsData.put("uploadState", 1L);
        speedTestAnalyticsData.put("exceptionType", 4L);
        if (ex != null) {
            Throwable cause = ex.getCause();
            String microMessage = cause == null ? ex.getMessage() : cause.getMessage();
            speedTestAnalyticsData.put("exceptionMsg", LogFormat.formatLogWithStar(microMessage));
        }
    }
}
