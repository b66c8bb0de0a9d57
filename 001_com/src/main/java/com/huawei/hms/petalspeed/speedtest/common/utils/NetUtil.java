/*
 * Static helpers that read the device's network state through the Android connectivity, telephony,
 * Wi-Fi and traffic-stats services, mostly using the context held by ContextHolder. Many methods
 * check the context, a permission and a null service first, and return an empty string, -1,
 * NETWORK_OTHER or an empty list instead of throwing. Connection classification has two scales:
 * getNetworkType maps the active NetworkInfo to the coarse NETWORK_* codes through getMobileType,
 * and getNetworkMode maps it to the finer NetModeConstants codes through getMobileMode.
 * getCellBaseInfo takes the registered cells from getCellInfos, picks one by the default data slot
 * found by reflection, and copies its identity and signal values into a CellBaseInfo.
 * getWifiSimpleName chains getWifiInfo, the active network's extra info and the configured-network
 * list to find an SSID.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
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
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {
    /**
     * Coarse codes returned by getNetworkType; NO_NETWORK (-1) is what it returns when the context
     * is empty or there is no active network, and isNoNetwork and NetWorkHelper test for that
     * value.
     */
    public static final int NO_NETWORK = -1;

    public static final int NETWORK_WIFI = 0;

    public static final int NETWORK_5G = 1;

    public static final int NETWORK_4G = 2;

    public static final int NETWORK_3G = 3;

    public static final int NETWORK_2G = 4;

    public static final int NETWORK_OTHER = 5;

    /**
     * Shares the value 0 with NETWORK_WIFI; getMobileType uses it as its "not yet classified"
     * starting value, which cannot clash because that method only handles mobile connections.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Labels that getCellBaseInfo stores as the network type value for LTE and GSM cells.
     */
    public static final String LTE = "LTE";

    public static final String GSM = "GSM";

    public static final String BUILDEX_VERSION = "com.huawei.android.os.BuildEx$VERSION";

    private static final String TAG = "NetUtil";

    /**
     * Treated the same as ConnectivityManager.TYPE_WIFI by getNetworkType and getNetworkMode, so
     * both report such a connection as Wi-Fi.
     */
    private static final int TYPE_WIFI_P2P = 13;

    // Matches the host that follows a double slash.
    private static final Pattern HOST_PATTERN = Pattern.compile("(?<=//)([\\w-]+\\.)+\\w+");

    /**
     * Not instantiable; every member is static.
     */
    private NetUtil() {

    }

    /**
     * GetApn.
     *
     * @return String
     */
    public static String getApn() {
        // Returns "" when the permission, the service, the active network or its extra info is
        // missing; otherwise returns the extra info, which is read a second time for the result.
        Context context = ContextHolder.getContext();

        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) SafeContextCompat
                    .getSystemService(context, Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

                // if networkInfo is null.will return "".
                if (netWorkInfo == null) {
                    return "";
                }

                String extraInfo = netWorkInfo.getExtraInfo();

                if (TextUtils.isEmpty(extraInfo)) {
                    return "";
                } else {
                    // Strips every double quote, so an extra info of "\"internet\"" comes back as
                    // internet.
                    return SafeString.replace(netWorkInfo.getExtraInfo(), "\"", "");
                }
            }
        }

        return "";
    }

    /**
     * Retrieve cell information.
     */
    public static CellBaseInfo getCellBaseInfo() {
        // With no registered cells, the returned object keeps whatever defaults CellBaseInfo
        // starts with.
        CellBaseInfo info = new CellBaseInfo();

        List<CellInfo> mList = getCellInfos();
        if (mList.size() > 0) {
            CellInfo cellInfo;
            // Stays 0 below API 22, so there the first registered cell is always used.
            int defaultDataSubId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                defaultDataSubId = getDefaultDataSubId();
            }
            // The slot index is used directly as a position in the registered-cell list, and only
            // when more than one cell is registered and the index is in range. Example: two
            // registered cells with default data on slot 1 give mList.get(1); a -1 from a failed
            // lookup, or a single cell, gives mList.get(0).
            if (mList.size() > 1 && defaultDataSubId >= 0 && defaultDataSubId < mList.size()) {
                cellInfo = mList.get(defaultDataSubId);
            } else {
                cellInfo = mList.get(0);
            }
            // This branch does not return. The LTE/CDMA/GSM/WCDMA chain below is separate, and a
            // CellInfoNr matches none of its types, so the values set here are the final ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                CellIdentityNr cellIdentity = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
                // The NCI is split into ci / 256 and ci % 256, the same split as the LTE path.
                // Example: ci 1000 gives enb_id 3 and cid 232, stored as eci "1000(3-232)".
                long ci = cellIdentity.getNci();
                long enb_id = ci / 256;
                long cid = ci % 256;
                int pCi = cellIdentity.getPci();
                String mccNr = cellIdentity.getMccString();
                String mnNr = cellIdentity.getMncString();
                int tacNr = cellIdentity.getTac();
                String nrArfcn = String.valueOf(cellIdentity.getNrarfcn());
                info.setCi(String.valueOf(ci));
                // The NR-ARFCN is stored in the same earfcn field that the LTE path uses.
                info.setEarfcn(nrArfcn);
                info.setTac(String.valueOf(tacNr));
                info.setEnbId(String.valueOf(enb_id));
                info.setCellId(String.valueOf(cid));
                info.setPci(String.valueOf(pCi));
                info.setMcc(String.valueOf(mccNr));
                info.setMnc(String.valueOf(mnNr));
                info.setEci(ci + "(" + enb_id + "-" + cid + ")");
                info.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
                info.setNetworkTypeValue("NR");
            }

            // Signal values are set only on the API levels checked below. On older releases those
            // CellBaseInfo fields keep their defaults.
            if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();

                // RSRP, RSRQ and RSSNR need API 26; RSSI needs API 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    info.setRsrp(cellSignalStrengthLte.getRsrp());
                    info.setRsrq(cellSignalStrengthLte.getRsrq());
                    info.setSinr(cellSignalStrengthLte.getRssnr());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    info.setRssi(cellSignalStrengthLte.getRssi());
                }
                CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
                // The LTE cell identity is split into ci / 256 for the eNB id and ci % 256 for the
                // cell id. Example: ci 70000 gives enb_id 273 and cid 112, stored as eci
                // "70000(273-112)".
                int ci = identity.getCi();
                int enb_id = ci / 256;
                int cid = ci % 256;
                int pCi = identity.getPci();
                int mcc = identity.getMcc();
                int mn = identity.getMnc();
                int tac = identity.getTac();
                // getEarfcn needs API 24; below that the earfcn field is left unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    info.setEarfcn(String.valueOf(identity.getEarfcn()));
                }
                info.setCi(String.valueOf(ci));
                info.setTac(String.valueOf(tac));
                info.setEnbId(String.valueOf(enb_id));
                info.setCellId(String.valueOf(cid));
                info.setPci(String.valueOf(pCi));
                info.setMcc(String.valueOf(mcc));
                info.setMnc(String.valueOf(mn));
                info.setEci(ci + "(" + enb_id + "-" + cid + ")");
                info.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
                info.setNetworkTypeValue(LTE);
            } else if (cellInfo instanceof CellInfoCdma) {
                info.setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
                info.setNetworkTypeValue("CDMA");
            } else if (cellInfo instanceof CellInfoGsm) {
                // GSM cells are reported with NETWORK_TYPE_GPRS as their numeric type.
                info.setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
                info.setNetworkTypeValue(GSM);
            } else if (cellInfo instanceof CellInfoWcdma) {
                info.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
                info.setNetworkTypeValue("WCDMA");
            }
        }
        return info;
    }

    @SuppressLint("MissingPermission")
    public static List<CellInfo> getCellInfos() {
        // Never returns null. Each failure path (empty context, no location permission, no
        // service, SecurityException, empty result) returns a fresh empty list.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            // context is empty.
            return new ArrayList<>();
        }
        if (PermissionUtil.hasLocationPermission(ContextHolder.getContext())) {
            TelephonyManager mTelephonyManager = (TelephonyManager) SafeContextCompat.getSystemService(context,
                    Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                List<CellInfo> mList;
                try {
                    mList = mTelephonyManager.getAllCellInfo();
                } catch (SecurityException e) {
                    return new ArrayList<>();
                }
                List<CellInfo> tempList = new ArrayList<>();
                if (mList == null || mList.size() == 0) {
                    return new ArrayList<>();
                }
                // Keeps only registered cells, dropping null entries and unregistered ones, in the
                // order the platform returned them; getCellBaseInfo indexes into this filtered
                // list.
                for (CellInfo c : mList) {
                    if (c != null) {
                        if (c.isRegistered()) {
                            tempList.add(c);
                            continue;
                        }
                    }
                }

                return tempList;
            }
        }
        // Reached both when location permission is missing and when the service is null; the
        // empty-context path returns earlier without logging.
        LogManager.w(TAG, "systemService == null");
        return new ArrayList<>();
    }

    /**
     * Tries three hidden method names by reflection, in order, and returns -1 on any failure. The
     * first two give a subscription id, which is mapped to its slot index; the last one returns a
     * phone id, which the caller uses as the same list index.
     */
    private static Integer getDefaultDataSubId() {
        Context context = ContextHolder.getContext();
        try {
            SubscriptionManager manager = SubscriptionManager.from(context);
            // Any exception here other than a missing method, including one thrown inside
            // toSlotIndex, ends the lookup through the outer catch with -1.
            Method method = manager.getClass().getMethod("getDefaultDataSubId");
            Integer subId = (Integer) method.invoke(manager);
            return toSlotIndex(manager, subId);
        } catch (NoSuchMethodException e) {
            // Fall back to alternative method names.
            try {
                SubscriptionManager manager = SubscriptionManager.from(context);
                // Second name tried, only after the first name was not found; any failure other
                // than a missing method returns -1 here.
                Method method = manager.getClass().getMethod
                        ("getDefaultDataSubscriptionId");
                Integer subId = (Integer) method.invoke(manager);
                return toSlotIndex(manager, subId);
            } catch (NoSuchMethodException e2) {
                // Fall through to getDefaultDataPhoneId.
            } catch (Exception e6) {
                LogManager.w(TAG, "e6 Exception: " + e6.getMessage());
                return -1;
            }

            try {
                SubscriptionManager manager = SubscriptionManager.from(context);
                // Last name tried; its result is returned as is, without the slot mapping that the
                // two subscription-id paths apply.
                Method method = manager.getClass().getMethod
                        ("getDefaultDataPhoneId");
                Integer phoneId = (Integer) method.invoke(manager);
                LogManager.d(TAG, "" + (Integer) method.invoke(manager));
                return phoneId;
            } catch (NoSuchMethodException e2) {
                LogManager.w(TAG, "NoSuchMethodException Exception: " + e2.getMessage());
                return -1;
            } catch (IllegalAccessException e2) {
                LogManager.w(TAG, "IllegalAccessException Exception: " + e2.getMessage());
                return -1;
            } catch (InvocationTargetException e2) {
                LogManager.w(TAG, "InvocationTargetException Exception: " + e2.getMessage());
                return -1;
            }
        } catch (Exception e8) {
            LogManager.w(TAG, "e8 Exception: " + e8.getMessage());
            return -1;
        }
    }

    // Maps a subscription ID to its SIM slot index, or -1 when it has no active slot.
    @SuppressLint("MissingPermission")
    private static int toSlotIndex(SubscriptionManager subscriptionManager, int subId) {
        // From API 29 the static getSlotIndex is used. Below it, the active subscription's slot is
        // read, and a SecurityException from that call reaches the caller's catch-all and becomes
        // -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SubscriptionManager.getSlotIndex(subId);
        }
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfo(subId);
        return info == null ? -1 : info.getSimSlotIndex();
    }

    public static String getHomeCarrierName() {
        // Reads the SIM provider's name, while getVisitCarrierName reads the registered network's
        // operator name; the two can differ when roaming. Returns "" on an empty context or
        // missing service.
        Context context = ContextHolder.getContext();

        if (Utils.isEmpty(context)) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompat
                .getSystemService(context, Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            return telephonyManager.getSimOperatorName();
        }

        return "";
    }

    public static String getHost(String uri) {
        if (uri == null) {
            return null;
        }
        if (!uri.contains("//")) {
            return getHost("//" + uri);
        }
        Matcher matcher = HOST_PATTERN.matcher(uri);
        String result = null;
        if (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    /**
     * Get Ip Address.
     *
     * @param ping ping
     * @return String
     */
    public static String getIpByDomain(String ping) {
        String host = getHost(ping);
        if (host == null) {
            return null;
        }
        String ipStr = null;
        try {
            ipStr = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException | SecurityException | NullPointerException e) {
            LogManager.w(TAG, "ping get address occur UnknownHostException ");
        }
        return StringUtil.isEmpty(ipStr) ? null : ipStr;
    }

    /**
     * Maps the mobile subtype to a NetModeConstants code. Subtypes with no case, such as 1xRTT,
     * IDEN or unknown, stay -1. CDMA shares EDGE_MODE (210), and IWLAN is reported as WIFI_MODE
     * (900).
     */
    private static int getMobileMode(NetworkInfo networkInfo) {
        int networkType = -1;

        int subType = networkInfo.getSubtype();
        LogManager.v(TAG, "subtype is: " + subType);

        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = NetModeConstants.GPRS_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = NetModeConstants.EDGE_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = NetModeConstants.UMTS_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = NetModeConstants.EVDO_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = NetModeConstants.EVDO_A_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = NetModeConstants.EVDO_B_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = NetModeConstants.HSDPA_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = NetModeConstants.HSPA_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = NetModeConstants.HSPAP_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = NetModeConstants.HSUPA_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = NetModeConstants.EHRPD_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = NetModeConstants.LTE_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                networkType = NetModeConstants.SCDMA_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                networkType = NetModeConstants.WIFI_MODE;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                networkType = NetModeConstants.NR_MODE;
                break;
            default:
                break;
        }

        LogManager.d(TAG, "getMobileType return is: " + networkType);
        return networkType;
    }

    private static int getMobileType(NetworkInfo networkInfo) {
        // 0 (TYPE_UNKNOWN) marks a subtype not yet classified; the fallback block below replaces
        // it.
        int networkType = 0;
        int subType = networkInfo.getSubtype();
        LogManager.v(TAG, "subtype is: " + subType);

        // NR is checked before the switch; the result is the same as a switch case would give.
        if (subType == TelephonyManager.NETWORK_TYPE_NR) {
            networkType = NETWORK_5G;
        } else {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = NETWORK_4G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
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
                    break;
            }
        }

        // Example: NETWORK_TYPE_IWLAN matches no case above, stays 0 and ends here as
        // NETWORK_OTHER. The method therefore never returns 0.
        if (networkType == TYPE_UNKNOWN) {
            // Only checked from Android 7.1 (API 25).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // NETWORK_TYPE_GSM and NETWORK_TYPE_TD_SCDMA were added in API 25, hence the
                // guard. Below it, unclassified subtypes become NETWORK_OTHER.
                switch (subType) {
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
            } else {
                networkType = NETWORK_OTHER;
            }
        }
        LogManager.d(TAG, "getMobileType return is: " + networkType);
        return networkType;
    }

    /**
     * Get Network Mode.
     *
     * @return int
     */
    public static int getNetworkMode() {
        // Returns -1 on an empty context, missing permission, missing service, no active network,
        // or an active network that is neither Wi-Fi nor mobile, such as Ethernet. Example: a
        // mobile LTE connection gives 400 and Wi-Fi gives 900.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return -1;
        }

        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) SafeContextCompat.getSystemService(
                    context, Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return -1;
            }

            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

            if (netWorkInfo == null) {
                return -1;
            }

            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || netWorkInfo.getType() == TYPE_WIFI_P2P) {
                return NetModeConstants.WIFI_MODE;
            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getMobileMode(netWorkInfo);
            }
        }

        return -1;
    }

    /**
     * Get Network Type.
     *
     * @return int
     */
    public static int getNetworkType() {
        // Two different fallbacks: an empty context or no active network gives NO_NETWORK (-1),
        // while a missing permission, missing service or a type that is neither Wi-Fi nor mobile
        // gives NETWORK_OTHER. isNoNetwork and NetWorkHelper treat only -1 as disconnected.
        Context context = ContextHolder.getContext();

        // Context is empty.
        if (Utils.isEmpty(context)) {
            return NO_NETWORK;
        }

        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) SafeContextCompat.getSystemService(
                    context, Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

                if (netWorkInfo == null) {
                    return -1;
                }

                if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || netWorkInfo.getType() == TYPE_WIFI_P2P) {
                    // networkType: 0 means WiFi connect.
                    return NETWORK_WIFI;
                } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileType(netWorkInfo);
                }
            }
        }

        // Other network types, or the state could not be read.
        return NETWORK_OTHER;
    }

    /**
     * Gets the total number of bytes received by the incoming communication of the target.
     *
     * @param target UID indicating the process of the network traffic to be queried
     * @return total rx bytes
     */
    public static long getTotalRxBytes(int target) {
        // TrafficStats.UNSUPPORTED is reported as 0 rather than a negative count. The value
        // returned comes from a second call to getUidRxBytes, not the one that was compared.
        return TrafficStats.getUidRxBytes(target) == TrafficStats.UNSUPPORTED
                ? 0
                : (TrafficStats.getUidRxBytes(target));
    }

    /**
     * Gets the total number of bytes sent by the outgoing communication of the target.
     *
     * @param target UID indicating the process of the network traffic to be queried
     * @return total tx bytes
     */
    public static long getTotalTxBytes(int target) {
        // Same rule as getTotalRxBytes, applied to sent bytes.
        return TrafficStats.getUidTxBytes(target) == TrafficStats.UNSUPPORTED
                ? 0
                : TrafficStats.getUidTxBytes(target);
    }

    public static int getUid() {
        // Gives -1 when the application info is null. The held context is used without the empty
        // check that other methods apply.
        ApplicationInfo info = ContextHolder.getContext().getApplicationInfo();
        return info != null ? info.uid : -1;
    }

    public static String getVisitCarrierName() {
        // Reads the operator name of the network the device is registered on, or returns "" on an
        // empty context or missing service.
        Context context = ContextHolder.getContext();

        if (Utils.isEmpty(context)) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompat
                .getSystemService(context, Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }

        return "";
    }

    public static WifiInfo getWifiInfo(Context context) {
        // Returns null without a context or the ACCESS_WIFI_STATE permission.
        if (null == context
                || context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        WifiInfo wifiInfo = null;

        // Above API 30, the connection info is returned only when the active network has Wi-Fi
        // transport; otherwise null is returned and an error is logged. On API 30 and below,
        // getConnectionInfo is returned without checking whether Wi-Fi is the active network.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifiInfo = wifiManager.getConnectionInfo();
                    LogManager.d(TAG, "[getWifiInfo] if WifiInfo: " + wifiInfo);
                    return wifiInfo;
                }
            }
            LogManager.e(TAG, "[getWifiInfo] Failed to obtain Wi-Fi information. ");
            return null;
        } else {
            LogManager.d(TAG, "[getWifiInfo] else android.os.Build.VERSION.SDK_INT: " + android.os.Build.VERSION.SDK_INT);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo;
        }
    }

    public static String getWifiName() {
        // Only a null simple name gives the bare "Wi-Fi". The "" that getWifiSimpleName returns on
        // an empty context or missing permission gives "Wi-Fi " with a trailing space.
        String wifiName = getWifiSimpleName();

        if (wifiName == null) {
            return "Wi-Fi";
        } else {
            return "Wi-Fi " + wifiName;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getWifiSimpleName() {
        // Returns "" on an empty context, missing permission or missing WifiManager. It returns
        // null when getWifiInfo gives null and the active-network fallback is not reached.
        // Otherwise the SSID is tried first, then the active network's extra info, then the
        // configured network with the same id. Example: an SSID of "\"Home\"" returns Home.
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return "";
        }
        String wifiId = null;

        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            WifiManager wifiManager = (WifiManager) SafeContextCompat.getSystemService(context, Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = getWifiInfo(context);
                if (info != null) {
                    wifiId = info.getSSID();
                }

                // "<unknown ssid>" is the platform placeholder for a hidden SSID. equalsIgnoreCase
                // on a null wifiId is false, so a null SSID skips this fallback.
                if ("<unknown ssid>".equalsIgnoreCase(wifiId)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                    wifiId = activeNetInfo != null ? activeNetInfo.getExtraInfo() : "";
                    LogManager.d(TAG, "getWifiName wifiId=" + wifiId);
                }

                if (!TextUtils.isEmpty(wifiId)) {
                    wifiId = SafeString.replace(wifiId, "\"", "");
                } else {
                    // Only logs; the configured-network lookup below still runs.
                    if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LogManager.i(TAG, "getWifiSimpleName failed ! there is no permission that Manifest.permission.ACCESS_FINE_LOCATION " + " ");
                    }
                }

                // Needs the WifiInfo for its network id. A null configured-network list is
                // iterated as empty, null entries and null SSIDs are skipped, and if several
                // entries match, the last one wins.
                if (TextUtils.isEmpty(wifiId) && info != null) {
                    int networkId = info.getNetworkId();
                    List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                    for (WifiConfiguration wifiConfiguration : wifiConfigurations != null
                            ? wifiConfigurations : new ArrayList<WifiConfiguration>()) {
                        if (wifiConfiguration == null) {
                            continue;
                        }
                        if (wifiConfiguration.networkId == networkId) {
                            if (wifiConfiguration.SSID != null) {
                                wifiId = wifiConfiguration.SSID.replace("\"", "");
                            }
                        }
                    }
                }
                return wifiId;
            }
        }

        return "";
    }

    /**
     * Check if the current network type is 5G.
     * only available when android api level greater and equal 29.
     *
     * @param context context
     * @return boolean
     */
    public static boolean is5GConnect(Context context) {
        // True only on API 29 and later when TelephonyManager reports NETWORK_TYPE_NR. A null
        // context, an older release or a missing service gives false.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompat
                    .getSystemService(context, Context.TELEPHONY_SERVICE);

            return telephonyManager != null && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR;
        }
    }

    /**
     * Check if the current network type is 5G.
     * only available when android api level greater and equal 29.
     *
     * @param context context
     * @return boolean
     */
    public static boolean is5gConnect(Context context) {
        // Same result as is5GConnect, but it looks up the service before checking the API level.
        if (context == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompat
                .getSystemService(context, Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        return telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR;
    }

    /**
     * Check network is mobile active.
     *
     * @return boolean
     */
    public static boolean isMobileActive() {
        // Checks only the active network's type, so any mobile subtype counts; no active network
        // gives false. The held context is used without an empty check.
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Check if no network.
     */
    public static boolean isNoNetwork() {
        // True only for getNetworkType's -1, that is, an empty context or no active network. A
        // missing permission gives NETWORK_OTHER, so it reads as false.
        return (getNetworkType() == -1);
    }

    /**
     * Check if the Wi-Fi.
     *
     * @return boolean
     */
    public static boolean isWiFI() {
        // Also true for a TYPE_WIFI_P2P active network, since getNetworkType maps both to
        // NETWORK_WIFI.
        return getNetworkType() == NETWORK_WIFI;
    }

    /**
     * Check if the current network type is Wi-Fi.
     *
     * @return boolean
     */
    public static boolean isWifi() {
        // Same check as isWiFI.
        return (getNetworkType() == NETWORK_WIFI);
    }

    /**
     * Get the state of the Wi-Fi.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifiEnable(Context context) {
        // Reports whether the Wi-Fi radio is on, not whether it is connected; a null context or
        // missing WifiManager defaults to true.
        if (context == null) {
            return true;
        }
        WifiManager wifi = (WifiManager) SafeContextCompat.getSystemService(
                context, Context.WIFI_SERVICE);
        if (wifi != null) {
            return wifi.isWifiEnabled();
        }
        return true;
    }

    /**
     * Finer codes read only by getMobileMode and getNetworkMode, grouped by hundreds: 2xx for 2G,
     * 3xx for 3G, 400 for LTE, 5xx for NR and 900 for Wi-Fi.
     */
    private static final class NetModeConstants {
        private static final int GPRS_MODE = 200;

        private static final int EDGE_MODE = 210;

        private static final int UMTS_MODE = 300;

        private static final int EVDO_MODE = 310;

        private static final int EVDO_A_MODE = 311;

        private static final int EVDO_B_MODE = 312;

        private static final int EHRPD_MODE = 313;

        private static final int HSDPA_MODE = 301;

        private static final int HSUPA_MODE = 303;

        private static final int HSPA_MODE = 302;

        private static final int HSPAP_MODE = 304;

        /**
         * Same value as EDGE_MODE; getMobileMode maps CDMA to EDGE_MODE, so either way CDMA reads
         * as 210.
         */
        private static final int CDMA_MODE = 210;

        private static final int LTE_MODE = 400;

        private static final int NR_MODE = 500;

        private static final int NSA_MODE = 501;

        /**
         * Unknown network type.
         */
        private static final int UNKNOWN_MODE = -1;

        /**
         * WiFi network type.
         */
        private static final int WIFI_MODE = 900;

        private static final int SCDMA_MODE = 320;
    }
}
