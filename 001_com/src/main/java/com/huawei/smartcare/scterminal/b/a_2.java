package com.huawei.smartcare.scterminal.b;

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
public final class a_2 {
    private static final List<SCObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    private static Context context;

    private static boolean started;

    private a_2() {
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
    public static int a(Context ctx, int burstRefreshFreq) {
        context = ctx == null ? null : ctx.getApplicationContext();
        return context == null ? -1 : 0;
    }

    /** start */
    public static void a() {
        started = true;
    }

    /** stop */
    public static void m() {
        started = false;
    }

    /** release */
    public static void n() {
        started = false;
        OBSERVERS.clear();
    }

    /** addObserver */
    public static void a(SCObserver observer) {
        if (observer != null) {
            OBSERVERS.add(observer);
        }
    }

    /** removeObserver */
    public static void b(SCObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** removeAllObserver */
    public static void b() {
        OBSERVERS.clear();
    }

    /** Selected (data) network of a card, such as "4G"; "" when unknown. */
    public static String a(int cardIndex) {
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
    public static int a(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        try {
            return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    /** NR type of a card: 0, none reported. */
    public static int b(SimCardIndex cardIndex) {
        return 0;
    }

    /** MNC of the SIM operator. */
    public static String c(SimCardIndex cardIndex) {
        String operator = simOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** MCC of the SIM operator. */
    public static String d(SimCardIndex cardIndex) {
        String operator = simOperator();
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    private static String simOperator() {
        TelephonyManager tm = telephony();
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** SIM carrier name. */
    public static String e(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** Registered network carrier name. */
    public static String f(SimCardIndex cardIndex) {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** IMSI: not readable without privileged access. */
    public static String g(SimCardIndex cardIndex) {
        return "";
    }

    /** Serving cell: none reported. */
    public static SCCellInfo h(SimCardIndex cardIndex) {
        return null;
    }

    /** Signal: none reported. */
    public static SCSignalInfo i(SimCardIndex cardIndex) {
        return null;
    }

    /** Neighbor cells: none reported. */
    public static List<SCNeighborInfo> j(SimCardIndex cardIndex) {
        return new ArrayList<>();
    }

    /** Baseband version. */
    public static String h() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /** Battery capacity (mAh): unknown, 0. */
    public static int i() {
        return 0;
    }

    /** Wi-Fi vendor: unknown. */
    public static String c() {
        return "";
    }

    /** Wi-Fi channel width: unknown, 0. */
    public static int d() {
        return 0;
    }

    /** Wi-Fi channel of the connected frequency, 0 when not on Wi-Fi. */
    public static int e() {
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
    public static int f() {
        WifiInfo info = wifi();
        return info == null ? 0 : Math.max(0, info.getLinkSpeed());
    }

    /** Whether an su binary is present. */
    public static boolean g() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** Wi-Fi LAN devices: none reported. */
    public static List<SCWifiLanDevice> j() {
        return new ArrayList<>();
    }

    /** Connected Wi-Fi details: none reported. */
    public static SCWifiInfo k() {
        return null;
    }

    /** Nearby Wi-Fi scans: none reported. */
    public static List<List<SCNearbyWifiInfo>> l() {
        return new ArrayList<>();
    }
}
