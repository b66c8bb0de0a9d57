package com.huawei.genexcloud.speedtest.fragment;

import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.ha.HaManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Device indicators asked for when a test starts: carrier, country and cell id go into the test
 * report, then the test itself starts with the ping to the chosen server (once per test).
 */
class DeviceDiagnosisCallback implements IDiagnosisCallBack {
    private final WeakReference<SpeedStartFragment> fragment;

    private boolean pingStarted;

    DeviceDiagnosisCallback(SpeedStartFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void callBack(int code, String result) {
        try {
            JSONObject indicators = new JSONObject(result);
            if (indicators.has("CI")) {
                HaManager.getInstance().saveCellInfo(indicators.optString("CI"));
            }
            if (indicators.has("CountryName") || indicators.has("VisitCarrierName")) {
                HaManager.getInstance().saveCarrierName(indicators.optString("CountryName"),
                        SdkCacheData.getInstance().getProvince(), indicators.optString("VisitCarrierName"));
            }
        } catch (JSONException e) {
            // no indicators in this group: the report keeps its defaults
        }
        SpeedStartFragment target = fragment.get();
        if (!pingStarted && target != null) {
            pingStarted = true;
            SpeedSdkManager.createInstance().speedTestPing(target.mServerBean);
        }
    }
}
