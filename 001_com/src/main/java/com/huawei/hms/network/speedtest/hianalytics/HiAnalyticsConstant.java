/*
 * Holds the key strings and numeric codes used to build analytics reports: page keys, the envelope
 * keys HiAnalyticsManager.defaultEvent wraps around every event, account and device info keys,
 * speed-test and radio-signal metric keys, and the report type codes 0, 1 and 2 that decide
 * whether an event goes to the click, resume or pause call. Several constants share one value, so
 * either name writes the same key. The nested NetWorkType class holds network generation labels.
 */
package com.huawei.hms.network.speedtest.hianalytics;

/**
 * hiAnalytics Analysis change constant
 *
 *
 */
public class HiAnalyticsConstant {

    /**
     * The lower-case pageid and pagename differ only in case from the UPPER variants below; JSON
     * keys are case-sensitive, so the two spellings are separate keys.
     */
    public static final String PARAMS_PAGE_ID = "pageid";

    /**
     * speedEvent writes the page id and page name under these camel-case keys, and only when the
     * page returns a non-empty value.
     */
    public static final String PARAMS_PAGE_ID_UPPER = "pageId";

    public static final String PARAMS_PAGE_NAME = "pagename";

    public static final String PARAMS_PAGE_NAME_UPPER = "pageName";

    /**
     * These are the values stored under isVisitor. defaultEvent writes SPEED_NOLOGIN ("0") when
     * the account is logged in and SPEED_ISLOGIN ("1") when it is not, so "1" marks a visitor.
     */
    public static final String SPEED_ISLOGIN = "1";

    public static final String SPEED_NOLOGIN = "0";

    public static final String SPEED_SERVER = "speedServer";

    public static final String SPEED_ADDRESS = "speedAddress";

    public static final String DIAGNOSTIC_ADDRESS = "diagnosticAddress";

    public static final String SPEED_RESULT_LIST = "speedResultList";

    public static final String UNIT = "unit";

    public static final String SWITCH_SERVER = "switchServer";

    public static final String TEST_COMPLETED = "testCompleted";

    public static final String SPEED_UNIT = "speedUnit";

    public static final String UPLOAD_SPEED = "uploadSpeed";

    public static final String DOWNLOAD_SPEED = "downloadSpeed";

    public static final String DIAGNOSTIC_CODE = "diagnosticCode";
    /**
     * eventId, ts, isVisitor, transId, params, accInfo and devInfo form the envelope of every
     * report built by defaultEvent. They are inserted in the order ts, isVisitor, transId,
     * eventId, params, accInfo, devInfo.
     */
    public static final String HIANALYTICS_EVENT_ID = "eventId";

    public static final String HIANALYTICS_CUST_INFO = "custInfo";

    /**
     * DIAGNOSTIC_ID and DIAGNOSTICID both hold "diagnosticId", so a value put under one replaces a
     * value put under the other in the same map.
     */
    public static final String DIAGNOSTIC_ID = "diagnosticId";

    public static final String RECORD_ITEM_ID = "relatedId";

    public static final String USER_ID = "userId";

    /**
     * Keys with capital letters, such as IsPingSuccess, VMOS, PingGW and APN, keep that exact case
     * in a report and do not match lower-case spellings.
     */
    public static final String ISPINGSUCCESS = "IsPingSuccess";

    public static final String HIANALYTICS_IS_VISITOR = "isVisitor";

    public static final String HIANALYTICS_TS = "ts";

    public static final String HIANALYTICS_TRANS_ID = "transId";

    public static final String PARAMS = "params";

    /**
     * speedEvent always writes the stored source page under from. speedPageEvent writes both from
     * and lastpage, and either value is null if it was never set.
     */
    public static final String FROM = "from";

    public static final String LAST_PAGE = "lastpage";

    public static final String RECORD_TAB = "tab";

    public static final String DEFAULT_SERVER = "defaultServer";

    public static final String SHARE_TO = "shareTo";

    public static final String DIAGNOSTIC_RESULT = "diagnosticResult";

    public static final String LAG_RATE = "lagRate";

    public static final String LOADING_TIME = "loadingTime";

    public static final String PAGETAB = "pagetab";

    public static final String NEXTPAGE = "nextPage";

    public static final String LOGINTYPE = "loginType";

    public static final String APPRAISETYPE = "appraiseType";

    public static final String ISSUBMIT = "isSubmit";

    public static final String ISHELP = "isHelp";

    public static final String MILESBETWEEN = "milesBetween";

    public static final String VMOS = "VMOS";

    public static final String TIMING_JITTER_TIME = "timingjitterTime";

