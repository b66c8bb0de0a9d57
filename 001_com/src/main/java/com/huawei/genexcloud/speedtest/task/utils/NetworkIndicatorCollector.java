/*
 * Collects the network type from diagnosis callbacks into a StringBuilder owned by the caller:
 * only device-indicator callbacks are read, their result is parsed as a JSON object, and its
 * actual-network field is appended when present.
 */
package com.huawei.genexcloud.speedtest.task.utils;

import com.huawei.genexcloud.speedtest.tools.analytics.DiagnosisAnalyticsConstant;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends the actual mobile network type from the device indicators to the given text.
 */
public class NetworkIndicatorCollector implements IDiagnosisCallBack {
    private static final String TAG = "NetworkIndicatorCollector";

    private static final int CODE_DEVICE_INDICATOR = 6;

    private final StringBuilder text;

    public NetworkIndicatorCollector(StringBuilder text) {
        this.text = text;
    }

    @Override
    public void callBack(int code, String result) {
        // Other codes are ignored; repeated device-indicator callbacks append one after another
        // with no separator.
        if (code != CODE_DEVICE_INDICATOR) {
            return;
        }
        try {
            JSONObject indicators = new JSONObject(result);
            if (indicators.has(DiagnosisAnalyticsConstant.ACTUAL_NETWORK)) {
                text.append(indicators.getString(DiagnosisAnalyticsConstant.ACTUAL_NETWORK));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object leaves the builder unchanged.
            LogManager.w(TAG, "indicators are not JSON");
        }
    }
}
