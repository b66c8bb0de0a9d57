/*
 * Sends analytics events by turning a string map into a parameter bean, serializing the bean to
 * JSON with Gson, re-parsing it with org.json, and handing the text to HiAnalyticsManager with an
 * event ID and type. speedEvent and speedPageEvent return without sending when the map is empty.
 * defaultEvent always sends, starting from a new map that holds only the page ID and page name.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisHiAnalyticsUtils {
    private static final String TAG = "DiagnosisHiAnalyticsUtils";

    private DiagnosisHiAnalyticsUtils() {
    }

    public static void defaultEvent(InviteHiAnalyticsEventConstant eventConstant) {
        Map<String, String> paramsMap = DiagnosisHiAnalyticsUtils.getEmptyParams();
        paramsMap.put(DiagnosisAnalyticsConstant.PARAMS_PAGE_ID_UPPER, eventConstant.getPageId());
        paramsMap.put(DiagnosisAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, eventConstant.getPageName());

        NetStateAnalyticsParamsBean paramsBean = new NetStateAnalyticsParamsBean(paramsMap);
        String json = stringToJson(paramsBean);
        HiAnalyticsManager.getInstance().event(eventConstant.getEventId(), json, 0);
    }

    public static HashMap<String, String> getEmptyParams() {
        return new HashMap<>(0);
    }

    /**
     * Adds the page keys to the caller's map in place, so the caller sees them afterwards; any
     * existing pageId or pageName entry is replaced.
     */
    public static void speedEvent(DiagnosisAnalyticsEventConstant eventConstant,
                                  Map<String, String> speedParamsMap) {
        if (speedParamsMap.isEmpty()) {
            return;
        }
        speedParamsMap.put(DiagnosisAnalyticsConstant.PARAMS_PAGE_ID_UPPER, eventConstant.getPageId());
        speedParamsMap.put(DiagnosisAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, eventConstant.getPageName());

        DiagnosisAnalyticsParamsBean paramsBean = new DiagnosisAnalyticsParamsBean(speedParamsMap);
        String json = stringToJson(paramsBean);
        HiAnalyticsManager.getInstance().event(eventConstant.getEventId(), json, 0);
    }

    /**
     * Unlike speedEvent, this adds no page keys to the map, and the event type comes from the
     * caller rather than being fixed at 0.
     */
    public static void speedPageEvent(String eventId, Map<String, String> paramsMap, int eventType) {
        if (paramsMap.isEmpty()) {
            return;
        }
        NetStateAnalyticsParamsBean paramsBean = new NetStateAnalyticsParamsBean(paramsMap);
        String json = stringToJson(paramsBean);
        HiAnalyticsManager.getInstance().event(eventId, json, eventType);
    }

    /**
     * Returns the JSON text, or an empty string when org.json cannot parse Gson's output; the
     * exception is only logged at debug level, so callers still send the event, with empty
     * parameters.
     */
    private static String stringToJson(Object obj) {
        String json = new Gson().toJson(obj);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            LogManager.d(TAG, "JSONException: " + e.getMessage());
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }
}
