/*
 * Builds the field map for a finished speed test and reports it as an analytics event.
 * createSpeedReport gathers fixed SDK fields, network type and APN, cell, carrier, location,
 * signal strength, forecast and serial IDs, server details and ping, download and upload results.
 * It uses the put helpers below to fill in those parts. exposureRating and exposureTestEnd each
 * build this map on the analytics executor and pass it to HiAnalyticsManager.speedEvent with their
 * own event, which adds page and source fields before sending.
 */
package com.huawei.hms.petalspeed.speedtest.ha;

import static com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsConstant.*;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.LinkedHashMapPack;

import java.util.concurrent.TimeUnit;

/**
 * User Behavior Event Monitoring Result Reporting
 */
public class ReportResult {

    /**
     * Runs on the executor thread, where the signal lookup in putSignalInfos may block.
     * speedTestInfo must be non-null because its getters are called directly.
     */
    private LinkedHashMapPack createSpeedReport(final SpeedTestInfo speedTestInfo) {
        LinkedHashMapPack map = new LinkedHashMapPack();
        map.put(SDKTYPE, "android")
                .put(SDKNAME, "SpeedTest SDK")
                .put(SDKVERSION, "4.10.0.111")
                .put(LOCATIONTYPE, String.valueOf(1))
                .put(NETWORK_TYPE, NetUtil.getNetworkType())
                .put(APN, NetUtil.getApn())
                .put(TIMESTAMP, String.valueOf(TimeUtil.getCurrentUTCSeconds()));
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();

        DataCellInfo mainCellInfo = telephonyManagerCompat.getMainCellInfo();
        // CELL_ID is left out when there is no main cell info, unlike the signal keys, which are
        // always present.
        if (null != mainCellInfo) {
            map.put(CELL_ID, String.valueOf(mainCellInfo.getCid()));
        }
        DataSimInfo simInfo = telephonyManagerCompat.getSimInfo(telephonyManagerCompat.getDefaultSimcard());
        map.put(CARRIER_NAME, simInfo.getSimCarrierName())
                .put(VISITCARRIERNAME, simInfo.getOperatorName());
        Location location = LocationUtils.getLocation(ContextHolder.getContext());
        // GEOID is added only when a location is available; otherwise the key is absent.
        if (null != location) {
            map.put(GEOID, location.getGeoId());
        }
        putSignalInfos(map);
        map.put(FORECAST_ID, speedTestInfo.getForecastId());
        map.put(SERIALNO, speedTestInfo.getSerialNo());
        putServerInfos(map, speedTestInfo.getSpeedTestServer());
        putSpeedTestInfos(map, speedTestInfo);
        return map;
    }

