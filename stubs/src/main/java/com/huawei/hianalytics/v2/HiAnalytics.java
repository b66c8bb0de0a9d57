// Stand-in for the HiAnalytics SDK (com.huawei.hianalytics.v2.HiAnalytics): records events in
// memory once HiAnalyticsConf has been created; onReport hands the recorded events to the log
// (nothing is sent to an analytics server).
package com.huawei.hianalytics.v2;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Events are kept only once HiAnalyticsConf.Builder.create has run, capped at 1000 with the oldest
 * dropped first; onReport takes them all under the lock and logs each one with the collect URL set
 * for type 1.
 */
public final class HiAnalytics {
    private static final String TAG = "HiAnalytics";
    private static final int MAX_EVENTS = 1000;

    private static final List<String> EVENTS = new ArrayList<>();
    private static volatile boolean initFlag;
    private static volatile SparseArray<String> collectUrls = new SparseArray<>();

    private HiAnalytics() {
    }

    static void init(String appId, SparseArray<String> urls) {
        collectUrls = urls;
        initFlag = true;
        Log.d(TAG, "configured for " + appId);
    }

    public static boolean getInitFlag() {
        return initFlag;
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        record(type + " " + eventId + " " + data);
    }

    public static void onPause(Context context, LinkedHashMap<String, String> data) {
        record("pause " + context.getClass().getSimpleName() + " " + data);
    }

    public static void onResume(Context context, LinkedHashMap<String, String> data) {
        record("resume " + context.getClass().getSimpleName() + " " + data);
    }

    public static void onReport() {
        List<String> batch;
        synchronized (EVENTS) {
            batch = new ArrayList<>(EVENTS);
            EVENTS.clear();
        }
        for (String event : batch) {
            Log.d(TAG, "report to " + collectUrls.get(1) + ": " + event);
        }
    }

    private static void record(String event) {
        if (!initFlag) {
            return;
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
    }
}
