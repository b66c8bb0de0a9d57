/*
 * Reads the device's current network state through Android system services, using the Context held
 * by SdkCacheData. It covers the active connection type and APN, the registered serving cell's
 * identity and signal values, the default data SIM slot, the Wi-Fi SSID, per-uid traffic counters
 * and a grid ID from the last known location. Most methods fetch the cached Context first and
 * return a neutral value ("", -1, 0, null or NO_NETWORK) when it is absent. getNetworkType
 * classifies the active NetworkInfo and delegates mobile subtypes to getMobileType; getNetWorkName
 * turns those codes into labels. getCellBaseInfo picks one cell from getCellInfos, using the slot
 * index from getDefaultDataSubId.
 */
package com.huawei.speedtestsdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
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

import androidx.core.content.ContextCompat;

import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.speedtestsdk.beans.CellBaseInfo;
import com.huawei.speedtestsdk.cache.SdkCacheData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络工具类
 *
 */
public class NetUtil {
    private static final String TAG = "NetUtil";
    /**
     * Labels that getCellBaseInfo stores through setNetworkTypeValue for LTE and GSM cells.
     */
    public static final String LTE = "LTE";
    public static final String GSM = "GSM";
    /**
     * Codes returned by getNetworkType and getMobileType; getNetWorkName gives a label only for 1
     * to 4, and SimOperatorUtil compares against NETWORK_WIFI.
     */
    public static final int NO_NETWORK = -1; // 无可用网络
    public static final int NETWORK_WIFI = 0; // Wifi网络
    public static final int NETWORK_5G = 1; // 5G网络
    public static final int NETWORK_4G = 2; // 4G网络
    public static final int NETWORK_3G = 3; // 3G网络
    public static final int NETWORK_2G = 4; // 2G网络
    public static final int NETWORK_OTHER = 5; // 其他未知网络

    /**
     * Only static helpers, so no instances are created.
     */
    private NetUtil() {
    }

