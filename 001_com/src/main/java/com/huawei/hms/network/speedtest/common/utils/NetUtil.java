/*
 * Reports the device's connection and cellular details from Android system services, reached
 * through ContextHolder.getContext(). It covers the active network class as one of the NETWORK_*
 * codes, the registered cell's identity and LTE signal values, the Wi-Fi SSID, the APN, per-UID
 * traffic counters and the app's own UID. getNetworkType is the hub: isNoNetwork, isWifi and
 * isWiFI each call it afresh, and for mobile links it defers to getMobileType, which prefers a
 * vendor radio type from getHwNetworkType and falls back to the platform subtype. getCellBaseInfo
 * combines getCellInfos with getDefaultDataSubId to choose which registered cell to describe. A
 * missing context and most failures are logged or turned into fallback values such as -1, an empty
 * string or NO_NETWORK.
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.android.telephony.ServiceStateEx;
import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取网络类型工具类
 *
 */
public class NetUtil {

    /**
     * 网络对齐5G标志
     */
    public static final int NETWORK_5G = 1;

    /**
     * 网络对齐4G标志
     */
    public static final int NETWORK_4G = 2;

    /**
     * 网络对齐3G标志
     */
    public static final int NETWORK_3G = 3;

    /**
     * 网络对齐2G标志
     */
    public static final int NETWORK_2G = 4;

    /**
     * 网络对齐wifi标志
     */
    public static final int NETWORK_WIFI = 0;

    /**
     * 网络对齐other标志
     */
    public static final int NETWORK_OTHER = 5;

    /**
     * 网络对齐无网络标志
     */
    public static final int NO_NETWORK = -1;
    /**
     * WIFI点对点网络
     */
    private static final int TYPE_WIFI_P2P = 13;
    /**
     * 未知网络
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * BUILDEX_VERSION
     */
    public static final String BUILDEX_VERSION = "com.huawei.android.os.BuildEx$VERSION";

    /**
     * 移动网络类型枚举类型
     */
    public static final String LTE = "LTE";
    /**
     * Same text as the labels getCellBaseInfo stores for LTE and GSM cells.
     */
    public static final String GSM = "GSM";

    private static final String TAG = "NetUtil";

    private NetUtil() {

    }

