/*
 * Sends analytics events to HiAnalyticsManager. Each public sender wraps a string map in
 * NetStateAnalyticsParamsBean, turns the bean into JSON text, and passes that text with an event
 * id and an int. defaultEvent and speedEvent take the event id, pageId and pageName from a
 * NetStateAnalyticsEventConstant, while speedPageEvent takes the id and the int from its caller.
 * Only the seven keys the bean reads can reach the event.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

import com.google.gson.Gson;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStateHiAnalyticsUtils {
    private static final String TAG = "NetStateHiAnalyticsUtils";

    private NetStateHiAnalyticsUtils() {
    }

    public static void defaultEvent(NetStateAnalyticsEventConstant eventConstant) {
        // Starts from an empty map, so only pageId and pageName end up in the content.
        Map<String, String> params = getEmptyParams();
        params.put("pageId", eventConstant.getPageId());
        params.put("pageName", eventConstant.getPageName());

        String content = stringToJson(new NetStateAnalyticsParamsBean(params));
        HiAnalyticsManager.getInstance().event(eventConstant.getEventId(), content, 0);
    }

    public static HashMap<String, String> getEmptyParams() {
        return new HashMap<>(0);
    }

    /**
     * Writes pageId and pageName into the caller's own map, changing it. An empty map sends
     * nothing, even though the page keys would have been added.
     */
    public static void speedEvent(NetStateAnalyticsEventConstant eventConstant, Map<String, String> params) {
        if (!params.isEmpty()) {
            params.put("pageId", eventConstant.getPageId());
            params.put("pageName", eventConstant.getPageName());
            String content = stringToJson(new NetStateAnalyticsParamsBean(params));
            HiAnalyticsManager.getInstance().event(eventConstant.getEventId(), content, 0);
        }
    }

    /**
     * Nothing is sent for an empty map, and no page keys are added here; id is passed through as
     * the third event argument.
     */
    public static void speedPageEvent(String eventId, Map<String, String> params, int id) {
        if (!params.isEmpty()) {
            String content = stringToJson(new NetStateAnalyticsParamsBean(params));
            HiAnalyticsManager.getInstance().event(eventId, content, id);
        }
    }

    /**
     * Round-trips the Gson output through JSONObject. Gson leaves null fields out by default, so a
     * bean with only pageId and pageName set yields just those two keys. If parsing fails, the
     * event gets an empty string.
     */
    private static String stringToJson(Object object) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(object);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException exception) {
            LogManager.d(TAG, "JSONException: " + exception.getMessage());
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }
}
