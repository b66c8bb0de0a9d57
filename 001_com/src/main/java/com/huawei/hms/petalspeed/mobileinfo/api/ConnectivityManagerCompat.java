/*
 * Translates between three numbering schemes for mobile networks: the private RIL radio-technology
 * codes, this class's NETWORK_MODE values grouped by hundreds (2xx, 3xx, 400, 5xx, 900 for Wi-Fi,
 * -1 for unknown), and TelephonyManager network types. It also collapses NETWORK_MODE values into
 * MobileNetworkType generations. The default-mode path runs through getDefaultNetworkMode, which
 * checks Wi-Fi through the ConnectivityManager, then SIM presence and the default subscription,
 * then asks SubscriptionTool for that subscription's network type and hands it to
 * getSubNetworkMode. There, the NSA test from the TelephonyManagerCompat shared through
 * MobileInfoManager takes precedence over the plain conversion.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.NetWorkState;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.SubscriptionTool;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;

/**
 * ConnectivityManagerAdaptor
 *
 */
public class ConnectivityManagerCompat {

    /**
     * 未知网络
     */
    public final static int NETWORK_MODE_OTHER = -1;

    /**
     * GPRS网络
     */
    public final static int NETWORK_MODE_GPRS = 200;

    /**
     * EDGE网络
     */
    public final static int NETWORK_MODE_EDGE = 250;

    /**
     * CDMA网络
     */
    public final static int NETWORK_MODE_CDMA = 210;

    /**
     * UMTS网络
     */
    public final static int NETWORK_MODE_UMTS = 300;

    /**
     * HSDPA网络
     */
    public final static int NETWORK_MODE_HSDPA = 301;

    /**
     * HSPA网络
     */
    public final static int NETWORK_MODE_HSPA = 302;

    /**
     * HSUPA网络
     */
    public final static int NETWORK_MODE_HSUPA = 303;

    /**
     * HSPAP网络
     */
    public final static int NETWORK_MODE_HSPA_P = 304;

    /**
     * EVDO网络
     */
    public final static int NETWORK_MODE_EVDO = 310;

    /**
     * EVDO_A网络
     */
    public final static int NETWORK_MODE_EVDO_A = 311;

    /**
     * EVDO_B网络
     */
    public final static int NETWORK_MODE_EVDO_B = 312;

    /**
     * EHRPD网络
     */
    public final static int NETWORK_MODE_EHRPD = 313;

    /**
     * TD_SCDMA网络
     */
    public final static int NETWORK_MODE_TD_SCDMA = 320;

    /**
     * LTE网络
     */
    public final static int NETWORK_MODE_LTE = 400;

    /**
     * NR网络
     */
    public final static int NETWORK_MODE_NR = 500;

    /**
     * NR网络 (5G Non-Standalone)
     */
    public final static int NETWORK_MODE_NR_NSA = 501;

    /**
     * WIFI网络
     */
    public final static int NETWORK_MODE_WIFI = 900;

    private static final String TAG = "ConnectivityManagerCompat";

    /**
     * Private RIL radio-technology codes 0 to 20; they are the switch keys of
     * teleNetworkTypeConvertToNetworkMode and rilRadioTechnologyToNetworkType, not
     * TelephonyManager constants.
     */
    private static final int RIL_RADIO_TECHNOLOGY_UNKNOWN = 0;

    private static final int RIL_RADIO_TECHNOLOGY_GPRS = 1;

    private static final int RIL_RADIO_TECHNOLOGY_EDGE = 2;

    private static final int RIL_RADIO_TECHNOLOGY_UMTS = 3;

    private static final int RIL_RADIO_TECHNOLOGY_IS95A = 4;

    private static final int RIL_RADIO_TECHNOLOGY_IS95B = 5;

    private static final int RIL_RADIO_TECHNOLOGY_1XRTT = 6;

    private static final int RIL_RADIO_TECHNOLOGY_EVDO_0 = 7;

    private static final int RIL_RADIO_TECHNOLOGY_EVDO_A = 8;

