/*
 * Lazily builds one process-wide helper that owns a single-thread reporting executor and, when
 * ContextHolder supplies a Context, configures HiAnalytics with the collect URL from resources and
 * the package name as app ID. onEvent then passes a data map to HiAnalytics under the fixed
 * EVENT_ID.
 */
package com.huawei.hms.network.speedtest.common.ha;

import android.content.Context;

import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.hms.network.speedtest.common.R;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public class HianalyticsHelper {
    private static final String TAG = "HianalyticsHelper";

    private static final int TYPE_MAINTF = 1;

    private static volatile HianalyticsHelper INSTANCE;

    private final ExecutorService reportExecutor;

    private HianalyticsHelper() {
        reportExecutor = ExecutorsUtils.newSingleThreadExecutor("report_ha");
        Context context = ContextHolder.getContext();
        // Without a Context the executor still exists, but the HiAnalytics configuration is
        // skipped.
        if (context == null) {
            return;
        }
        new HiAnalyticsConf
                .Builder(context)
                .setEnableImei(false)
                .setEnableUDID(true)
                .setCollectURL(TYPE_MAINTF, context.getString(R.string.ha_url))
                .setAppID(context.getPackageName())
                .create();
    }

    /**
     * Double-checked locking on the volatile INSTANCE, so concurrent first calls build only one
     * helper.
     */
    public static HianalyticsHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (HianalyticsHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HianalyticsHelper();
                }
            }
        }
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    /**
     * Runs on the caller's thread, not on reportExecutor; a null map is dropped without logging.
     */
    public void onEvent(LinkedHashMap<String, String> data) {
        if (data == null) {
            return;
        }
        LogManager.v(TAG, "data = " + data);
        HiAnalytics.onEvent(TYPE_MAINTF, HaBaseData.EVENT_ID, data);
    }
}
