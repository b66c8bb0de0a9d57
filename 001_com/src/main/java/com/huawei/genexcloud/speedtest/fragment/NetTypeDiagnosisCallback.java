package com.huawei.genexcloud.speedtest.fragment;

import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The mobile network type ("4G", "5G"...) for the page's network label and the saved result.
 */
class NetTypeDiagnosisCallback implements IDiagnosisCallBack {
    private final WeakReference<SpeedStartFragment> fragment;

    NetTypeDiagnosisCallback(SpeedStartFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void callBack(int code, String result) {
        SpeedStartFragment target = fragment.get();
        if (target == null) {
            return;
        }
        try {
            JSONObject indicators = new JSONObject(result);
            if (indicators.has("ActualNetwork")) {
                target.mNetType = indicators.getString("ActualNetwork");
            }
        } catch (JSONException e) {
            // no network type reported: the label keeps the previous one
        }
    }
}
