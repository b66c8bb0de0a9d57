package com.huawei.smartcare.scterminal.engine;

import android.app.ActivityThread;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.smartcare.scterminal.api.SCObserver;
import com.huawei.smartcare.scterminal.api.SimCardIndex;
import com.huawei.smartcare.scterminal.bean.SCCellInfo;
import com.huawei.smartcare.scterminal.bean.SCNearbyWifiInfo;
import com.huawei.smartcare.scterminal.bean.SCNeighborInfo;
import com.huawei.smartcare.scterminal.bean.SCSignalInfo;
import com.huawei.smartcare.scterminal.bean.SCWifiInfo;
import com.huawei.smartcare.scterminal.bean.SCWifiLanDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the SmartCare terminal engine behind SCTerminalAPI (a device-level kit): it
 * keeps the observers and the started state, answers what Android's TelephonyManager and
 * WifiManager tell directly (network type, operators, Wi-Fi link), and reports no cell, signal,
 * neighbor or LAN scans.
 */
public final class SCTerminalEngine {
    private static final List<SCObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    private static Context context;

    private static boolean started;

    private SCTerminalEngine() {
    }

    private static Context context() {
        return context != null ? context : ActivityThread.currentApplication();
    }

    private static TelephonyManager telephony() {
        Context ctx = context();
        return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifi() {
        Context ctx = context();
        WifiManager wifiManager = ctx == null ? null
            : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** init: 0 when the engine can run. */
    public static int init(Context ctx, int burstRefreshFreq) {
        context = ctx == null ? null : ctx.getApplicationContext();
        return context == null ? -1 : 0;
    }

    /** start */
    public static void start() {
        started = true;
    }

    /** stop */
    public static void stop() {
        started = false;
    }

    /** release */
    public static void release() {
        started = false;
        OBSERVERS.clear();
    }

    /** addObserver */
    public static void addObserver(SCObserver observer) {
        if (observer != null) {
            OBSERVERS.add(observer);
        }
    }

    /** removeObserver */
    public static void removeObserver(SCObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** removeAllObserver */
    public static void removeAllObserver() {
        OBSERVERS.clear();
    }

    /** Selected (data) network of a card, such as "4G"; "" when unknown. */
    public static String getSelectedNetwork(int cardIndex) {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            String name = NetworkDiagnosisAPI.networkTypeName(tm.getDataNetworkType());
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Data network type of a card (TelephonyManager.NETWORK_TYPE_*). */
    public static int getNetworkType(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        try {
            return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    /** NR type of a card: 0, none reported. */
    public static int getNRType(SimCardIndex cardIndex) {
        return 0;
    }

    /** MNC of the SIM operator. */
    public static String getMnc(SimCardIndex cardIndex) {
        String operator = simOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** MCC of the SIM operator. */
    public static String getMcc(SimCardIndex cardIndex) {
        String operator = simOperator();
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    private static String simOperator() {
        TelephonyManager tm = telephony();
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** SIM carrier name. */
    public static String getSIMCardCarrierName(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** Registered network carrier name. */
    public static String getNetworkCarrierName(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** IMSI: not readable without privileged access. */
    public static String getImsi(SimCardIndex cardIndex) {
        return "";
    }

    /** Serving cell: none reported. */
    public static SCCellInfo getCellInfo(SimCardIndex cardIndex) {
        return null;
    }

    /** Signal: none reported. */
    public static SCSignalInfo getSignalInfo(SimCardIndex cardIndex) {
        return null;
    }

    /** Neighbor cells: none reported. */
    public static List<SCNeighborInfo> getNeighborInfo(SimCardIndex cardIndex) {
        return new ArrayList<>();
    }

    /** Baseband version. */
    public static String getBaseBand() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /** Battery capacity (mAh): unknown, 0. */
    public static int getBatteryCapacity() {
        return 0;
    }

    /** Wi-Fi vendor: unknown. */
    public static String getWifiVender() {
        return "";
    }

    /** Wi-Fi channel width: unknown, 0. */
    public static int getChannelWidth() {
        return 0;
    }

    /** Wi-Fi channel of the connected frequency, 0 when not on Wi-Fi. */
    public static int getChannelId() {
        WifiInfo info = wifi();
        int frequency = info == null ? 0 : info.getFrequency();
        if (frequency >= 2412 && frequency <= 2484) {
            return frequency == 2484 ? 14 : (frequency - 2407) / 5;
        }
        if (frequency >= 5935) {
            return frequency == 5935 ? 2 : (frequency - 5950) / 5;
        }
        if (frequency >= 5000) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    /** Wi-Fi link speed (Mbps), 0 when not on Wi-Fi. */
    public static int getLinkSpeed() {
        WifiInfo info = wifi();
        return info == null ? 0 : Math.max(0, info.getLinkSpeed());
    }

    /** Whether an su binary is present. */
    public static boolean isRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** Wi-Fi LAN devices: none reported. */
    public static List<SCWifiLanDevice> getWifiDeviceList() {
        return new ArrayList<>();
    }

    /** Connected Wi-Fi details: none reported. */
    public static SCWifiInfo getWifiInfo() {
        return null;
    }

    /** Nearby Wi-Fi scans: none reported. */
    public static List<List<SCNearbyWifiInfo>> getNearbyWifiInfoList() {
        return new ArrayList<>();
    }
}