    /**
     * get apn name
     */
    public static String getApn() {
        // Returns the active network's extra info with double quotes removed, e.g. "\"internet\""
        // becomes internet. No context, no active network or empty extra info gives an empty
        // string.
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "";
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(networkInfo.getExtraInfo())) {
            return "";
        } else {
            return networkInfo.getExtraInfo().replace("\"", "");
        }
    }

    /**
     * 获取基站信息
     *
     * @return 基站信息CellBaseInfo
     */
    public static CellBaseInfo getCellBaseInfo() {
        // Starts from a fresh CellBaseInfo and fills it only when a registered cell exists. With
        // no registered cells the object is returned as constructed.
        CellBaseInfo result = new CellBaseInfo();
        List<CellInfo> cellInfos = getCellInfos();
        if (cellInfos.size() > 0) {
            // 获取默认卡序号
            int slotIndex = getDefaultDataSubId();
            CellInfo cellInfo;
            // A cell is picked by slot index only when several cells are registered and the index
            // is in range, which treats list position as the SIM slot. For example, two cells with
            // default data slot 1 select the second, while slot -1 or a single cell selects the
            // first.
            if (cellInfos.size() > 1 && slotIndex >= 0 && slotIndex < cellInfos.size()) {
                cellInfo = cellInfos.get(slotIndex);
            } else {
                cellInfo = cellInfos.get(0);
            }
            // NR identity is read only from Android Q on, where CellInfoNr exists. A CellInfoNr
            // cell matches none of the later instanceof branches, so these values are not
            // overwritten.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                CellIdentityNr cellIdentityNr = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
                long nci = cellIdentityNr.getNci();
                // The NCI is split as nci / 256 and nci % 256 and stored as base station and cell
                // id. For example, nci 1000 gives 3 and 232, and the ECI text "1000(3-232)".
                long eNBID = (long) (nci / 256L);
                long cellId = (long) (nci % 256L);
                int pci = cellIdentityNr.getPci();
                String mcc = cellIdentityNr.getMccString();
                String mnc = cellIdentityNr.getMncString();
                int networkType = TelephonyManager.NETWORK_TYPE_NR;
                int tac = cellIdentityNr.getTac();
                String earfcn = String.valueOf(cellIdentityNr.getNrarfcn());
                // 小区的PCI信息
                result.setCi(String.valueOf(nci));
                // 频点
                result.setEarfcn(earfcn);
                // 跟踪区域码
                result.setTac(String.valueOf(tac));
                // 基站
                result.setEnbId(String.valueOf(eNBID));
                // 小区Id
                result.setCellId(String.valueOf(cellId));
                // 小区PCI
                result.setPci(String.valueOf(pci));
                // MCC
                result.setMcc(String.valueOf(mcc));
                // MNC
                result.setMnc(String.valueOf(mnc));
                // ECI
                result.setEci(nci + "(" + eNBID + "-" + cellId + ")");
                // 网络类型
                result.setNetworkType(networkType);
                result.setNetworkTypeValue("NR");
            }
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte;
                cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();

                // RSRP, RSRQ and RSSNR (stored as sinr) are set only from Android O on, and RSSI
                // only from Q on. On older releases those fields are not set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result.setRsrp(cellSignalStrengthLte.getRsrp());
                    result.setRsrq(cellSignalStrengthLte.getRsrq());
                    // background noise
                    result.setSinr(cellSignalStrengthLte.getRssnr());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result.setRssi(cellSignalStrengthLte.getRssi());
                }
                CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                int ci = cellIdentityLte.getCi();
                // Same split as the NR branch: ci 70000 gives 273 as eNB id and 112 as cell id, so
                // the ECI reads "70000(273-112)".
                int eNBID = (int) (ci / 256);
                int cellId = ci % 256;
                int pci = cellIdentityLte.getPci();
                int mcc = cellIdentityLte.getMcc();
                int mnc = cellIdentityLte.getMnc();
                int tac = cellIdentityLte.getTac();
                String earfcn = String.valueOf(cellIdentityLte.getEarfcn());
                // 小区的PCI信息
                result.setCi(String.valueOf(ci));
                // 频点
                result.setEarfcn(earfcn);
                // 跟踪区域码
                result.setTac(String.valueOf(tac));
                // 基站
                result.setEnbId(String.valueOf(eNBID));
                // 小区Id
                result.setCellId(String.valueOf(cellId));
                // 小区PCI
                result.setPci(String.valueOf(pci));
                // MCC
                result.setMcc(String.valueOf(mcc));
                // MNC
                result.setMnc(String.valueOf(mnc));
                // ECI
                result.setEci(ci + "(" + eNBID + "-" + cellId + ")");
                // 网络类型
                result.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
                result.setNetworkTypeValue("LTE");
            } else if (cellInfo instanceof CellInfoCdma) {
                // CDMA, GSM and WCDMA cells record only a network type and its label. No identity
                // or signal values are read for them.
                result.setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
                result.setNetworkTypeValue("CDMA");
            } else if (cellInfo instanceof CellInfoGsm) {
                result.setNetworkType(1);
                result.setNetworkTypeValue("GSM");
            } else if (cellInfo instanceof CellInfoWcdma) {
                result.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
                result.setNetworkTypeValue("WCDMA");
            }
        }
        return result;
    }

    /**
     * get all cell info list
     */
    @SuppressLint("MissingPermission")
    public static List<CellInfo> getCellInfos() {
        // Returns only non-null cells that report themselves registered, in the platform's order.
        // A missing context, an exception from the telephony call (logged), or a null or empty
        // platform list all give a new empty list.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return new ArrayList<>();
        }
        List<CellInfo> cellInfos = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            cellInfos = telephonyManager.getAllCellInfo();
        } catch (Exception exception) {
            LogManager.w(TAG, "getCellInfos Exception: " + exception.getMessage());
        }
        List<CellInfo> resultList = new ArrayList<>();
        if (cellInfos == null || cellInfos.size() == 0) {
            return new ArrayList<>();
        }
        for (CellInfo cellInfo : cellInfos) {
            if (cellInfo != null && cellInfo.isRegistered()) {
                resultList.add(cellInfo);
            }
        }
        return resultList;
    }

    // 获取默认卡序号
    private static Integer getDefaultDataSubId() {
        // Looks up the default data subscription by reflection, trying getDefaultDataSubId, then
        // getDefaultDataSubscriptionId, then getDefaultDataPhoneId. It moves to the next name only
        // when the previous one throws NoSuchMethodException. The first two results are
        // subscription ids and go through toSlotIndex; the phone id from the third is used
        // directly as the index. Reflection and invocation failures are logged and leave -1.
        Integer slotIndex = -1;
        Context context = ContextHolder.getContext();
        try {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            Class<?>[] parameterTypes = {};
            Object[] args = {};
            Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubId", parameterTypes);
            slotIndex = toSlotIndex(subscriptionManager, (Integer) method.invoke(subscriptionManager, args));

            return slotIndex;

        } catch (NoSuchMethodException noSuchMethodException) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                Class<?>[] parameterTypes = {};
                Object[] args = {};
                Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubscriptionId",
                        parameterTypes);
                return toSlotIndex(subscriptionManager, (Integer) method.invoke(subscriptionManager, args));
            } catch (NoSuchMethodException noSuchSubscriptionIdMethod) {
                try {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                    Class<?>[] parameterTypes = {};
                    Object[] args = {};
                    Method method = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId",
                            parameterTypes);
                    Integer phoneId = (Integer) method.invoke(subscriptionManager, args);
                    LogManager.d(TAG, "" + method.invoke(subscriptionManager, args));
                    slotIndex = phoneId;

                } catch (NoSuchMethodException e) {
                    LogManager.w(TAG, "NoSuchMethodException Exception: " + e.getMessage());
                } catch (IllegalAccessException e) {
                    LogManager.w(TAG, "IllegalAccessException Exception: " + e.getMessage());
                } catch (InvocationTargetException e) {
                    LogManager.w(TAG, "InvocationTargetException Exception: " + e.getMessage());
                }
            } catch (Exception e6) {
                LogManager.w(TAG, "e6 Exception: " + e6.getMessage());
            }
        } catch (Exception e8) {
            LogManager.w(TAG, "e8 Exception: " + e8.getMessage());
        }
        return slotIndex;
    }

    // Maps a subscription ID to its SIM slot index, or -1 when it has no active slot.
    @SuppressLint("MissingPermission")
    private static int toSlotIndex(SubscriptionManager subscriptionManager, int subId) {
        // From Q on, the static SubscriptionManager.getSlotIndex is used. Earlier releases go
        // through the active subscription info, which is null for an id with no active
        // subscription.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SubscriptionManager.getSlotIndex(subId);
        }
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfo(subId);
        return info == null ? -1 : info.getSimSlotIndex();
    }

    private static int getHwNetworkType(Context context) {
        // Yields a vendor-reported radio technology, or NETWORK_TYPE_UNKNOWN so that getMobileType
        // falls back to the platform subtype. BuildEx is touched only after
        // ReflectionUtils.checkCompatible accepts the BUILDEX_VERSION class name. ServiceStateEx
        // is called only when BuildEx's SDK level is at least 21. A missing permission, method or
        // class is caught and logged, and the result stays unknown.
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (!ReflectionUtils.checkCompatible(BUILDEX_VERSION)) {
            return networkType;
        }
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                try {
                    if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
                        ServiceState serviceState = tm.getServiceState();
                        if (serviceState != null) {
                            networkType = ServiceStateEx.getConfigRadioTechnology(serviceState);
                        }
                    }
                } catch (SecurityException e) {
                    LogManager.w(TAG, "requires permission maybe missing.");
                } catch (NoSuchMethodError e) {
                    LogManager.w(TAG, "NoSuchMethodError occur in method getHwNetworkType.");
                } catch (NoClassDefFoundError e) {
                    LogManager.w(TAG, "NoClassDefFoundError occur in method getHwNetworkType.");
                }
            }
        }
        return networkType;
    }

    private static int getMobileType(NetworkInfo networkInfo) {
        // 获取华为定制类型
        Context context = ContextHolder.getContext();
        int networkCustomType = getHwNetworkType(context);
        LogManager.v(TAG, "getHwNetworkType return is: " + networkCustomType);
        // 获取系统native类型
        if (networkCustomType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            networkCustomType = networkInfo.getSubtype();
        }
        int networkType;
        // Maps the raw radio type to a generation code, e.g. NETWORK_TYPE_LTE gives NETWORK_4G (2)
        // and NETWORK_TYPE_HSPAP gives NETWORK_3G (3). TYPE_UNKNOWN is only a placeholder here,
        // because the later checks always replace it. As a result this method never returns 0 and
        // cannot be mistaken for NETWORK_WIFI.
        switch (networkCustomType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                networkType = NETWORK_5G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = NETWORK_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = NETWORK_2G;
                break;
            default:
                networkType = TYPE_UNKNOWN;
                break;
        }
        // GSM and TD_SCDMA are mapped only from N_MR1 on. Every remaining type becomes
        // NETWORK_OTHER.
        if (networkType == TYPE_UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            switch (networkCustomType) {
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkType = NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkType = NETWORK_3G;
                    break;
                default:
                    networkType = NETWORK_OTHER;
                    break;
            }
        }
        if (networkType == TYPE_UNKNOWN) {
            networkType = NETWORK_OTHER;
        }
        LogManager.d(TAG, "getMobileType return is: " + networkType);
        return networkType;
    }

    /**
     * get the network state
     */
    public static int getNetworkType() {
        // Classifies the active network: ConnectivityManager.TYPE_WIFI and TYPE_WIFI_P2P give
        // NETWORK_WIFI, mobile goes through getMobileType, and any other type gives NETWORK_OTHER.
        // No context or no active network gives NO_NETWORK.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return NO_NETWORK;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NO_NETWORK;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == TYPE_WIFI_P2P) {
            return NETWORK_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileType(networkInfo);
        }
        return NETWORK_OTHER;
    }

    /**
     * getTotalRxBytes
     *
     * @param uid uid
     */
    public static long getTotalRxBytes(int uid) {
        // Returns the UID's received byte count, with TrafficStats.UNSUPPORTED turned into 0. The
        // counter is read twice, and a supported value comes from the second read.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : TrafficStats.getUidRxBytes(uid);
    }

    /**
     * getTotalTxBytes
     *
     * @param uid uid
     */
    public static long getTotalTxBytes(int uid) {
        // Transmit counterpart of getTotalRxBytes, with the same UNSUPPORTED-to-0 rule.
        return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : TrafficStats.getUidTxBytes(uid);
    }

    public static int getUid() {
        // Finds this app's UID by matching its application process name against the running
        // processes; the first match wins. No context, no match, or any exception (a null process
        // list included) leaves -1.
        Context context = ContextHolder.getContext();
        if (context == null) {
            return -1;
        }
        int uId = -1;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ApplicationInfo applicationInfo = ContextHolder.getContext().getApplicationInfo();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                    activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {
                if (appProcessInfo.processName != null
                        && appProcessInfo.processName.equals(applicationInfo.processName)) {
                    uId = appProcessInfo.uid;
                    break;
                }
            }
        } catch (Exception exception) {
            LogManager.w(TAG, "getUId Exception: " + exception.getMessage());
        }
        return uId;
    }

    public static String getWifiName() {
        // Prefixes the SSID with "Wi-Fi ". A null SSID gives just "Wi-Fi", while an empty one, as
        // returned without a context, gives "Wi-Fi " with a trailing space.
        String wifiName = getWifiSimpleName();
        if (wifiName == null) {
            return "Wi-Fi";
        } else {
            return "Wi-Fi " + wifiName;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSimpleName() {
        // Returns the connected SSID without quotes, e.g. "\"Home\"" becomes Home. When the
        // platform reports "<unknown ssid>", the active network's extra info is used instead, or
        // an empty string when there is no active network. The result can be null when the
        // connection info, its SSID or the fallback extra info is null.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = null;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            ssid = connectionInfo.getSSID();
        }
        if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ssid = "";
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                ssid = networkInfo.getExtraInfo();
            }
            LogManager.d(TAG, "getWifiName wifiId=" + ssid);
        }
        if (!TextUtils.isEmpty(ssid)) {
            ssid = ssid.replaceAll("\"", "");
        }
        return ssid;
    }

    public static boolean is5GConnect(Context context) {
        // True only from Android Q on, when the telephony service's getNetworkType reports
        // NETWORK_TYPE_NR. This is the same check as is5gConnect.
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        } else {
            return tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR;
        }
    }

    // 判断是否5G网络
    public static boolean is5gConnect(Context context) {
        // A null context or a release before Q gives false without calling getNetworkType.
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        } else {
            return tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR;
        }
    }

    /**
     * isNoNetwork
     */
    public static boolean isNoNetwork() {
        // Each of these checks calls getNetworkType afresh, so two calls can disagree if the
        // connection changes between them.
        int networkType = getNetworkType();
        return networkType == NO_NETWORK;
    }

    /**
     * Same result as isWifi.
     */
    public static boolean isWiFI() {
        int networkType = getNetworkType();
        return networkType == NETWORK_WIFI;
    }

    /**
     * is Wifi
     */
    public static boolean isWifi() {
        // True for Wi-Fi and Wi-Fi peer-to-peer links alike, since getNetworkType maps both to
        // NETWORK_WIFI.
        int networkType = getNetworkType();
        return networkType == NETWORK_WIFI;
    }

}
