/*
 * Key names and operation codes for building analytics event maps. HiAnalyticsManager uses them
 * for the outer event envelope, the device-info map, the page and source fields and the operation
 * code passed to defaultEvent. ReportResult uses them for the speed test report fields. The class
 * only holds constants, and its private constructor stops it from being instantiated.
 */
package com.huawei.hms.petalspeed.speedtest.ha;

/**
 * User Behavior Event Monitoring Parameter Key Description
 */
public class HiAnalyticsConstant {
    /**
     * Method Name
     */
    public static final int HIANALYTIC_CLICK = 0;

    /**
     * HiAnalyticsManager.defaultEvent sends this code to HianalyticsHelper.onResume and
     * HIANALYTIC_ONPAUSE to onPause. HIANALYTIC_CLICK goes to onEventOperation, and any other
     * value builds the map but sends nothing.
     */
    public static final int HIANALYTIC_ONRESUME = 1;

    public static final int HIANALYTIC_ONPAUSE = 2;

    /**
     * Event Object
     */
    public static final String HIANALYTICS_TS = "ts";

    /**
     * Paired with HiAnalyticsManager.TRANS_ID, one random UUID per process, so every event sent
     * from the same process carries the same value.
     */
    public static final String HIANALYTICS_TRANS_ID = "transId";

    public static final String HIANALYTICS_EVENT_ID = "eventId";

    /**
     * The params value is the serialized per-event map that speedEvent or speedPageEvent built,
     * nested as a string inside the outer map.
     */
    public static final String PARAMS = "params";

    /**
     * In defaultEvent, accInfo is serialized from an empty map, so no account fields are filled
     * in.
     */
    public static final String ACCINFO = "accInfo";

    public static final String DEVINFO = "devInfo";

    /**
     * Filled from the manager's from field, which setFrom changes only when given a non-empty
     * string.
     */
    public static final String FROM = "from";

    public static final String STEP = "step";

    public static final String FROM_LAUNCHER = "deskTop";

    /**
     * Only speedPageEvent writes lastpage; speedEvent leaves it out.
     */
    public static final String LAST_PAGE = "lastpage";

    public static final String FORECAST_ID = "forecastId";

    public static final String DIAGNOSTICID = "diagnosticId";

    public static final String TASKID = "taskId";

    public static final String TASKTYPE = "taskType";

    public static final String TASKNAME = "taskName";

    public static final String GEOID = "geoId";

    public static final String TEST_TYPE = "testType";

    public static final String CELL_ID = "cellId";

    public static final String LOGINTYPE = "loginType";

    /**
     * The ping keys are written only when a ping result exists; otherwise only IsPingSuccess is
     * written, with 1L.
     */
    public static final String PINGDELAY = "PingGWDelay";

    public static final String TIMING_JITTER_TIME = "timingjitterTime";

    public static final String PACKET_LOSS_RATE = "packetlossRate";

    /**
     * Each state key gets 0L when its load result exists and 1L when it is null; the time, delay,
     * byte and speed keys that follow are added only in the 0L case.
     */
    public static final String DOWNLOAD_STATE = "DownloadState";

    public static final String DOWNLOAD_BEGINTIME = "DownloadBeginTime";

    public static final String DOWNLOAD_ENDTIME = "DownloadEndTime";

    public static final String DOWNLOAD_DELAY = "DownloadDelay";

    public static final String DOWNLOAD_BYTES = "DownloadBytes";

    public static final String DOWNLOAD_SPEED = "downloadSpeed";

    public static final String UPLOAD_STATE = "UploadState";

    public static final String UPLOAD_BEGINTIME = "UploadBeginTime";

    public static final String UPLOAD_ENDTIME = "UploadEndTime";

    public static final String UPLOAD_DELAY = "UploadDelay";

    public static final String UPLOAD_BYTES = "UploadBytes";

    public static final String UPLOAD_SPEED = "uploadSpeed";

