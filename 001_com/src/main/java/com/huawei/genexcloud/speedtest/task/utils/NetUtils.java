/*
 * Returns a short label for the active network: an empty string when NetUtil reports -1, "WIFI" on
 * Wi-Fi, and otherwise whatever a NetworkIndicatorCollector has appended to the shared
 * StringBuilder by the time the diagnosis API's collectDeviceIndicator call returns.
 */
package com.huawei.genexcloud.speedtest.task.utils;

import com.huawei.genexcloud.speedtest.tools.analytics.DiagnosisAnalyticsConstant;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;

public class NetUtils {
    private static final String TAG = "NetUtils";

    public static String getNetWorkForTask() {
        StringBuilder str = new StringBuilder();
        if (NetUtil.getNetworkType() == -1) {
            return "";
        } else if (NetUtil.isWifi()) {
            str.append("WIFI");
        } else {
            NetworkIndicatorCollector netWorkIndicatorCollector = new NetworkIndicatorCollector(str);
            NetworkDiagnosisAPI.collectDeviceIndicator(netWorkIndicatorCollector,
                    DiagnosisAnalyticsConstant.ACTUAL_NETWORK);
        }

        return str.toString();
    }
}
