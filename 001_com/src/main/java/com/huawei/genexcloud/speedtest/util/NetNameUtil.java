package com.huawei.genexcloud.speedtest.util;

import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.speedtestsdk.util.LogUtil;
import com.huawei.speedtestsdk.util.NetUtil;
import com.huawei.speedtestsdk.util.SimOperatorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetNameUtil {
    private static final String TAG = "NetNameUtil";

    static volatile String mNetType;

    private NetNameUtil() {
    }

    /**
     * Wi-Fi name, or operator plus network type when not on Wi-Fi.
     */
    public static String getWifiName() {
        String netName;
        // The literal "wifi" is compared against the operator value, so getSimOperator must not
        // return null.
        if (!SimOperatorUtil.getSimOperator().equals("wifi")) {
            NetworkDiagnosisAPI.collectDeviceIndicator(new NetTypeCallback(), "ActualNetwork");

            // Uses mNetType as it stands when this line runs. Until it is assigned, only the
            // operator is returned.
            String netType = mNetType;
            netName = netType == null ? SimOperatorUtil.getSimOperator()
                    : SimOperatorUtil.getSimOperator() + " " + netType;
        } else {
            netName = NetUtil.getWifiName();
            LogUtil.logE(TAG, "getWifiName netName" + netName);
        }
        return netName;
    }

    /**
     * wifiName
     */
    public static String getWifiSimpleName() {
        if (NetUtil.getNetworkType() == 0) {
            return NetUtil.getWifiSimpleName();
        }
        return SimOperatorUtil.getSimOperator();
    }

    /**
     * Keeps the "ActualNetwork" indicator (such as 4G or 5G) that the diagnosis SDK reports.
     */
    static class NetTypeCallback implements IDiagnosisCallBack {
        @Override
        public void callBack(int code, String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("ActualNetwork")) {
                    mNetType = json.getString("ActualNetwork");
                }
            } catch (JSONException e) {
                LogUtil.logE(TAG, "NetTypeCallback JSONException");
            }
        }
    }
}
