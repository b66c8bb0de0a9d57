/*
 * Flags a possible fake access point by comparing the connected network's name against the latest
 * Wi-Fi scan results: every scanned network broadcasting the same SSID must report the same
 * encryption type as the first such match. Missing Wi-Fi service, connection info or scan data all
 * count as a pass. startScanWifi only asks the system for a fresh scan, while phishDetect reads
 * whatever results the last completed scan left, so requesting a scan beforehand keeps them
 * current.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class PhishDetectManager {
    private static final String TAG = "PhishDetectManager";

    /**
     * Returns false when scanned networks with the current SSID use differing encryption.
     */
    public static boolean phishDetect(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Any unavailable input from here on returns true, so the check passes rather than raising
        // an alarm without evidence.
        if (wifiMgr == null) {
            return true;
        }
        WifiInfo info = NetUtil.getWifiInfo(context);
        if (info == null) {
            return true;
        }
        String curBssid = info.getBSSID();
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(curBssid)) {
            LogManager.i(TAG, "invalid ssid or bssid ");
            return true;
        }

        List<ScanResult> resultList = wifiMgr.getScanResults();
        if (resultList == null) {
            LogManager.i(TAG, "resultList null");
            return true;
        }

        List<ScanResult> sameSsidList = new ArrayList<>();
        for (ScanResult result : resultList) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            // WifiInfo usually reports a UTF-8 SSID wrapped in double quotes while ScanResult does
            // not, so both forms are tried; e.g. a connected "Cafe" matches a scan entry Cafe.
            String wrapSsid = "\"" + result.SSID + "\"";
            if (ssid.equals(result.SSID) || ssid.equals(wrapSsid)) {
                sameSsidList.add(result);
            }
        }
        LogManager.i(TAG, "sameSsidList size: " + sameSsidList.size());
        if (sameSsidList.size() < 1) {
            return true;
        }
        // The first match is the reference and is compared against every entry, itself included,
        // so a single match always passes.
        String capabilities = sameSsidList.get(0).capabilities;
        LogManager.i(TAG, "capabilities:  " + capabilities);
        for (ScanResult result : sameSsidList) {
            String capabilitieStr = WifiDetectUtils.getEncrytion(capabilities);
            String capabilitieStrOther = WifiDetectUtils.getEncrytion(result.capabilities);
            if (!TextUtils.equals(capabilitieStr, capabilitieStrOther)) {
                LogManager.i(TAG, "capabilities not match! other:" + result.capabilities);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the platform's answer to the scan request, or false when there is no WifiManager.
     */
    public static boolean startScanWifi(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return false;
        }
        return wifiMgr.startScan();
    }
}
