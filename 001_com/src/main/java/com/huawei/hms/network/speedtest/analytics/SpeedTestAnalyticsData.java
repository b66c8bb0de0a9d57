package com.huawei.hms.network.speedtest.analytics;

import com.huawei.hms.network.speedtest.common.ha.HaBaseData;

/**
 * Key names of the speed test analytics record, whose values are held by HaBaseData. Each string
 * is the field name in the reported event, so changing one changes what the receiver sees. States
 * use 0 for success and 1 for failure.
 */
public class SpeedTestAnalyticsData extends HaBaseData {

    /*----------------------- service attr key define start -----------------------*/
    // test type
    public static final String TEST_TYPE = "testType";
    // Server Name
    public static final String SERVER_NAME = "serverName";
    // Server Sponsor
    public static final String SERVER_SPONSOR = "serverSponsor";
    // Server distance
    public static final String DISTANCE = "distance";
    // server id
    public static final String SERVER_ID = "serverId";
    // state of ping test (successful: 0 failed: 1)
    public static final String IS_PING_SUCCESS = "isPingSuccess";
    // ping delay
    public static final String PING_DELAY = "pingDelay";
    // jitter
    public static final String JITTER = "jitter";
    // package lost rate
    public static final String PACKAGE_LOST = "packageLost";
    // download state (successful: 0 failed: 1)
    public static final String DOWNLOAD_STATE = "downloadState";
    // download begin time
    public static final String DOWNLOAD_BEGIN_TIME = "downloadBeginTime";
    // download end time
    public static final String DOWNLOAD_END_TIME = "downloadEndTime";
    // download delay(ms)
    public static final String DOWNLOAD_DELAY = "downloadDelay";
    // downloaded data(Byte)
    public static final String DOWNLOAD_BYTES = "downloadBytes";
    // download avg rate
    public static final String DOWNLOAD_AVG_SPEED = "downloadAvgSpeed";
    // upload state (successful: 0 failed: 1)
    public static final String UPLOAD_STATE = "uploadState";
    // upload begin time
    public static final String UPLOAD_BEGIN_TIME = "uploadBeginTime";
    // upload end time
    public static final String UPLOAD_END_TIME = "uploadEndTime";
    // upload delay(ms)
    public static final String UPLOAD_DELAY = "uploadDelay";
    // uploaded data(Byte)
    public static final String UPLOAD_BYTES = "uploadBytes";
    // upload avg rate
    public static final String UPLOAD_AVG_SPEED = "uploadAvgSpeed";
    // registration operator name
    public static final String HOME_CARRIER_NAME = "homeCarrierName";
    // network operator name
    public static final String VISIT_CARRIER_NAME = "visitCarrierName";
    /**
     * invalid download record count
     */
    public static final String INVALID_DOWNLOAD_RECORD_COUNT = "invalidDownloadRecordCount";
    /**
     * invalid upload record count
     */
    public static final String INVALID_UPLOAD_RECORD_COUNT = "invalidUploadRecordCount";
    /**
     * valid download record count
     */
    public static final String VALID_DOWNLOAD_RECORD_COUNT = "validDownloadRecordCount";
    /**
     * valid upload record count
     */
    public static final String VALID_UPLOAD_RECORD_COUNT = "validUploadRecordCount";
    /**
     * serial no to select the http event
     */
    public static final String SERIAL_NO = "serialNo";
    /**
     * server domain(download)
     */
    public static final String SERVER_DOMAIN = "serverDomain";
    /**
     * The keys below are filled by SpeedSdkEventListener, mostly in startSpeedTest.
     */
    public static final String APN = "apn";
    public static final String BRAND = "brand";
    public static final String CELL_ID = "cellId";
    /**
     * The upper-case first letter is part of the reported field name.
     */
    public static final String EXCEPTION_MSG = "ExceptionMsg";
    /**
     * Set to 0 by suspendSpeedTest.
     */
    public static final String EXCEPTION_STATUS = "exceptionStatus";
    /**
     * The constant name differs from its value. It holds the total run time in ms.
     */
    public static final String EXCEPTION_TIME = "execTotalTime";
    public static final String EXCEPTION_TYPE = "exceptionType";
    public static final String GEO_ID = "geoId";
    public static final String LOCATION_TYPE = "locationType";
    public static final String MODEL = "model";
    public static final String NETWORK_MODE = "networkMode";
    public static final String NETWORK_TYPE = "networkType";
    public static final String RSRP = "rsrp";
    public static final String RSRQ = "rsrq";
    public static final String RSSI = "rssi";
    public static final String SINR = "sinr";
    /**
     * Filled from Build.VERSION.RELEASE.
     */
    public static final String SYSTEM_VERSION = "osVersion";
    public static final String TEST_ID = "testId";
    public static final String TIMESTAMP = "timestamp";

    /*----------------------- service attr key define end -----------------------*/
}
