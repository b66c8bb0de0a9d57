/*
 * Routes analytics events to the HiAnalytics SDK through one lazily built, process-wide instance.
 * Each report must first pass isEnableReport(), which needs the SDK classes to be present and an
 * optional CallBack to allow reporting. The report then goes to the SDK's global static API if
 * that is initialised, or else to the instance registered under the tag set by setHaTag(). When
 * neither route is available, the event is dropped without a log.
 */
package com.huawei.hms.petalspeed.speedtest.common.ha;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public class HianalyticsHelper {
    private static final String TAG = "HianalyticsHelper";

    private static final int TYPE_MAINTF = 1;

    private static final int TYPE_OPERATOR = 0;

    private static volatile HianalyticsHelper instance;

    /**
     * Checked on every report. Null means reporting is allowed.
     */
    CallBack callBack;

    private String haTag;

    private boolean hasHianalytics;

    /**
     * A single worker thread named "report_ha" that callers can get through getReportExecutor().
     * The report methods here run on the calling thread.
     */
    private final ExecutorService reportExecutor = ExecutorsUtils.newSingleThreadExecutor("report_ha");

    private HianalyticsHelper() {
        // Without a context, hasHianalytics stays false, so this instance never reports for the
        // rest of the process.
        if (ContextHolder.getContext() == null) {
            return;
        }
        try {
            // Probes whether the HiAnalytics SDK is on the classpath
            HiAnalytics.getInitFlag();
            this.hasHianalytics = true;
        } catch (Throwable e) {
            LogManager.i("HianalyticsHelper", "Hianalytics sdk not found");
            this.hasHianalytics = false;
        }
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, even when several
     * threads call this first.
     */
    public static HianalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (HianalyticsHelper.class) {
                if (instance == null) {
                    instance = new HianalyticsHelper();
                }
            }
        }
        return instance;
    }

    private boolean isAllowedReport() {
        CallBack currentCallBack = this.callBack;
        if (currentCallBack != null) {
            return currentCallBack.checkIfAllowReport();
        }
        return true;
    }

    public ExecutorService getReportExecutor() {
        return this.reportExecutor;
    }

    public boolean isEnableReport() {
        return this.hasHianalytics && isAllowedReport();
    }

    /**
     * Sends the event as type 1. A null or empty map or event id is ignored without a log.
     */
    public void onEvent(String eventId, LinkedHashMap<String, String> map) {
        if (!isEnableReport()) {
            LogManager.i("HianalyticsHelper", "HianalyticsSDK not found or not need report");
        } else if (map == null || map.isEmpty() || eventId == null || eventId.isEmpty()) {
        } else {
            LogManager.v("HianalyticsHelper", "HianalyticsSDK  onEvent: data: " + map.toString());
            if (HiAnalytics.getInitFlag()) {
                HiAnalytics.onEvent(1, eventId, map);
            } else if (HiAnalyticsManager.getInstanceByTag(this.haTag) != null) {
                HiAnalyticsManager.getInstanceByTag(this.haTag).onEvent(1, eventId, map);
            }
        }
    }

    /**
     * Sends the same event twice, first as type 0 and then as type 1, over whichever route is
     * available.
     */
    public void onEventOperation(String eventId, LinkedHashMap<String, String> map) {
        if (!isEnableReport()) {
            LogManager.i("HianalyticsHelper", "HianalyticsSDK not found or not need report");
            return;
        }
        if (map != null && !map.isEmpty() && eventId != null && !eventId.isEmpty()) {
            LogManager.v("HianalyticsHelper", "HianalyticsSDK  onEvent: data: " + map.toString());
            if (HiAnalytics.getInitFlag()) {
                HiAnalytics.onEvent(0, eventId, map);
                HiAnalytics.onEvent(1, eventId, map);
            } else if (HiAnalyticsManager.getInstanceByTag(this.haTag) != null) {
                HiAnalyticsManager.getInstanceByTag(this.haTag).onEvent(0, eventId, map);
                HiAnalyticsManager.getInstanceByTag(this.haTag).onEvent(1, eventId, map);
            }
        }
    }

    /**
     * Uses the same route choice as onEvent and forwards context and map as given.
     */
    public void onPause(Context context, LinkedHashMap<String, String> map) {
        if (!isEnableReport()) {
            LogManager.i("HianalyticsHelper", "HianalyticsSDK not found or not need report");
            return;
        }
        LogManager.v("HianalyticsHelper", "HianalyticsSDK  onPause: data: " + map.toString());
        if (HiAnalytics.getInitFlag()) {
            HiAnalytics.onPause(context, map);
        } else if (HiAnalyticsManager.getInstanceByTag(this.haTag) != null) {
            HiAnalyticsManager.getInstanceByTag(this.haTag).onPause(context, map);
        }
    }

    public void onResume(Context context, LinkedHashMap<String, String> map) {
        if (!isEnableReport()) {
            LogManager.i("HianalyticsHelper", "HianalyticsSDK not found or not need report");
            return;
        }
        LogManager.v("HianalyticsHelper", "HianalyticsSDK  onResume: data: " + map.toString());
        if (HiAnalytics.getInitFlag()) {
            HiAnalytics.onResume(context, map);
        } else if (HiAnalyticsManager.getInstanceByTag(this.haTag) != null) {
            HiAnalyticsManager.getInstanceByTag(this.haTag).onResume(context, map);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setHaTag(String haTag) {
        this.haTag = haTag;
    }

    public interface CallBack {
        boolean checkIfAllowReport();
    }
}
