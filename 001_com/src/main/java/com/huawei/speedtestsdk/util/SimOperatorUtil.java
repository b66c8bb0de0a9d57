/*
 * Sorts the SIM into a carrier label by its MCC+MNC operator code: one of three named carriers,
 * "other" or "no_sim". "wifi" replaces all of these whenever NetUtil reports a Wi-Fi connection,
 * and "" is returned when there is no context.
 */
package com.huawei.speedtestsdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.speedtestsdk.cache.SdkCacheData;

/**
 * SIM卡的工具类
 *
 */
public class SimOperatorUtil {
    /**
     * 中国联通
     */
    public static final String OPERATOR_CUCC = "中国联通";

    /**
     * 中国移动
     */
    public static final String OPERATOR_CMCC = "中国移动";

    /**
     * 中国电信
     */
    public static final String OPERATOR_CTCC = "中国电信";

    /**
     * 其他
     */
    public static final String OPERATOR_OTHER = "other";

    /**
     * wifi
     */
    public static final String OPERATOR_WIFI = "wifi";

    /**
     * 没有SIM卡
     */
    public static final String OPERATOR_NO_SIM = "no_sim";

    /**
     * 获取SIM卡运营商的名称
     *
     * @return 运营商的名称
     */
    public static String getSimOperator() {
        Context context = SdkCacheData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Wi-Fi is checked first, so a device that has a SIM but is on Wi-Fi reports "wifi" rather
        // than its carrier.
        if (NetUtil.getNetworkType() == NetUtil.NETWORK_WIFI) {
            return OPERATOR_WIFI;
        }
        TelephonyManager telManager = (TelephonyManager) SdkCacheData.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telManager.getSimOperator();
        // hasSim must stay before the switch, because switching on a null string throws
        // NullPointerException; hasSim rejects null and empty codes.
        if (hasSim()) {
            switch (simOperator) {
                // Codes are compared as whole strings; example: "46011" gives the telecom label,
                // while an unlisted code such as "46020" gives "other".
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                    return OPERATOR_CMCC;
                case "46001":
                case "46006":
                case "46009":
                    return OPERATOR_CUCC;
                case "46003":
                case "46011":
                case "46005":
                    return OPERATOR_CTCC;
                default:
                    return OPERATOR_OTHER;
            }
        }
        return OPERATOR_NO_SIM;
    }

    /**
     * Reads the operator code again from the cached context; any non-empty code counts as a SIM.
     */
    private static boolean hasSim() {
        TelephonyManager telManager = (TelephonyManager) SdkCacheData.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        String simOperator = telManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            return false;
        }
        return true;
    }
}
