// Stand-in for the HiAnalytics SDK (com.huawei.hianalytics.process): an analytics instance kept
// under its own tag; records its events like HiAnalytics does.
package com.huawei.hianalytics.process;

import android.content.Context;

import com.huawei.hianalytics.v2.HiAnalytics;

import java.util.LinkedHashMap;

public class HiAnalyticsInstance {
    public void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        HiAnalytics.onEvent(type, eventId, data);
    }

    public void onPause(Context context, LinkedHashMap<String, String> data) {
        HiAnalytics.onPause(context, data);
    }

    public void onResume(Context context, LinkedHashMap<String, String> data) {
        HiAnalytics.onResume(context, data);
    }
}