    /**
     * 获取接入点名字
     *
     * @return 接入点名称
     */
    public static String getApn() {
        // Returns "" when there is no context or no active network, "无" when the network has no
        // extra info, and otherwise the extra info with every double quote removed.
        Context context = SdkCacheData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String apnName;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(networkInfo.getExtraInfo())) {
            apnName = "无";
        } else {
            apnName = networkInfo.getExtraInfo().replace("\"", "");
        }
        return apnName;
    }

    /**
     * @return CellBaseInfo
     */
    public static CellBaseInfo getCellBaseInfo() {
        // Returned as a fresh, unfilled CellBaseInfo when no registered cell is found.
        CellBaseInfo cellBaseInfo = new CellBaseInfo();
        List<CellInfo> cellInfos = getCellInfos();
        if (cellInfos == null || cellInfos.size() <= 0) {
            return cellBaseInfo;
        }
        // A slot index (or -1), used below as a position in the list of registered cells.
        int defaultDataSubId = getDefaultDataSubId();
        CellInfo cellInfo;
        // 默认数据卡的下标无效时取第一个小区
        if (cellInfos.size() > 1 && defaultDataSubId >= 0 && defaultDataSubId < cellInfos.size()) {
            cellInfo = cellInfos.get(defaultDataSubId);
        } else {
            cellInfo = cellInfos.get(0);
        }
        String earfcn;
        int rssi;
        int tac;
        // CellInfoNr and its getters exist only from Android Q, hence the version guard; an NR
        // cell matches none of the branches below, so the values set here are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
            CellIdentityNr cellIdentityNr = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            //nrarfcn is the ARFCN of the nr cell
            int nrarfcn = cellIdentityNr.getNrarfcn();
            //nci is the NCI of the cell
            long nrCi = cellIdentityNr.getNci();
            //nci / 256 is the gNB ID of the NR cell
            long enb = nrCi / 256;
            //cell ID is the nci%256
            long cellid = nrCi % 256;
            //phisicalCellID is the pci of NR cell
            int phisicalCellID = cellIdentityNr.getPci();
            //mcc is the mcc
            String mcc = cellIdentityNr.getMccString();
            // mnc is the mnc
            String mnc = cellIdentityNr.getMncString();
            tac = cellIdentityNr.getTac();
            earfcn = String.valueOf(nrarfcn);
            cellBaseInfo.setCi(String.valueOf(nrCi));
            cellBaseInfo.setEarfcn(earfcn);
            cellBaseInfo.setTAC(String.valueOf(tac));
            cellBaseInfo.setEnbId(String.valueOf(enb));
            cellBaseInfo.setCellId(String.valueOf(cellid));
            cellBaseInfo.setPci(String.valueOf(phisicalCellID));
            // getMccString and getMncString can return null, which String.valueOf turns into the
            // text "null".
            cellBaseInfo.setMcc(String.valueOf(mcc));
            cellBaseInfo.setMnc(String.valueOf(mnc));
            // Example: nci 1000 gives gNB 3 and cell 232, stored as "1000(3-232)".
            cellBaseInfo.setEci(String.valueOf(nrCi + "(" + enb + "-" + cellid + ")"));
            cellBaseInfo.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
            cellBaseInfo.setNetworkTypeValue("NR");
        }

        if (cellInfo instanceof CellInfoLte) {
            CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
            // getRsrp, getRsrq and getRssnr need API 26; the rssi variable is reused to hold each
            // value in turn before it is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rssi = cellSignalStrengthLte.getRsrp();
                cellBaseInfo.setRSRP(rssi);
                rssi = cellSignalStrengthLte.getRsrq();
                cellBaseInfo.setRSRQ(rssi);
                rssi = cellSignalStrengthLte.getRssnr();
                cellBaseInfo.setSINR(rssi);
            }
            // getRssi is available only from Android Q, so on older systems RSSI is left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Set RSSI (dBm)
                rssi = cellSignalStrengthLte.getRssi();
                cellBaseInfo.setRSSI(rssi);
            }
            CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();

            //phisicalCellID is the physical cell ID(PCI) of the LTE cell
            int phisicalCellID = cellIdentityLte.getPci();
            //mcc is the mobile country code of the LTE cell
            int mcc_lte = cellIdentityLte.getMcc();
            // mnc is the mobile network code
            int mnc_lte = cellIdentityLte.getMnc();
            tac = cellIdentityLte.getTac();
            earfcn = String.valueOf(cellIdentityLte.getEarfcn());
            int ci = cellIdentityLte.getCi();// 获取lte cellID, 注意：ci=256*enbid+cellid; 由此，计算获得enbid
            int enb = ci / 256;//计算获得enbid
            int cellid = ci % 256;//计算获得cellid

            cellBaseInfo.setCi(String.valueOf(ci));
            cellBaseInfo.setEarfcn(earfcn);
            cellBaseInfo.setTAC(String.valueOf(tac));
            cellBaseInfo.setEnbId(String.valueOf(enb));
            cellBaseInfo.setCellId(String.valueOf(cellid));
            cellBaseInfo.setPci(String.valueOf(phisicalCellID));
            cellBaseInfo.setMcc(String.valueOf(mcc_lte));
            cellBaseInfo.setMnc(String.valueOf(mnc_lte));
            // Example: ci 70000 gives enbId 273 and cellId 112 (273*256 = 69888), stored as
            // "70000(273-112)".
            cellBaseInfo.setEci(ci + "(" + enb + "-" + cellid + ")");
            // NETWORK_TYPE_LTE is written together with the "LTE" label; the branches below write
            // plain numbers (4, 1, 2) instead of named constants.
            cellBaseInfo.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            cellBaseInfo.setNetworkTypeValue(LTE);

        } else if (cellInfo instanceof CellInfoCdma) {
            ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
            // For CDMA only the type code and label are filled in; identity and signal fields keep
            // whatever CellBaseInfo starts with.
            cellBaseInfo.setNetworkType(4);
            cellBaseInfo.setNetworkTypeValue("CDMA");

        } else if (cellInfo instanceof CellInfoGsm) {
            ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
            ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
            ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
            ((CellInfoGsm) cellInfo).getCellIdentity().getArfcn();
            ((CellInfoGsm) cellInfo).getCellIdentity().getBsic();

            ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
            ((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel();

            // As with CDMA, a GSM cell yields only type code 1 and the GSM label.
            cellBaseInfo.setNetworkType(1);

            cellBaseInfo.setNetworkTypeValue(GSM);
        } else if (cellInfo instanceof CellInfoWcdma) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
            }
            // WCDMA likewise yields only type code 2 and its label.
            cellBaseInfo.setNetworkType(2);
            cellBaseInfo.setNetworkTypeValue("WCDMA");
        }
        return cellBaseInfo;
    }

    /**
     * Never returns null: an empty list comes back on a missing context, a failing query, or a
     * null or empty cell list, so callers only need a size check.
     */
    private static List<CellInfo> getCellInfos() {
        Context context = SdkCacheData.getInstance().getContext();
        if (EmptyUtil.isEmpty(context)) {
            return new ArrayList<>();
        }
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        List<CellInfo> cellInfos = null;
        try {
            // getAllCellInfo can throw, for example a SecurityException without location
            // permission; the exception is printed and the null result then leads to an empty
            // list.
            cellInfos = telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CellInfo> registeredCellInfos = new ArrayList<>();
        if (cellInfos == null || cellInfos.size() == 0) {
            return new ArrayList<>();
        } else {
            for (CellInfo cellInfo : cellInfos) {
                if (cellInfo != null) {
                    // Only cells the device is registered on are kept, and neighbouring cells are
                    // dropped, so the list usually holds one entry per active SIM.
                    if (cellInfo.isRegistered()) {
                        registeredCellInfos.add(cellInfo);
                    }
                }
            }
        }
        return registeredCellInfos;
    }

    /**
     * @return 默认数据卡的卡槽序号，获取失败时为-1
     */
    public static Integer getDefaultDataSubId() {
        // Despite the name, the result is a SIM slot index, or -1 when the context is missing, the
        // API level is below 22, or every lookup fails.
        Context context = SdkCacheData.getInstance().getContext();
        Integer dataSubId = -1;
        if (context == null) {
            return dataSubId;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager;
                subscriptionManager = SubscriptionManager.from(context);

                // The first method name is looked up by reflection, and its subscription ID is
                // converted to a slot index.
                Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubId");
                if (method != null) {
                    // invoke returns an Integer, which the cast unboxes; a SecurityException from
                    // toSlotIndex lands in the last catch below and leaves -1.
                    dataSubId = toSlotIndex(subscriptionManager, (int) method.invoke(subscriptionManager));
                }
            }
        } catch (NoSuchMethodException e) {
            // Reached only when the first name does not exist; a second method name is tried and
            // converted the same way.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SubscriptionManager subscriptionManager;
                    subscriptionManager = SubscriptionManager.from(context);

                    Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubscriptionId");
                    if (method != null) {
                        dataSubId = toSlotIndex(subscriptionManager, (int) method.invoke(subscriptionManager));
                    }
                }
            } catch (NoSuchMethodException e1) {
                // Third attempt, made only when both earlier names are missing; this one yields a
                // phone ID that is used directly, with no slot conversion.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SubscriptionManager subscriptionManager;
                        subscriptionManager = SubscriptionManager.from(context);

                        Method method = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId");
                        if (method != null) {
                            int phoneId = (int) method.invoke(subscriptionManager);
                            dataSubId = phoneId;
                            LogUtil.logE("", "" + (int) method.invoke(subscriptionManager));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            // Invocation or permission failures in the first attempt end here without trying the
            // fallbacks, so the result stays -1.
            e.printStackTrace();
        }
        return dataSubId;
    }

    // Maps a subscription ID to its SIM slot index, or -1 when it has no active slot.
    private static int toSlotIndex(SubscriptionManager subscriptionManager, int subId) {
        // From Q the static getSlotIndex does the mapping; before that the active SubscriptionInfo
        // is looked up, which needs phone-state permission, and null becomes -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SubscriptionManager.getSlotIndex(subId);
        }
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfo(subId);
        return info == null ? -1 : info.getSimSlotIndex();
    }

    /**
     * @return long
     */
    public static long getGeoId() {
        // Returns 0 when there is no context, no location permission or no cached location fix.
        long geoID = 0l;
        Context context = SdkCacheData.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse location permission is enough; 0 is returned only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // The passive provider only gives a fix that another app or provider already obtained; no
        // new location request is made.
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (lastKnownLocation != null) {
            double lon = lastKnownLocation.getLongitude();
            double lat = lastKnownLocation.getLatitude();

            GridEncodeUtil gridEncodeUtil = GridEncodeUtil.getInstance();
            // The static initializer runs on every call with (0, 20) before encoding; getRowCol
            // calls it with (0, 100), so each method sets its own arguments first.
            GridEncodeUtil.initByLatitude(0, 20);
            geoID = gridEncodeUtil.lonLat2FullGeoID(lon, lat);
        }
        return geoID;
    }

    /**
     * 获取移动网络类型
     *
     * @param info 网络信息
     * @return 2G/3G/4G/5G/Other
     */
    private static int getMobileType(NetworkInfo info) {
        // Only the listed subtypes are classified; any other subtype, such as HSPA or 1xRTT,
        // returns NETWORK_OTHER.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
            case TelephonyManager
                    .NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                return NETWORK_3G;
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * @return String value 5g or 4g or 3g or 2g or ""
     */
    public static String getNetWorkName() {

        // Wi-Fi, no network and unknown networks all map to "", so an empty result does not tell
        // them apart.
        int networkType = getNetworkType();
        switch (networkType) {
            case NETWORK_5G:
                return "5G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            case NO_NETWORK:
            case NETWORK_WIFI:
            case NETWORK_OTHER:
            default:
                return "";
        }
    }

    public static String getNetworkNr() {
        // The key "NrType" is passed to the diagnosis API and its string is returned unchanged.
        String type = NetworkDiagnosisAPI.collectingIndependentIndicator("NrType");
        return type;
    }

    /**
     * 获取网络类型
     *
     * @return NO_NETWORK/NETWORK_WIFI/NETWORK_5G/NETWORK_4G/NETWORK_3G/NETWORK_2G/NETWORK_OTHER
     */
    public static int getNetworkType() {
        // Only the active default network is examined; Wi-Fi is checked before mobile, and other
        // transports such as Ethernet or VPN return NETWORK_OTHER.
        Context context = SdkCacheData.getInstance().getContext();
        if (EmptyUtil.isEmpty(context)) {
            return NO_NETWORK;
        }
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // 未联网
        if (networkInfo == null) {
            return NO_NETWORK;
        }

        // WIFI网络
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }

        // 移动网络
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileType(networkInfo);
        }

        // 其它未知网络
        return NETWORK_OTHER;
    }

    /**
     * @return int[]
     */
    public static int[] getRowCol() {
        // Returns null when location is switched off, permission is missing or there is no cached
        // fix; otherwise it returns the pair decoded from the grid ID.
        long geoID = 0;
        Context context = SdkCacheData.getInstance().getContext();
        // The location setting is checked before permissions, and unlike getGeoId this method does
        // not check the context for null.
        if (!isLocationEnabled(context)) {
            LogUtil.logI(TAG, "Location is not  enabled");
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logI(TAG, "checkSelfPermission");
            return null;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (lastKnownLocation != null) {
            double lon = lastKnownLocation.getLongitude();
            double lat = lastKnownLocation.getLatitude();

            GridEncodeUtil gridEncodeUtil = GridEncodeUtil.getInstance();
            // The arguments here differ from getGeoId's (0, 20), so the two methods produce IDs
            // from different settings for the same position.
            GridEncodeUtil.initByLatitude(0, 100);
            geoID = gridEncodeUtil.lonLat2FullGeoID(lon, lat);
            //将geoID译码得到对应格网的行列号，即得到对应格网的横纵编号
            int[] geoIdO = GridEncodeUtil.geoID2ColRow(geoID);
            return geoIdO;
        }
        LogUtil.logI(TAG, "location is null");
        return null;
    }

    /**
     * 获取指定uid接收的字节总数
     *
     * @return 接收的字节数，不支持时为0
     */
    public static long getTotalRxBytes(int uid) {
        // TrafficStats reports UNSUPPORTED (-1) when per-uid counting is unavailable; that case
        // becomes 0, otherwise the counter is read a second time and returned.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(uid));
    }

    /**
     * 获取指定uid发送的字节总数
     *
     * @return 发送的字节数，不支持时为0
     */
    public static long getTotalTxBytes(int uid) {
        // Same mapping as for received bytes: UNSUPPORTED becomes 0.
        return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidTxBytes(uid));
    }

    /**
     * 获取进程的uid
     *
     * @return 进程的uid，未找到时为-1
     */
    public static int getUId() {
        // Finds the running process whose name equals the application's main process name and
        // returns its uid; returns -1 when there is no match or no context, or when the lookup
        // throws (for example a null process list).
        Context context = SdkCacheData.getInstance().getContext();
        if (context == null) {
            return -1;
        }
        int uid = -1;
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // applicationInfo.processName is the app's default process name, so a secondary
            // process of the same app is not matched by its own name.
            ApplicationInfo applicationInfo = SdkCacheData.getInstance().getContext().getApplicationInfo();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                String processName = appProcess.processName;
                if (processName != null) {
                    if (processName.equals(applicationInfo.processName)) {
                        uid = appProcess.uid;
                        return uid;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * 获取wifi名称
     *
     * @return ssid名称
     */
    public static String getWifiName() {
        // Builds a display label: "Wi-Fi" alone when no SSID is known, otherwise "Wi-Fi " followed
        // by the name.
        Context context = SdkCacheData.getInstance().getContext();
        if (EmptyUtil.isEmpty(context)) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiId = null;
        if (wifiInfo != null) {
            wifiId = wifiInfo.getSSID();
        }
        LogUtil.logE(TAG, "wifiId:" + wifiId);
        // getSSID reports "<unknown ssid>" when the name is hidden from the app; the active
        // network's extra info is used instead, with its quotes kept.
        if ("<unknown ssid>".equalsIgnoreCase(wifiId)) {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            wifiId = activeNetworkInfo == null ? null : activeNetworkInfo.getExtraInfo();
            LogUtil.logE(TAG, "getWifiName wifiId=" + wifiId);
        } else if (!TextUtils.isEmpty(wifiId)) {
            // Removes the quotes Android puts around UTF-8 SSIDs; example: "\"Home\"" becomes
            // "Home" and the result is "Wi-Fi Home".
            wifiId = wifiId.replaceAll("\"", "");
        }
        LogUtil.logE(TAG, "getWifiName wifiId2=" + wifiId);
        if(wifiId == null){
            return "Wi-Fi";
        }
        return "Wi-Fi" + " " + wifiId;
    }

    /**
     * 获取wifi名称
     *
     * @return ssid名称
     */
    public static String getWifiSimpleName() {
        // Unlike getWifiName there is no fallback or prefix: the result can be null, "<unknown
        // ssid>" or the name with quotes stripped.
        Context context = SdkCacheData.getInstance().getContext();
        if (EmptyUtil.isEmpty(context)) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiId = null;
        if (wifiInfo != null) {
            wifiId = wifiInfo.getSSID();
        }
        if (!TextUtils.isEmpty(wifiId)) {
            wifiId = wifiId.replaceAll("\"", "");
        }
        return wifiId;
    }

    /**
     * 判断当前数据连接的网络类型是否为5G（NR），Android Q以下返回false
     *
     * @param context 上下文
     * @return 是否为5G连接
     */
    public static boolean is5GConnect(Context context) {
        // Reads TelephonyManager's network type rather than the ConnectivityManager state used by
        // getNetworkType.
        if (context == null) return false;

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
            return true;
        }
        return false;
    }

    /**
     * From KitKat the LOCATION_MODE setting decides, and a missing setting counts as disabled;
     * older systems count location as enabled when the allowed-providers list is non-empty.
     */
    private static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                LogUtil.logE(TAG, "Get GPS error" + e.getMessage());
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
