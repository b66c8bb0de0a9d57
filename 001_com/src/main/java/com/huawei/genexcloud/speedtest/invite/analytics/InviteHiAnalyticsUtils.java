/*
 * Turns invitation analytics events into JSON strings and hands them to HiAnalyticsManager. Each
 * of the three report methods first checks HianalyticsHelper and returns after an info log when
 * reporting is disabled. Otherwise the parameters are put into a bean, serialized with Gson,
 * normalized through org.json and sent under the event id.
 */
package com.huawei.genexcloud.speedtest.invite.analytics;

import com.google.gson.Gson;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteHiAnalyticsUtils {

    private static final String TAG = "InviteHiAnalyticsUtils";

    private InviteHiAnalyticsUtils() {
    }

    /**
     * Reports an event carrying only the page id and page name.
     *
     * @param constant hiAnalytics event
     */
    public static void defaultEvent(InviteHiAnalyticsEventConstant constant) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }
        // Starts from a fresh map, so the event carries exactly the two page fields and no caller
        // state is touched.
        Map<String, String> sparseArray = getEmptyParams();
        sparseArray.put(InviteHiAnalyticsConstant.PARAMS_PAGE_ID_UPPER, constant.getPageId());
        sparseArray.put(InviteHiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, constant.getPageName());
        String requestBean = stringToJson(new InviteAnalyticsParamsBean(sparseArray));
        // Policy 0 is used by defaultEvent and speedEvent; only speedPageEvent lets the caller
        // choose it.
        HiAnalyticsManager.getInstance().event(constant.getEventId(), requestBean, 0);
    }

    /**
     * empty params, return a empty HashMap
     *
     * @return empty hashMap
     */
    public static HashMap<String, String> getEmptyParams() {
        // Initial capacity 0; the map grows on its first put.
        return new HashMap<>(0);
    }

    /**
     * speed event with map
     *
     * @param constant hiAnalytics event
     * @param sparseArray hiAnalytics event params
     */
    public static void speedEvent(InviteHiAnalyticsEventConstant constant, Map<String, String> sparseArray) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }
        // An empty map reports nothing. A non-empty map is changed in place: the page id and name
        // from the constant overwrite any values the caller put under those keys.
        if (!sparseArray.isEmpty()) {
            sparseArray.put(InviteHiAnalyticsConstant.PARAMS_PAGE_ID_UPPER, constant.getPageId());
            sparseArray.put(InviteHiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, constant.getPageName());
            String requestBean = stringToJson(new InviteAnalyticsParamsBean(sparseArray));
            HiAnalyticsManager.getInstance().event(constant.getEventId(), requestBean, 0);
        }

    }

    /**
     * For exposure event report.
     *
     * @param eventId hiAnalytics event id
     * @param sparseArray hiAnalytics event params
     * @param policy report policy passed to the analytics manager
     */
    public static void speedPageEvent(String eventId, Map<String, String> sparseArray, int policy) {
        if (!HianalyticsHelper.getInstance().isEnableReport()) {
            LogManager.i(TAG, "user experience involved needs to be opened.");
            return;
        }
        if (!sparseArray.isEmpty()) {
            // Expects the lowercase keys InviteParamsExposureBean reads, such as "pageid"; keys
            // under other names are dropped, and no page fields are added here.
            String requestBean = stringToJson(new InviteParamsExposureBean(sparseArray));
            HiAnalyticsManager.getInstance().event(eventId, requestBean, policy);
        }
    }

    /**
     * Gson output is parsed into a JSONObject and printed again; if parsing throws, the error is
     * logged at debug level and an empty string is reported instead.
     */
    private static String stringToJson(Object obj) {
        String strJson = new Gson().toJson(obj);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(strJson);
        } catch (JSONException e) {
            LogManager.d(TAG, "JSONException: " + e.getMessage());
        }
        if (jsonObj == null) {
            return "";
        } else {
            return jsonObj.toString();
        }
    }
}
