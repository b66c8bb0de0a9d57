/*
 * Turns the device's SIM operator code into a carrier label. getSimOperator checks three cases in
 * order. With no held context it returns an empty string. On Wi-Fi it returns "wifi". Otherwise it
 * calls getOperator, which reads the code from TelephonyManager and sorts it into one of three
 * carrier labels, "no_sim" or "other".
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 运营商工具类
 */
public class SimOperatorUtil {
    public static final String OPERATOR_CMCC = "中国移动";
    public static final String OPERATOR_CUCC = "中国联通";
    public static final String OPERATOR_CTCC = "中国电信";
    public static final String OPERATOR_NO_SIM = "no_sim";
    public static final String OPERATOR_WIFI = "wifi";
    public static final String OPERATOR_OTHER = "other";

    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) ContextHolder.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        // A null or empty operator string means no SIM. It must be caught before the switch,
        // because switching on a null string throws.
        if (TextUtils.isEmpty(simOperator)) {
            return OPERATOR_NO_SIM;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                //中国移动
                return OPERATOR_CMCC;
            case "46001":
            case "46006":
            case "46009":
                //中国联通
                return OPERATOR_CUCC;
            case "46003":
            case "46005":
            case "46011":
                //中国电信
                return OPERATOR_CTCC;
            // Any code not listed above maps to OPERATOR_OTHER.
            default:
                return OPERATOR_OTHER;
        }
    }

    /**
     * 获取运营商
     *
     * @return 运营商名称
     */
    public static String getSimOperator() {
        // This guard comes first because getOperator uses the context without checking it for
        // null.
        if (ContextHolder.getContext() == null) {
            return "";
        }
        // Wi-Fi takes precedence, so a device with a SIM that is connected over Wi-Fi reports
        // "wifi".
        return NetUtil.isWifi() ? OPERATOR_WIFI : getOperator();
    }
}