    /**
     * Set to 0L when a ping result is present and to 1L when it is absent, so 0 marks the case
     * with data.
     */
    public static final String ISPINGSUCCESS = "IsPingSuccess";

    public static final String NETWORK_SYSTEM = "networkSystem";

    /**
     * The server keys, together with testType, are written only when the SpeedTestInfo has a
     * non-null server.
     */
    public static final String SPEED_SERVER = "speedServer";

    public static final String MILESBETWEEN = "milesBetween";

    public static final String SERVER_SPONSOR = "serverSponsor";

    public static final String VISITCARRIERNAME = "visitCarrierName";

    public static final String APN = "APN";

    /**
     * ReportResult always writes the string "1" here.
     */
    public static final String LOCATIONTYPE = "locationType";

    public static final String CARRIER_NAME = "carrierName";

    public static final String SPEED_UNIT = "speedUnit";

    public static final String SELECTED_NETWORK_SYSTEM = "selectedNetworkSystem";

    public static final String DEFAULT_SERVER = "defaultServer";

    public static final String SERVER_ID = "serverId";

    /**
     * Holds the same string, "clickType", as RATING_CLICKTYPE further down, so both constants name
     * one map key.
     */
    public static final String CLICKTYPE = "clickType";

    public static final String SUB_PAGEID = "sub_pageid";

    public static final String SERIALNO = "serialNo";

    public static final String SPEED_ADDRESS = "speedAddress";

    public static final String USER_ID = "userId";

    public static final String TIMESTAMP = "timestamp";

    public static final String SDKVERSION = "sdkVersion";

    public static final String ACTIVITY = "activity";

    public static final String SDKNAME = "sdkName";

    public static final String SDKTYPE = "sdkType";

    public static final String NETWORK_TYPE = "networkType";

    /**
     * The signal keys are always present in the report: they hold signal values when signal data
     * and a SIM card are both found, and empty strings otherwise.
     */
    public static final String RSSI = "RSSI";

    public static final String RSCP = "RSCP";

    public static final String RSRQ = "RSRQ";

    public static final String RSRP = "RSRP";

    public static final String SINR = "SINR";

    /**
     * The device keys from here on go into the devInfo map built in defaultEvent, not into params.
     */
    public static final String DEVICE_ID = "deviceId";

    public static final String BRAND = "brand";

    /**
     * Its value, "deviceName", differs from ExposureEventConstant.DEVICE_NAME, which is
     * "device_name".
     */
    public static final String DEVICE_NAME = "deviceName";

    public static final String DEVICE_PROD_SPRD_NAME = "deviceProdSprdname";

    public static final String DEVICE_OS = "deviceOs";

    public static final String DEVICE_OS_VER = "deviceOsVer";

    public static final String DEVICE_SUB_OS = "deviceSubOs";

    public static final String DEVICE_SUB_OS_VER = "deviceSubOsVer";

    public static final String DEVICE_APP_PACKAGE_NAME = "packageName";

    public static final String DEVICE_APP_VER = "deviceAppVer";

    /**
     * SDK is chosen when the manager's sourceType is null or empty, and APP when it holds any
     * other text.
     */
    public static final String SOURCE_TYPE = "sourceType";

    public static final String SOURCE_TYPE_APP = "APP";

    public static final String SOURCE_TYPE_SDK = "SDK";

    public static final String SOURCE_PACKAGE_NAME = "sourcePackageName";

    /**
     * speedEvent writes the page ID and name under these camel-case keys; the lower-case variants
     * below are separate keys.
     */
    public static final String PARAMS_PAGE_ID_UPPER = "pageId";

    public static final String PARAMS_PAGE_NAME_UPPER = "pageName";

    public static final String PARAMS_PAGE_ID = "pageid";

    public static final String PARAMS_PAGE_NAME = "pagename";

    public static final String RATING_CLICKTYPE = "clickType";

    /**
     * ReportResult.exposureRating stores the rating count under this key as an int.
     */
    public static final String RATING_STARCNT = "starCnt";

    /**
     * Private
     */
    private HiAnalyticsConstant() {

    }
}
