/*
 * Forwards a field map to the shared analytics helper singleton, always under the single fixed
 * event identifier held in EVENT_ID.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.hianalytics;

import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;

import java.util.LinkedHashMap;

public class HiAnalyticsProxy {

    private static final String EVENT_ID = "petalspeed_sdk_networkdiagnosis";

    public static void onEvent(LinkedHashMap<String,String> linkedHashMap) {
        HianalyticsHelper.getInstance().onEvent(EVENT_ID, linkedHashMap);
    }
}