    public static final String PACKET_LOSS_RATE = "packetlossRate";

    public static final String WIFI_PACKET_LOSS_RATE = "wifiPacketlossRate";

    public static final String LOGIN_FROM_TASK = "fromTask";

    public static final String TOOLSPAGE = "toolspage";

    public static final String SPEEDPAGE = "speedpage";

    public static final String FROM_LAUNCHER = "deskTop";

    public static final String TIMESTAMP = "timestamp";

    public static final String BROADBAND_DELAY = "broadbandDelay";

    public static final String DELAY_TIME = "delayTime";

    public static final String INTERNET_DELAY = "internetDelay";

    public static final String WIFI_INTERNET_DELAY = "wifiInternetDelay";

    public static final String VIDEO_OPEN_DELAY = "videoOpenDelay";

    public static final String SITE_DELAY = "siteDelay";

    public static final String ROUTER_DELAY = "routerDelay";

    public static final String ACCELERATECNT = "accelerateCnt";

    public static final String SERVER_ID = "serverId";

    public static final String SERVER_DOMAIN = "serverDomain";

    public static final String SERVER_SPONSOR = "serverSponsor";

    public static final String SELECTTYPE = "selectType";

    public static final String SELECTED_NETWORK_SYSTEM = "selectedNetworkSystem";

    public static final String PING = "PingGW";

    public static final String PINGDELAY = "PingGWDelay";

    /**
     * devInfo and accInfo each hold a single string made by GsonUtil.stringToJson from a separate
     * map, so their fields sit inside that string, not as top-level report keys.
     */
    public static final String DEVINFO = "devInfo";

    public static final String CARRIER_NAME = "carrierName";

    /**
     * In device info this key takes DeviceUtil.getClientType(), not a value from a brand-specific
     * call.
     */
    public static final String BRAND = "brand";

    public static final String ACCINFO = "accInfo";

    public static final String UID = "uid";

    public static final String LOGIN_FROM_MINI = "fromMini";

    public static final String INPUTCONTENT = "inputcontent";

    public static final String VISITCARRIERNAME = "visitCarrierName";

    public static final String STEP = "step";

    public static final String SUBNAME = "subname";

    public static final String APN = "APN";

    /**
     * SIGNALINTENTSITY and SIGNAL_INTENSITY both hold "signalIntensity", and WIFISIGNALINTENSITY
     * and WIFI_SIGNAL_INTENSITY both hold "wifiSignalIntensity". Each pair therefore names one
     * key.
     */
    public static final String SIGNALINTENTSITY = "signalIntensity";

    public static final String WIFISIGNALINTENSITY = "wifiSignalIntensity";

    public static final String NETWORK_SYSTEM = "networkSystem";

    public static final String FAIL_RESULT = "failResult";

    public static final String NETWORK_TYPE = "networkType";

    public static final String GEOID = "geoId";

    /**
     * URI_TYPE is the plain string "type", so it collides with any other entry keyed "type" in the
     * same map.
     */
    public static final String URI_TYPE = "type";

    /**
     * report the application of order
     */
    public static final String APP_ORDER = "appOrder";

    /**
     * wifi signal intensity
     */
    public static final String WIFI_SIGNAL_INTENSITY = "wifiSignalIntensity";

    /**
     * Device name
     */
    public static final String DEVICE_NAME = "deviceName";

    /**
     * Device Operating System
     */
    public static final String DEVICE_OS = "deviceOs";

    /**
     * Operating system version of device
     */
    public static final String DEVICE_OS_VER = "deviceOsVer";

    /**
     * Operating system subversion of device
     */
    public static final String DEVICE_SUB_OS = "deviceSubOs";

    /**
     * Operating system subversion of device
     */
    public static final String DEVICE_SUB_OS_VER = "deviceSubOsVer";

    /**
     * Application version of device
     */
    public static final String DEVICE_APP_VER = "deviceAppVer";

    /**
     * report package name
     */
    public static final String DEVICE_APP_PACKAGE_NAME = "packageName";

    /**
     * report point type constant visit
     */
    public static final int HIANALYTIC_CLICK = 0;

    /**
     * report point type constant appshow
     */
    public static final int HIANALYTIC_ONRESUME = 1;

    /**
     * report point type constant appstay
     */
    public static final int HIANALYTIC_ONPAUSE = 2;

    /**
     * event duration key
     */
    public static final String EVENT_DURATION = "_event_duration";

    /**
     * activity name key
     */
    public static final String ACTIVITY_NAME = "_activity_name";

    /**
     * activity key
     */
    public static final String ACTIVITY = "activity";