    private static final int RIL_RADIO_TECHNOLOGY_HSDPA = 9;

    private static final int RIL_RADIO_TECHNOLOGY_HSUPA = 10;

    private static final int RIL_RADIO_TECHNOLOGY_HSPA = 11;

    private static final int RIL_RADIO_TECHNOLOGY_EVDO_B = 12;

    private static final int RIL_RADIO_TECHNOLOGY_EHRPD = 13;

    private static final int RIL_RADIO_TECHNOLOGY_LTE = 14;

    private static final int RIL_RADIO_TECHNOLOGY_HSPAP = 15;

    private static final int RIL_RADIO_TECHNOLOGY_GSM = 16;

    private static final int RIL_RADIO_TECHNOLOGY_TD_SCDMA = 17;

    private static final int RIL_RADIO_TECHNOLOGY_IWLAN = 18;

    private static final int RIL_RADIO_TECHNOLOGY_LTE_CA = 19;

    private static final int RIL_RADIO_TECHNOLOGY_NR = 20;

    /**
     * Context used for every service and subscription lookup; when it is null,
     * getDefaultNetworkMode returns NETWORK_MODE_OTHER at once.
     */
    private final Context context;

    private final ConnectivityManager connectivityManager;

    /**
     * ConnectivityManagerAdaptor
     *
     * @param context context
     */
    ConnectivityManagerCompat(Context context) {
        this.context = context;
        // The lookup can yield null, and because the field is final that null is kept for the
        // object's life; getNetworkState checks for it and returns TYPE_UNKNOWN.
        this.connectivityManager = SafeContextCompatProxy.getSystemService(this.context,
            Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 蜂窝网络转换成2,3,4,5G等
     *
     * @param mobileNetType 手机里的网络
     * @return 对应值
     */
    private MobileNetworkType networkModeConvertToMobileNetworkType(int mobileNetType) {
        // Groups modes by generation: 200, 210 and 250 give 2G; 300 to 304 and 310 to 320 give 3G;
        // 400 gives 4G; 500 and 501 give 5G; 900 gives WIFI; -1 and any unlisted value give OTHER.
        // For example, 302 (HSPA) yields NETWORK_TYPE_3G.
        MobileNetworkType resultType;
        switch (mobileNetType) {
            case ConnectivityManagerCompat.NETWORK_MODE_GPRS:
            case ConnectivityManagerCompat.NETWORK_MODE_EDGE:
            case ConnectivityManagerCompat.NETWORK_MODE_CDMA:
                resultType = MobileNetworkType.NETWORK_TYPE_2G;
                break;
            case ConnectivityManagerCompat.NETWORK_MODE_UMTS:
            case ConnectivityManagerCompat.NETWORK_MODE_EVDO:
            case ConnectivityManagerCompat.NETWORK_MODE_EVDO_A:
            case ConnectivityManagerCompat.NETWORK_MODE_EVDO_B:
            case ConnectivityManagerCompat.NETWORK_MODE_EHRPD:
            case ConnectivityManagerCompat.NETWORK_MODE_TD_SCDMA:
            case ConnectivityManagerCompat.NETWORK_MODE_HSDPA:
            case ConnectivityManagerCompat.NETWORK_MODE_HSPA:
            case ConnectivityManagerCompat.NETWORK_MODE_HSUPA:
            case ConnectivityManagerCompat.NETWORK_MODE_HSPA_P:
                resultType = MobileNetworkType.NETWORK_TYPE_3G;
                break;
            case ConnectivityManagerCompat.NETWORK_MODE_LTE:
                resultType = MobileNetworkType.NETWORK_TYPE_4G;
                break;
            case ConnectivityManagerCompat.NETWORK_MODE_NR_NSA:
            case ConnectivityManagerCompat.NETWORK_MODE_NR:
                // 5G SA & NSA
                resultType = MobileNetworkType.NETWORK_TYPE_5G;
                break;
            case ConnectivityManagerCompat.NETWORK_MODE_OTHER:
                resultType = MobileNetworkType.NETWORK_TYPE_OTHER;
                break;
            case ConnectivityManagerCompat.NETWORK_MODE_WIFI:
                resultType = MobileNetworkType.NETWORK_TYPE_WIFI;
                break;
            default:
                resultType = MobileNetworkType.NETWORK_TYPE_OTHER;
                break;
        }

        return resultType;
    }

    /**
     * Get selected type
     *
     * @return 2/3/4/5/wifi
     */
    public MobileNetworkType getSelectNetworkType() {
        // With no SIM in the default slot it returns OTHER; otherwise the answer comes entirely
        // from SubscriptionTool for that slot index, not from the current connection state.
        SIMCard simCard = SubscriptionTool.getDefaultSlotId(this.context);
        if (simCard == null) {
            return MobileNetworkType.NETWORK_TYPE_OTHER;
        }
        return SubscriptionTool.getSettingPreferredKeyWithSlotIndex(this.context, simCard.slotIndex);
    }

    /**
     * 按照设置的优先级网络格式顺序，返回设置使用的手机网络模式
     *
     * @return 获取蜂窝网络优先级
     */
    public int getCellularMode() {
        // Passing false skips the Wi-Fi check, so the result is a cellular mode even while Wi-Fi
        // is the active connection.
        return getDefaultNetworkMode(false);
    }

    /**
     * 获取手机网络优先级值
     *
     * @return NETWORK_MODE_LTE等优先级类型
     */
    public int getNetworkMode() {
        // Passing true lets an active Wi-Fi connection short-circuit to NETWORK_MODE_WIFI (900).
        return getDefaultNetworkMode(true);
    }

    /**
     * 按照当前状态，返回设置使用的手机网络模式
     *
     * @return NETWORK_TYPE_WIFI & Others
     */
    public MobileNetworkType getDefaultNetworkType() {
        // Same path as getNetworkMode, then grouped; an active Wi-Fi connection gives 900 and so
        // NETWORK_TYPE_WIFI.
        return networkModeConvertToMobileNetworkType(getDefaultNetworkMode(true));
    }

    /**
     * 按照设置的优先级网络格式顺序，返回设置使用的蜂窝网络模式 (2/3/4/5G Cellular)
     *
     * @return MobileNetworkType default type
     */
    public MobileNetworkType getCellularType() {
        // Wi-Fi is never reported here, since getDefaultNetworkMode(false) cannot return 900.
        return networkModeConvertToMobileNetworkType(getDefaultNetworkMode(false));
    }

    /**
     * 蜂窝网络的转换为对应NETWORK_MODE的值
     *
     * @param telephoneNetType 蜂窝网络本身值
     * @return NETWORK_MODE对应定义的值
     */
    int teleNetworkTypeConvertToNetworkMode(int telephoneNetType) {
        // The raw input is logged on every call before it is mapped.
        LogManager.i(TAG, "TelephonyManager type is: " + telephoneNetType);
        // Keys are the RIL codes above: GSM (16) and GPRS (1) both yield 200, NR (20) yields 500,
        // and UNKNOWN, IWLAN, LTE_CA and any unlisted value fall to -1. This method never returns
        // 501 or 900; the NSA mode is only added by getSubNetworkMode.
        switch (telephoneNetType) {
            case RIL_RADIO_TECHNOLOGY_GPRS:
            case RIL_RADIO_TECHNOLOGY_GSM:
                return NETWORK_MODE_GPRS;
            case RIL_RADIO_TECHNOLOGY_EDGE:
                return NETWORK_MODE_EDGE;
            case RIL_RADIO_TECHNOLOGY_IS95A:
            case RIL_RADIO_TECHNOLOGY_EVDO_0:
                return NETWORK_MODE_CDMA;
            case RIL_RADIO_TECHNOLOGY_UMTS:
                return NETWORK_MODE_UMTS;
            case RIL_RADIO_TECHNOLOGY_HSDPA:
                return NETWORK_MODE_HSUPA;
            case RIL_RADIO_TECHNOLOGY_HSUPA:
                return NETWORK_MODE_HSPA;
            case RIL_RADIO_TECHNOLOGY_EVDO_A:
                return NETWORK_MODE_HSDPA;
            case RIL_RADIO_TECHNOLOGY_IS95B:
                return NETWORK_MODE_EVDO;
            case RIL_RADIO_TECHNOLOGY_1XRTT:
                return NETWORK_MODE_EVDO_A;
            case RIL_RADIO_TECHNOLOGY_EVDO_B:
                return NETWORK_MODE_EVDO_B;
            case RIL_RADIO_TECHNOLOGY_LTE:
                return NETWORK_MODE_EHRPD;
            case RIL_RADIO_TECHNOLOGY_HSPAP:
                return NETWORK_MODE_HSPA_P;
            case RIL_RADIO_TECHNOLOGY_TD_SCDMA:
                return NETWORK_MODE_TD_SCDMA;
            case RIL_RADIO_TECHNOLOGY_EHRPD:
                return NETWORK_MODE_LTE;
            case RIL_RADIO_TECHNOLOGY_NR:
                return NETWORK_MODE_NR;
            case RIL_RADIO_TECHNOLOGY_UNKNOWN:
            case RIL_RADIO_TECHNOLOGY_IWLAN:
            case RIL_RADIO_TECHNOLOGY_LTE_CA:
            default:
                return NETWORK_MODE_OTHER;
        }
    }

    /**
     * 是否为wifi网络
     *
     * @return true is wifi
     */
    boolean isWifi() {
        // True only when an active network exists and its legacy type is TYPE_WIFI; a mobile or
        // absent active network gives false.
        NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * 手机网络类型转换
     *
     * @param telephonNetType 为从TelephonyManager中获取的网络类型
     * @return MobileNetworkType
     */
    public MobileNetworkType teleNetTypeConvertToMobileNetType(int telephonNetType) {
        // Two-stage conversion: RIL code to NETWORK_MODE, then mode to generation. For example, 16
        // (GSM) becomes 200 and then NETWORK_TYPE_2G; 18 (IWLAN) becomes -1 and then
        // NETWORK_TYPE_OTHER.
        int code = teleNetworkTypeConvertToNetworkMode(telephonNetType);
        return networkModeConvertToMobileNetworkType(code);
    }

    /**
     * 当前使用网络状态
     *
     * @return 网络状态
     */
    public NetWorkState getNetworkState() {
        // Starts as TYPE_UNKNOWN, so a missing manager, no active network, or an active legacy
        // type other than Wi-Fi or mobile all return unknown.
        NetWorkState state = NetWorkState.TYPE_UNKNOWN;

        if (this.connectivityManager == null) {
            return state;
        }

        NetworkInfo activeNetInfo = this.connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return state;
        }

        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            state = NetWorkState.TYPE_WIFI;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            state = NetWorkState.TYPE_MOBILE;
        }
        return state;
    }

    /**
     * 网络模式转换为TelephonyManager的网络类型
     *
     * @param networkType 需要转换的网络模式
     * @return TelephonyManager网络类型
     */
    public int networkModeConvertToTeleNetType(int networkType) {
        int type;
        // Reverse direction to TelephonyManager types: the GPRS mode gives NETWORK_TYPE_GSM, both
        // NR modes give NETWORK_TYPE_NR so the NSA distinction is lost, and WIFI, OTHER and any
        // unlisted value give NETWORK_TYPE_UNKNOWN.
        switch (networkType) {
            case NETWORK_MODE_CDMA:
                type = TelephonyManager.NETWORK_TYPE_CDMA;
                break;
            case NETWORK_MODE_GPRS:
                type = TelephonyManager.NETWORK_TYPE_GSM;
                break;
            case NETWORK_MODE_EDGE:
                type = TelephonyManager.NETWORK_TYPE_EDGE;
                break;
            case NETWORK_MODE_UMTS:
                type = TelephonyManager.NETWORK_TYPE_UMTS;
                break;
            case NETWORK_MODE_HSDPA:
                type = TelephonyManager.NETWORK_TYPE_HSDPA;
                break;
            case NETWORK_MODE_HSUPA:
                type = TelephonyManager.NETWORK_TYPE_HSUPA;
                break;
            case NETWORK_MODE_HSPA:
                type = TelephonyManager.NETWORK_TYPE_HSPA;
                break;
            case NETWORK_MODE_HSPA_P:
                type = TelephonyManager.NETWORK_TYPE_HSPAP;
                break;
            case NETWORK_MODE_EVDO:
                type = TelephonyManager.NETWORK_TYPE_EVDO_0;
                break;
            case NETWORK_MODE_EVDO_A:
                type = TelephonyManager.NETWORK_TYPE_EVDO_A;
                break;
            case NETWORK_MODE_EVDO_B:
                type = TelephonyManager.NETWORK_TYPE_EVDO_B;
                break;
            case NETWORK_MODE_EHRPD:
                type = TelephonyManager.NETWORK_TYPE_EHRPD;
                break;
            case NETWORK_MODE_TD_SCDMA:
                type = TelephonyManager.NETWORK_TYPE_TD_SCDMA;
                break;
            case NETWORK_MODE_LTE:
                type = TelephonyManager.NETWORK_TYPE_LTE;
                break;
            case NETWORK_MODE_NR_NSA:
            case NETWORK_MODE_NR:
                type = TelephonyManager.NETWORK_TYPE_NR;
                break;
            default:
                type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                break;
        }
        return type;
    }

    /**
     * RIL无线技术类型转为标准网络类型
     *
     * @param rilRadioTech RIL无线技术类型
     * @return 标准网络类型
     */
    public int rilRadioTechnologyToNetworkType(int rilRadioTech) {
        // Every RIL code from 1 to 20 has a case; IS95A and IS95B both give NETWORK_TYPE_CDMA, and
        // 0 or any code outside that range gives NETWORK_TYPE_UNKNOWN.
        switch (rilRadioTech) {
            case RIL_RADIO_TECHNOLOGY_EVDO_0:
                return TelephonyManager.NETWORK_TYPE_EVDO_0;
            case RIL_RADIO_TECHNOLOGY_EVDO_A:
                return TelephonyManager.NETWORK_TYPE_EVDO_A;
            case RIL_RADIO_TECHNOLOGY_EVDO_B:
                return TelephonyManager.NETWORK_TYPE_EVDO_B;
            case RIL_RADIO_TECHNOLOGY_EHRPD:
                return TelephonyManager.NETWORK_TYPE_EHRPD;
            case RIL_RADIO_TECHNOLOGY_IS95A:
            case RIL_RADIO_TECHNOLOGY_IS95B:
                return TelephonyManager.NETWORK_TYPE_CDMA;
            case RIL_RADIO_TECHNOLOGY_1XRTT:
                return TelephonyManager.NETWORK_TYPE_1xRTT;
            case RIL_RADIO_TECHNOLOGY_EDGE:
                return TelephonyManager.NETWORK_TYPE_EDGE;
            case RIL_RADIO_TECHNOLOGY_GPRS:
                return TelephonyManager.NETWORK_TYPE_GPRS;
            case RIL_RADIO_TECHNOLOGY_HSDPA:
                return TelephonyManager.NETWORK_TYPE_HSDPA;
            case RIL_RADIO_TECHNOLOGY_HSPA:
                return TelephonyManager.NETWORK_TYPE_HSPA;
            case RIL_RADIO_TECHNOLOGY_HSUPA:
                return TelephonyManager.NETWORK_TYPE_HSUPA;
            case RIL_RADIO_TECHNOLOGY_UMTS:
                return TelephonyManager.NETWORK_TYPE_UMTS;
            case RIL_RADIO_TECHNOLOGY_HSPAP:
                return TelephonyManager.NETWORK_TYPE_HSPAP;
            case RIL_RADIO_TECHNOLOGY_GSM:
                return TelephonyManager.NETWORK_TYPE_GSM;
            case RIL_RADIO_TECHNOLOGY_TD_SCDMA:
                return TelephonyManager.NETWORK_TYPE_TD_SCDMA;
            case RIL_RADIO_TECHNOLOGY_IWLAN:
                return TelephonyManager.NETWORK_TYPE_IWLAN;
            case RIL_RADIO_TECHNOLOGY_LTE:
                return TelephonyManager.NETWORK_TYPE_LTE;
            case RIL_RADIO_TECHNOLOGY_LTE_CA:
                // LTE_CA，系统隐藏的网络类型常量
                return 19;
            case RIL_RADIO_TECHNOLOGY_NR:
                return TelephonyManager.NETWORK_TYPE_NR;
            default:
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 是否为5G非独立组网
     *
     * @param anInt 標準網絡類型
     * @return true/is nsa
     */
    public boolean isNsa(int anInt) {
        // Compares with NETWORK_MODE_NR_NSA (501), so the argument has to be a NETWORK_MODE value
        // such as getNetworkMode's result; RIL codes (0 to 20) can never match.
        return anInt == NETWORK_MODE_NR_NSA;
    }

    /**
     * 獲取手機默認移動網絡模式
     *
     * @param wifiLow 是否wifi優先
     * @return 模式
     */
    private int getDefaultNetworkMode(boolean wifiLow) {
        // Checks run in a fixed order, each returning NETWORK_MODE_OTHER on failure: context, then
        // the Wi-Fi shortcut (only when wifiLow is true), then SIM presence, then a non-negative
        // default subscription id, then the telephony service.
        if (context == null) {
            return NETWORK_MODE_OTHER;
        }

        // Wi-Fi is tested before any SIM check, so a device without a SIM that is on Wi-Fi still
        // gets 900 here.
        if (wifiLow && getNetworkState() == NetWorkState.TYPE_WIFI) {
            return NETWORK_MODE_WIFI;
        }

        if (!DeviceUtil.hasSimCard()) {
            return NETWORK_MODE_OTHER;
        }

        int validSubId = SubscriptionTool.getDefaultSubId(context);
        // Negative ids mean there is no usable default subscription; zero is accepted.
        if (validSubId < 0) {
            return NETWORK_MODE_OTHER;
        }

        // 获取默认的MobileNetworkType
        TelephonyManager telephonyManager = SafeContextCompatProxy.getSystemService(context,
            Context.TELEPHONY_SERVICE);
        // The TelephonyManager is only checked for null here; the network type itself comes from
        // SubscriptionTool below.
        if (telephonyManager == null) {
            return NETWORK_MODE_OTHER;
        }

        // The subscription's network type goes to getSubNetworkMode, which may replace it with
        // 501.
        int defaultNetworkType = SubscriptionTool.getNetworkTypeCompat(context, validSubId);
        return getSubNetworkMode(validSubId, defaultNetworkType);
    }

    /**
     * 获取卡的网络模式类型
     *
     * @param validSubId         对应卡id
     * @param defaultNetworkType 网络类型
     * @return 网络模式类型
     */
    public int getSubNetworkMode(int validSubId, int defaultNetworkType) {
        // The TelephonyManagerCompat comes from the MobileInfoManager singleton rather than from
        // this instance's context, so that singleton should be initialised first.
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance()
            .getTelephonyManagerCompat();
        // The NSA test runs before the conversion, so a positive answer returns 501 whatever
        // defaultNetworkType is; otherwise the type goes through
        // teleNetworkTypeConvertToNetworkMode, where for example 20 gives 500.
        if (telephonyManagerCompat.subNetworkIsNsa(validSubId, defaultNetworkType)) {
            // 是5G非独立组网
            return ConnectivityManagerCompat.NETWORK_MODE_NR_NSA;
        }
        return teleNetworkTypeConvertToNetworkMode(defaultNetworkType);
    }
}
