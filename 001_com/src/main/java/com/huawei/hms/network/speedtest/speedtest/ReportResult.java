/*
 * Builds flat, string-valued analytics reports for a finished speed test and submits them as
 * HiAnalytics speed events. Each public method queues its work on the HiAnalytics executor. There
 * createSpeedReport gathers fixed SDK fields, then network, cell, SIM, location and signal
 * readings, then the test's ids, server and ping, download and upload results from a
 * SpeedTestInfo. Because the pack wraps a LinkedHashMap, keys reach the event in the order they
 * are put, and null values are dropped.
 */
package com.huawei.hms.network.speedtest.speedtest;

import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.model.SpeedResult;

import java.util.concurrent.TimeUnit;

public class ReportResult {

    /**
     * clickTaskPageNormalSpeedFinish
     */
    public void exposureTestEnd(SpeedTestInfo speedResult) {
        // The whole report, including the device queries, is built inside the lambda, so it runs
        // on the analytics executor rather than on the caller's thread.
        HiAnalyticsExecutorUtil.getInstance().execute(() -> HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON,
                createSpeedReport(speedResult).getAll()));
    }

    /**
     * clickSpeedFinishRatingConfirm
     */
    public void exposureRating(SpeedTestInfo speedResult, int starCnt) {
        HiAnalyticsExecutorUtil.getInstance().execute(() -> {
            LinkedHashMapPack pack = createSpeedReport(speedResult);
            // These extra fields are put after the base report, so they come last in the event.
            // The int star count is widened to the long overload and stored as decimal text, e.g.
            // 4 becomes "4".
            pack.put("starCnt", starCnt);
            pack.put("clickType", 0L);
            HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON, pack.getAll());
        });
    }

    private LinkedHashMapPack createSpeedReport(SpeedTestInfo speedResult)
    {
        LinkedHashMapPack pack = new LinkedHashMapPack();
        pack.put("sdkType", "android")
                .put("sdkName", "SpeedTest SDK")
                .put("sdkVersion", "3.9.0.300")
                .put("locationType", String.valueOf(1))  //注意，这个值是写死的
                .put("networkType", NetUtil.getNetworkType())
                .put("APN", NetUtil.getApn())
                .put("timestamp", "" + TimeUtil.getCurrentUTCSeconds());
        // Cell id is added only when a main cell is known; otherwise the key is absent rather than
        // empty.
        TelephonyManagerCompat telephonyCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        DataCellInfo mainCellInfo = telephonyCompat.getMainCellInfo();
        if (mainCellInfo != null) {
            pack.put("cellId", String.valueOf(mainCellInfo.getCid()));
        }
        DataSimInfo dataSimInfo = telephonyCompat.getSimInfo(telephonyCompat.getDefaultSimcard());
        pack.put("carrierName", dataSimInfo.getSimCarrierName())    //注意，这个值不要写成了getOperatorName
                .put("visitCarrierName", dataSimInfo.getOperatorName());   //注意，这个值不要写成了getSimCarrierName
        // geoId follows the same rule: it is left out when no location is available.
        Location location = LocationUtils.getLocation(ContextHolder.getContext());
        if (location != null) {
            pack.put("geoId", location.getGeoId());
        }
        putSignalInfos(pack);
        // A null forecastId or serialNo is dropped by LinkedHashMapPack.put, so that key is
        // missing from the event.
        pack.put("forecastId", speedResult.getForecastId());
        pack.put("serialNo", speedResult.getSerialNo());
        putServerInfos(pack, speedResult.getSpeedTestServer());
        putSpeedTestInfos(pack, speedResult);
        return pack;
    }

    void putServerInfos(LinkedHashMapPack pack, SpeedTestServer server) {
        // With no server, all five server keys are left out.
        if (server != null) {
            pack.put("speedServer", server.getName());
            pack.put("milesBetween", "" + server.getDistance());
            pack.put("serverSponsor", server.getOperator());
            pack.put("serverId", server.getId());
            pack.put("testType", 1L);
        }
    }

    void putSignalInfos(LinkedHashMapPack pack) {
        TelephonyManagerCompat telephonyCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        // Signal data is requested with a two-second limit. The readings are used only when data
        // came back and the device has a SIM card.
        DataSignalStrength dataSignal = telephonyCompat.getSignalData(2, TimeUnit.SECONDS);
        if (dataSignal != null && DeviceUtil.hasSimCard()) {
            pack.put("RSRP", "" + dataSignal.getRsrp())
                    .put("SINR", "" + dataSignal.getSinr())
                    .put("RSRQ", "" + dataSignal.getRsrq())
                    .put("RSSI", "" + dataSignal.getRssi());
        } else {
            // Without usable readings the four keys are still written as empty strings, so they
            // are present in every report.
            pack.put("RSRP", "")
                    .put("SINR", "")
                    .put("RSRQ", "")
                    .put("RSSI", "");
        }
    }

    void putSpeedTestInfos(LinkedHashMapPack pack, SpeedTestInfo speedResult) {
        SpeedResult.PingResult ping = speedResult.getPingResult();
        // A missing ping result is reported as IsPingSuccess 1 and a present one as 0. Latency,
        // jitter and loss are added only in the latter case.
        if (ping == null) {
            pack.put("IsPingSuccess", 1L);
        } else {
            pack.put("IsPingSuccess", 0L)
                    .put("PingGWDelay", ping.getPingLatency())
                    .put("timingjitterTime", ping.getJitterLatency())
                    .put("packetlossRate", ping.getPckLossPercent());
        }

        SpeedResult.LoadSpeedResult download = speedResult.getDowloadSpeedResult();
        if (download == null) {
            pack.put("DownloadState", 1L);
        } else {
            pack.put("DownloadState", 0L);
            pack.put("DownloadBeginTime", speedResult.getDownloadStartTime());
            pack.put("DownloadEndTime", speedResult.getDownloadEndTime());
            // Delay is end minus start, e.g. start 1000 and end 4500 give "3500"; unset times are
            // 0 in SpeedTestInfo.
            pack.put("DownloadDelay", speedResult.getDownloadEndTime() - speedResult.getDownloadStartTime());
            pack.put("DownloadBytes", download.getAllByte());
            // The average speed is scaled by 1000 and stored as double text, e.g. 2.5 gives
            // "2500.0".
            pack.put("downloadSpeed", download.getAvgSpeed() * 1000.0);//注意，这个值互相拷贝的时候会没乘以1000
        }

        SpeedResult.LoadSpeedResult upload = speedResult.getUploadSpeedResult();
        if (upload == null) {
            pack.put("UploadState", 1L);
        } else {
            pack.put("UploadState", 0L);
            // Upload times go through String.valueOf, while download times use the long overload;
            // both yield the same decimal text.
            pack.put("UploadBeginTime", String.valueOf(speedResult.getUploadStartTime()));
            pack.put("UploadEndTime", String.valueOf(speedResult.getUploadEndTime()));
            pack.put("UploadDelay", String.valueOf(speedResult.getUploadEndTime()-speedResult.getUploadStartTime()));
            pack.put("UploadBytes", upload.getAllByte());
            pack.put("uploadSpeed", upload.getAvgSpeed() * 1000.0);//注意，这个值互相拷贝的时候会没乘以1000
        }
    }
}