    /**
     * Exposure rating
     */
    public void exposureRating(final SpeedTestInfo speedTestInfo, final int rating) {
        HiAnalyticsExecutorUtil.getInstance().execute(
                () -> {
                    LinkedHashMapPack speedReport = createSpeedReport(speedTestInfo);
                    // The rating is added after the whole report is built, and clickType is fixed
                    // at 0L. speedEvent then adds the rating pop-up's page ID and name.
                    speedReport.put(RATING_STARCNT, rating);
                    speedReport.put(RATING_CLICKTYPE, 0L);
                    HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEvent.CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON, speedReport.getAll());
                }
        );

    }


    /**
     * Upon speed test completion, tap the Finish button.
     */
    public void exposureTestEnd(final SpeedTestInfo speedTestInfo) {
        // The report is sent under the finish event, with the speed start page ID and speed_page
        // as page name.
        HiAnalyticsExecutorUtil.getInstance().execute(
                () -> HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEvent.CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON, createSpeedReport(speedTestInfo).getAll())
        );
    }

    /**
     * Put server information
     *
     * @param map    Information Set
     * @param server Server Inmformation. If null, nothing is added.
     */
    void putServerInfos(LinkedHashMapPack map, SpeedTestServer server) {
        // A null server leaves out all five keys, including TEST_TYPE; the distance is turned into
        // text by string concatenation.
        if (null != server) {
            map.put(SPEED_SERVER, server.getName());
            map.put(MILESBETWEEN, server.getDistance() + "");
            map.put(SERVER_SPONSOR, server.getOperator());
            map.put(SERVER_ID, server.getId());
            map.put(TEST_TYPE, 1L);
        }
    }

    /**
     * Put signal information
     *
     * @param map Collection of signal strength information
     */
    void putSignalInfos(LinkedHashMapPack map) {
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        // A two-second timeout is passed to getSignalData, so this call can hold up the executor
        // thread while the report is built.
        DataSignalStrength dataSignalStrength = telephonyManagerCompat.getSignalData(2L,
                TimeUnit.SECONDS);
        if (dataSignalStrength != null && DeviceUtil.hasSimCard()) {
            map.put(RSRP, dataSignalStrength.getRsrp() + "")
                    .put(SINR, dataSignalStrength.getSinr() + "")
                    .put(RSRQ, dataSignalStrength.getRsrq() + "")
                    .put(RSSI, dataSignalStrength.getRssi() + "");
        } else {
            // Empty strings keep the four signal keys present in every report, so each event has
            // the same set of signal fields.
            map.put(RSRP, "").put(SINR, "").put(RSRQ, "").put(RSSI, "");
        }
    }

    /**
     * Put speed test information.
     *
     * @param map        Information Set
     * @param speedTestInfo Speed Test Result
     */
    void putSpeedTestInfos(LinkedHashMapPack map, SpeedTestInfo speedTestInfo) {
        //  ping Information
        SpeedResult.PingResult pingResult = speedTestInfo.getPingResult();
        // A missing ping result writes only the failure flag; latency, jitter and packet loss are
        // then absent.
        if (null == pingResult) {
            map.put(ISPINGSUCCESS, 1L);
        } else {
            map.put(ISPINGSUCCESS, 0L)
                    .put(PINGDELAY, pingResult.getPingLatency())
                    .put(TIMING_JITTER_TIME, pingResult.getJitterLatency())
                    .put(PACKET_LOSS_RATE, pingResult.getPckLossPercent());
        }
        // download
        SpeedResult.LoadSpeedResult dwResult = speedTestInfo.getDowloadSpeedResult();
        if (dwResult == null) {
            map.put(DOWNLOAD_STATE, 1L);
        } else {
            map.put(DOWNLOAD_STATE, 0L);
            map.put(DOWNLOAD_BEGINTIME, speedTestInfo.getDownloadStartTime());
            map.put(DOWNLOAD_ENDTIME, speedTestInfo.getDownloadEndTime());
            // Delay is end minus start, for example a start of 1000 and an end of 4500 give 3500.
            // It is stored as a number here, while the upload branch stores its times and delay as
            // strings.
            map.put(DOWNLOAD_DELAY, speedTestInfo.getDownloadEndTime() - speedTestInfo.getDownloadStartTime());
            map.put(DOWNLOAD_BYTES, dwResult.getAllByte());
            // The average speed is multiplied by 1000.0, so an average of 12.5 is stored as
            // 12500.0.
            map.put(DOWNLOAD_SPEED, dwResult.getAvgSpeed() * 1000.0);
        }

        // upload
        SpeedResult.LoadSpeedResult upResult = speedTestInfo.getUploadSpeedResult();
        if (upResult == null) {
            map.put(UPLOAD_STATE, 1L);
        } else {
            map.put(UPLOAD_STATE, 0L);
            // Upload begin, end and delay times go in as strings via String.valueOf, while the
            // download branch passes the values directly.
            map.put(UPLOAD_BEGINTIME, String.valueOf(speedTestInfo.getUploadStartTime()));
            map.put(UPLOAD_ENDTIME, String.valueOf(speedTestInfo.getUploadEndTime()));
            map.put(UPLOAD_DELAY, String.valueOf(speedTestInfo.getUploadEndTime() - speedTestInfo.getUploadStartTime()));
            map.put(UPLOAD_BYTES, upResult.getAllByte());
            // Scaled the same way as the download speed: an average of 3.2 becomes 3200.0.
            map.put(UPLOAD_SPEED, upResult.getAvgSpeed() * 1000.0);
        }
    }

}
