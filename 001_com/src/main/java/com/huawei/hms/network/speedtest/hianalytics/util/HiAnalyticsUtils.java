/*
 * Builds and sends analytics events for the speed test app and gathers network indicators to put
 * into them. Event helpers fill a parameter map with page id and name or a last-page label, turn
 * it into a JSON string with stringToJson, and pass it to the analytics manager with a type code.
 * Indicator getters start an asynchronous diagnosis query and block the caller for at most
 * AWAIT_TIME milliseconds on a latch. They return an empty string if no value arrives in time.
 * Shared static state is the cached lastPage, which speedPageEvent reads, and a clock offset used
 * by getServerTime.
 */
package com.huawei.hms.network.speedtest.hianalytics.util;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.SimOperatorUtil;
import com.huawei.hms.network.speedtest.engine.net.NetNameUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.beans.ParamsBean;
import com.huawei.hms.network.speedtest.hianalytics.beans.ParamsExposureBean;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsConstant;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.smartcare.scterminal.api.SCTerminalAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HiAnalyticsUtils {
    /**
     * Upper bound in milliseconds that each blocking indicator lookup waits. After it expires the
     * lookup returns whatever the shared reference holds, which is still "" if the callback has
     * not run.
     */
    private static final int AWAIT_TIME = 200;
    /**
     * Pattern for a 14-digit timestamp from year down to seconds. It is formatted in the device's
     * default time zone because s2t sets no zone on the formatter.
     */
    public static final String GMT = "yyyyMMddHHmmss";
    private static final String TAG = "HiAnalyticsUtils";
    /**
     * Long.MIN_VALUE marks that no server offset is known. While it holds that value,
     * getServerTime returns the device wall clock.
     */
    private static long equationOfTime = Long.MIN_VALUE;
    /**
     * Last page code, reloaded from CacheData only when speedPageEvent gets type 1. Calls with
     * other types reuse whatever value was stored last, which is 0 until the first reload.
     */
    private static int lastPage;

    private HiAnalyticsUtils() {
    }

    /**
     * Sends an event that carries only the page id and page name from the event constant, with
     * type 0.
     */
    public static void defaultEvent(HiAnalyticsEventConstant hiAnalyticsEventConstant) {
        HashMap<String, String> emptyParams = getEmptyParams();
        emptyParams.put(HiAnalyticsConstant.PARAMS_PAGE_ID_UPPER, hiAnalyticsEventConstant.getAnalyticsPageId());
        emptyParams.put(HiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, hiAnalyticsEventConstant.getAnalyticsPageName());
        HiAnalyticsManager.getInstance().event(hiAnalyticsEventConstant.getAnalyticsEventId(), stringToJson(new ParamsBean(emptyParams)), 0);
    }

    /**
     * Runs the APN query on a new single-thread executor and waits on the latch. Returns "" if the
     * query takes longer than AWAIT_TIME or the wait is interrupted. A result that arrives later
     * still sets the reference, but this call has already returned.
     */
    public static String getApn() {
        ExecutorService executor = ExecutorsUtils.newSingleThreadExecutor(TAG);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<String> atomicReference = new AtomicReference<>("");
        executor.execute(() -> {
            atomicReference.set(NetworkDiagnosisAPI.collectingIndependentIndicator("APN"));
            countDownLatch.countDown();
        });
        try {
            if (countDownLatch.await(AWAIT_TIME, TimeUnit.MILLISECONDS)) {
                LogManager.i(TAG, "getApn await true");
            }
        } catch (InterruptedException e) {
            LogManager.w(TAG, "await apn EXCEPTION");
        }
        return atomicReference.get();
    }

    /**
     * Chooses the cell id key by the selected network: "2G" or "3G" read "CI", "4G" reads "ECI"
     * and "5G" reads "NCI". Any other value, including null, returns "" without querying.
     */
    public static String getCellId() {
        String selectNetwork = getSelectNetwork();
        if (!"2G".equals(selectNetwork) && !"3G".equals(selectNetwork)) {
            if ("4G".equals(selectNetwork)) {
                return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_CELL, "ECI");
            }
            if ("5G".equals(selectNetwork)) {
                return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_CELL, "NCI");
            }
            return "";
        }
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_CELL, "CI");
    }

    public static String getCountryName() {
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_DEVICE, "CountryName");
    }

    public static String getDefaultDataCarrier() {
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_DEVICE, "DefaultDataCarrierName");
    }

    public static HashMap<String, String> getEmptyParams() {
        return new HashMap<>(0);
    }

    public static LinkedHashMap<String, String> getLinkedParams() {
        return new LinkedHashMap<>(0);
    }

    public static String getNetStyle() {
        // On Wi-Fi both this and getNetType return "wifi". Otherwise this method gives the network
        // type from diagnosis, while getNetType gives the SIM operator.
        return NetUtil.isWifi() ? "wifi" : NetNameUtil.getNetworkTypeFromDiag();
    }

    public static String getNetType() {
        return NetUtil.isWifi() ? "wifi" : SimOperatorUtil.getSimOperator();
    }

    /**
     * Submits the device indicator query to the shared thread pool and blocks for at most
     * AWAIT_TIME. The callback ignores results whose type differs from code. It counts down only
     * when the JSON has the key, so a missing key or bad JSON makes the caller wait the full
     * timeout and get "".
     */
    private static String getNetworkDiagnosisApi(final int code, final String key) {
        final AtomicReference<String> atomicReference = new AtomicReference<>("");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadPoolExecutorUtil.getInstance().execute(() -> NetworkDiagnosisAPI.collectDeviceIndicator((type, result) -> {
            if (type == code) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has(key)) {
                        atomicReference.set(jsonObject.getString(key));
                        countDownLatch.countDown();
                        return;
                    }
                    LogManager.i(TAG, "No have " + key);
                } catch (JSONException e) {
                    LogManager.e(TAG, "collectCommonIndicator EXCEPTION");
                }
            }
        }, key));
        try {
            if (countDownLatch.await(AWAIT_TIME, TimeUnit.MILLISECONDS)) {
                LogManager.i(TAG, "getCellId await true");
            }
        } catch (InterruptedException e) {
            LogManager.w(TAG, "await EXCEPTION");
        }
        return atomicReference.get();
    }

    public static String getSelectNetwork() {
        return SCTerminalAPI.getDefaultSelectedNetwork();
    }

    public static long getServerTime() {
        // Once an offset is set, the result is offset plus time since boot. That value is
        // monotonic and does not move when the user changes the wall clock. For example, an offset
        // of 1000 and an elapsed time of 500 give 1500.
        return equationOfTime == Long.MIN_VALUE ? System.currentTimeMillis() : equationOfTime + SystemClock.elapsedRealtime();
    }

    public static String getSinr() {
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_DEVICE, "SINR");
    }

    public static String getSupportNetwork() {
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_DEVICE, "PhoneSupportedNetwork");
    }

    public static String getVisitCarrier() {
        return getNetworkDiagnosisApi(NetworkDiagnosisAPI.CODE_DEVICE, "VisitCarrierName");
    }

    /**
     * A null or empty pattern gives "". A new formatter is built on each call, so no formatter
     * instance is shared between threads.
     */
    public static String s2t(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Does nothing for an empty map. Otherwise it adds page id and name to the caller's map, so
     * the map must be mutable, and then sends the event with type 0.
     */
    public static void speedEvent(HiAnalyticsEventConstant hiAnalyticsEventConstant, Map<String, String> map) {
        if (!map.isEmpty()) {
            map.put(HiAnalyticsConstant.PARAMS_PAGE_ID_UPPER, hiAnalyticsEventConstant.getAnalyticsPageId());
            map.put(HiAnalyticsConstant.PARAMS_PAGE_NAME_UPPER, hiAnalyticsEventConstant.getAnalyticsPageName());
            HiAnalyticsManager.getInstance().event(hiAnalyticsEventConstant.getAnalyticsEventId(), stringToJson(new ParamsBean(map)), 0);
        }
    }

    /**
     * Does nothing for an empty map. It tags the map with a label for lastPage: 1 gives
     * "speedpage", 5 "taskpage", 2 "toolspage", 3 "minepage", and any other code "". For example,
     * type 1 with a cached page of 5 gives "taskpage". The JSON is built on the caller's thread.
     * The send is queued to the pool only when called on the main looper, so a call from another
     * thread sends nothing.
     */
    public static void speedPageEvent(final String eventId, Map<String, String> map, int type) {
        if (!map.isEmpty()) {
            if (type == 1) {
                lastPage = CacheData.getInstance().getLastPage();
            }
            int page = lastPage;
            if (page == 1) {
                map.put("lastpage", "speedpage");
            } else if (page == 5) {
                map.put("lastpage", "taskpage");
            } else if (page == 2) {
                map.put("lastpage", "toolspage");
            } else if (page == 3) {
                map.put("lastpage", "minepage");
            } else {
                map.put("lastpage", "");
            }
            final String stringToJson = stringToJson(new ParamsExposureBean(map));
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ThreadPoolExecutorUtil.getInstance().execute(() -> HiAnalyticsManager.getInstance().event(eventId, stringToJson, type));
            }
        }
    }

    /**
     * Serializes with Gson, keeping null fields and leaving HTML characters unescaped. It then
     * reparses the result as a JSONObject, so any JSON that is not an object gives "". A null
     * input becomes Gson's "null" and also gives "". Finally it removes every backslash character
     * from the output.
     */
    public static String stringToJson(Object obj) {
        GsonBuilder gson = new GsonBuilder();
        gson.serializeNulls();
        gson.disableHtmlEscaping();
        String json = gson.create().toJson(obj);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            LogManager.d(TAG, "JSONException: " + e.getMessage());
        }
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString().replace("\\", "");
    }

    /**
     * Returns the same "1" and "0" strings as the login flag constants.
     */
    public static String getVirtualUserId(boolean isLogin) {
        return isLogin ? "1" : "0";
    }
}
