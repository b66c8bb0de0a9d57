/*
 * Reports share-page analytics events: the caller's parameter map is given the event's page id and
 * page name, wrapped in a ShareParamsBean, serialized to a JSON string and passed to
 * HiAnalyticsManager under the event's id.
 */
package com.huawei.genexcloud.speedtest.share.analytics;

import com.google.gson.Gson;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HiAnalytics tool
 */
public class ShareHiAnalyticsUtils {
    private static final String TAG = "ShareHiAnalyticsUtils";

    private ShareHiAnalyticsUtils() { }

    public static HashMap<String, String> getEmptyParams() {
        return new HashMap<>(0);
    }

    /**
     * HiAnalytics Report
     *
     * @param eventId   HiAnalytics
     * @param paramsMap param map
     */
    public static void speedEvent(ShareHiAnalyticsEventConstant eventId, Map<String, String> paramsMap) {
        // An empty map sends no event at all, and a null map throws a NullPointerException here.
        // The put calls below change the caller's own map.
        if (!paramsMap.isEmpty()) {
            paramsMap.put("pageId", eventId.getAnalyticsPageId());
            paramsMap.put("pageName", eventId.getAnalyticsPageName());
            ShareParamsBean hiAnalyticsReportParamsBean = new ShareParamsBean(paramsMap);
            String reportParams = stringToJson(hiAnalyticsReportParamsBean);
            HiAnalyticsManager.getInstance().event(eventId.getAnalyticsEventId(), reportParams, 0);
        }
    }

    private static String stringToJson(Object object) {
        // The Gson output is parsed again by JSONObject; if parsing fails, the exception is only
        // logged and the event is still reported with an empty string as its parameters.
        final String jsonStr = new Gson().toJson(object);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException exp) {
            LogManager.d(TAG, "JSONException: " + exp.getMessage());
        }
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }
}