    /**
     * account type key
     */
    public static final String ACCOUNT_TYPE = "accountType";

    /**
     * sdk name key
     */
    public static final String SDKNAME = "sdkName";

    /**
     * sdk type key
     */
    public static final String SDKTYPE = "sdkType";

    /**
     * sdk version key
     */
    public static final String SDKVERSION = "sdkVersion";

    /**
     * click name
     */
    public static final String CLICK_NAME = "clickName";

    /**
     * switch status
     */
    public static final String SWITCH_STATUS = "switchStatus";

    /**
     * location type
     */
    public static final String LOCATIONTYPE = "locationType";

    /**
     * search type
     */
    public static final String SEARCH_TYPE = "searchType";

    /**
     * task name
     */
    public static final String TASKNAME = "taskName";

    /**
     * task id
     */
    public static final String TASKID = "taskId";

    /**
     * task type
     */
    public static final String TASKTYPE = "taskType";

    /**
     * task page
     */
    public static final String TASKPAGE = "taskpage";

    /**
     * mine page
     */
    public static final String MINEPAGE = "minepage";

    /**
     * These are upload and download measurement keys. The begin-time and end-time pairs are split
     * around DIAGNOSTICID but belong to the same set, and all are capitalised.
     */
    public static final String UPLOAD_STATE = "UploadState";

    public static final String DOWNLOAD_STATE = "DownloadState";

    public static final String UPLOAD_BYTES = "UploadBytes";

    public static final String DOWNLOAD_BYTES = "DownloadBytes";

    public static final String UPLOAD_BEGINTIME = "UploadBeginTime";

    public static final String DOWNLOAD_DELAY = "DownloadDelay";

    public static final String UPLOAD_DELAY = "UploadDelay";

    public static final String DOWNLOAD_BEGINTIME = "DownloadBeginTime";

    /**
     * diagnostic ID
     */
    public static final String DIAGNOSTICID = "diagnosticId";

    public static final String UPLOAD_ENDTIME = "UploadEndTime";

    public static final String DOWNLOAD_ENDTIME = "DownloadEndTime";

    public static final String KINDEX = "Kindex";

    /**
     * forecast ID
     */
    public static final String FORECAST_ID = "forecastId";

    /**
     * failed page result
     */
    public static final String FAILED_RESULT = "failedResult";

    /**
     * test type
     */
    public static final String TEST_TYPE = "testType";

    /**
     * CLICKTYPE and RATING_CLICKTYPE share the value "clickType", so a rating click and a generic
     * click type write the same key.
     */
    public static final String CLICKTYPE = "clickType";

    /**
     * DeviceProd SPRD Name
     */
    public static final String DEVICE_PROD_SPRD_NAME = "deviceProdSprdname";

    public static final String COIN = "coin";

    public static final String CELL_ID = "cellId";

    /**
     * Radio metric keys are upper-case abbreviations that are written exactly as they appear, so
     * readers of a report must match that case.
     */
    public static final String LAC = "LAC";

    public static final String RSSI = "RSSI";

    public static final String RSRP = "RSRP";

    public static final String RSRQ = "RSRQ";

    public static final String SINR = "SINR";

    public static final String RSCP = "RSCP";

    public static final String SIGNAL = "Signal";

    /**
     * defaultEvent fills this key in device info from DeviceUtil.getUniqueID().
     */
    public static final String DEVICE_ID = "deviceId";

    public static final String SERIALNO = "serialNo";

    public static final String RATING_STARCNT = "starCnt";

    public static final String RATING_CLICKTYPE = "clickType";

    public static final String OPTIMAL_RESOLUTION = "optimalResolution";

    /**
     * Sub-page keys use snake case, unlike pageId and pageName, so a report can carry sub-page
     * identity alongside the page identity without overwriting it.
     */
    public static final String SUB_PAGEID = "sub_pageid";

    public static final String SUB_PAGENAME = "sub_pagename";

    public static final String SIGNAL_INTENSITY = "signalIntensity";

    /**
     * task record ID
     */
    public static final String TASK_RECORD_ID = "taskRecordId";

    /**
     * The private constructor keeps this a pure constant holder; the class has no instance state.
     */
    private HiAnalyticsConstant() {
    }

    /**
     * network type values
     */
    public static class NetWorkType {
        /**
         * Network generation labels, each a two-character string such as "4G".
         */
        public static final String NETWORK_TYPE_2G = "2G";

        public static final String NETWORK_TYPE_3G = "3G";

        public static final String NETWORK_TYPE_4G = "4G";

        public static final String NETWORK_TYPE_5G = "5G";
    }
}
