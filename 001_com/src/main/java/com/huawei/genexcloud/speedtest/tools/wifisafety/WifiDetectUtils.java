/*
 * Static helpers that read facts about the current Wi-Fi connection for the safety check: its
 * security label, whether it is encrypted, its IPv4 address, its link speed, and whether plain
 * HTTP is intercepted by a captive portal. The two context-based security methods find the
 * connected network by matching its SSID against the Wi-Fi scan results, with or without
 * surrounding quotes. They then pass that entry's capabilities text to a string classifier. Their
 * fallbacks differ: getEncrytion gives an empty label and hasEncrytion gives true when the network
 * cannot be found.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.URLConnectionInstrumentation;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

@Instrumented
public class WifiDetectUtils {
    /**
     * Labels returned by getEncrytion(String). Most also serve as substrings searched for in the
     * capabilities text, and the empty one means no known security.
     */
    private static final String SECURITY_TYPE_AP = "AP";
    private static final String SECURITY_TYPE_EAP = "EAP";
    private static final String SECURITY_TYPE_NONE = "";
    private static final String SECURITY_TYPE_PSK = "PSK";
    private static final String SECURITY_TYPE_WEP = "WEP";
    private static final String SECURITY_TYPE_WPA = "WPA";
    private static final String SECURITY_TYPE_WPA2 = "WPA2";
    private static final String SECURITY_TYPE_WPA2_PSK = "WPA2-PSK";
    private static final String SECURITY_TYPE_WPA_PSK = "WPA-PSK";
    private static final String SECURITY_TYPE_WPA_WPA2 = "WPA/WPA2";
    private static final String SECURITY_TYPE_WPA_WPA2_PSK = "WPA/WPA2 PSK";
    private static final String TAG = "WifiDetectUtils";
    /**
     * Connect and read timeout for the portal probe, in milliseconds.
     */
    public static final int TIMEOUT = 10000;

    /**
     * Returns "" when the context or the Wi-Fi service is missing or no scan entry matches the
     * connected SSID. Otherwise it classifies the first matching entry.
     */
    public static String getEncrytion(Context context) {
        if (context == null) {
            return "";
        }
        Object wifiService = context.getSystemService(Context.WIFI_SERVICE);
        if (wifiService == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) wifiService;
        String ssid = NetUtil.getWifiInfo(context).getSSID();
        Iterator<ScanResult> it = wifiManager.getScanResults().iterator();
        while (it.hasNext()) {
            ScanResult next = it.next();
            // WifiInfo reports a UTF-8 SSID wrapped in quotes while ScanResult.SSID is bare, so
            // both forms are compared.
            if (StringUtil.isEqual(next.SSID, ssid) || StringUtil.isEqual("\"" + next.SSID + "\"", ssid)) {
                String capabilities = next.capabilities;
                LogManager.i(TAG, "capabilities:" + capabilities);
                // Only the first entry with this SSID counts, even when several access points
                // share it.
                return getEncrytion(capabilities);
            }
        }
        LogManager.i(TAG, "SECURITY_TYPE_NONE");
        return "";
    }

    /**
     * Returns "" unless the active network is a connected Wi-Fi one. Otherwise it returns the
     * first non-loopback IPv4 address in the order NetworkInterface enumerates interfaces and
     * addresses.
     */
    public static String getIpAddress(Context context) {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) SafeContextCompat.getSystemService(context, "connectivity");
        if (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnected() || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return "";
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return "";
        } catch (SocketException e) {
            // A failure to enumerate interfaces is logged and reported as no address.
            LogManager.i(TAG, "getIpAddress failed:" + e.getCause());
            return "";
        }
    }

    /**
     * WifiInfo.getLinkSpeed is in Mbps, so a speed of 72 becomes "72Mbps".
     */
    public static String getMaxLinkSpeed(Context context) {
        if (context == null) {
            return "";
        }
        WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
        return wifiInfo != null ? wifiInfo.getLinkSpeed() + "Mbps" : "";
    }

    /**
     * Unlike getEncrytion, the unknown cases (no context, no service, no matching scan entry)
     * count as encrypted and return true.
     */
    public static boolean hasEncrytion(Context context) {
        if (context == null) {
            return true;
        }
        Object wifiService = context.getSystemService(Context.WIFI_SERVICE);
        if (wifiService == null) {
            return true;
        }
        WifiManager wifiManager = (WifiManager) wifiService;
        String ssid = NetUtil.getWifiInfo(context).getSSID();
        Iterator<ScanResult> it = wifiManager.getScanResults().iterator();
        while (it.hasNext()) {
            ScanResult next = it.next();
            if (StringUtil.isEqual(next.SSID, ssid) || StringUtil.isEqual("\"" + next.SSID + "\"", ssid)) {
                return hasEncrytion(next.capabilities);
            }
        }
        LogManager.i(TAG, "not find");
        return true;
    }

    /**
     * Empty capabilities means open. The match is by substring: "[WPA2-PSK-CCMP][ESS]" contains
     * PSK and WPA and returns true, while "[ESS]" alone returns false.
     */
    private static boolean hasEncrytion(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return false;
        }
        LogManager.i(TAG, "hasEncrytion find capabilities:" + capabilities);
        String upperCase = capabilities.toUpperCase(Locale.ROOT);
        return upperCase.contains(SECURITY_TYPE_WEP) || upperCase.contains(SECURITY_TYPE_PSK) || upperCase.contains(SECURITY_TYPE_EAP) || upperCase.contains(SECURITY_TYPE_WPA);
    }

    /**
     * Any IOException returns false, including a connect or read timeout after TIMEOUT ms.
     * getInputStream throws for codes of 400 and above, so those codes also end in the catch and
     * return false.
     */
    public static boolean isCaptivePortal() {
        HttpURLConnection httpURLConnection = null;
        try {
            Context context = ContextHolder.getContext();
            if (context == null) {
                return false;
            }
            httpURLConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(context.getString(R.string.default_portal_url)).openConnection());
            // Redirects are not followed, so a portal's 30x reply stays visible as a code other
            // than 204.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setReadTimeout(TIMEOUT);
            httpURLConnection.setConnectTimeout(TIMEOUT);
            httpURLConnection.getInputStream();
            // Anything other than 204 No Content means the request was intercepted
            return httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
        } catch (IOException e) {
            LogManager.i(TAG, "isCaptivePortal IOException");
            return false;
        } finally {
            // The connection is closed on every path that opened it, including the IOException
            // path.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Checks run from the most specific to the least specific so combined capabilities get the
     * combined label. Example: "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" contains both WPA-PSK and WPA2-PSK
     * and returns "WPA/WPA2 PSK". "[WPA2-PSK-CCMP]" does not contain "WPA-PSK" and returns
     * "WPA2-PSK".
     */
    public static String getEncrytion(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return SECURITY_TYPE_NONE;
        }
        LogManager.i(TAG, "getEncrytion find capabilities:" + capabilities);
        String upperCase = capabilities.toUpperCase(Locale.ROOT);
        if (upperCase.contains(SECURITY_TYPE_WPA_PSK) && upperCase.contains(SECURITY_TYPE_WPA2_PSK)) {
            return SECURITY_TYPE_WPA_WPA2_PSK;
        }
        if (upperCase.contains(SECURITY_TYPE_WPA2_PSK)) {
            return SECURITY_TYPE_WPA2_PSK;
        }
        if (upperCase.contains(SECURITY_TYPE_WPA_PSK)) {
            return SECURITY_TYPE_WPA_PSK;
        }
        // Removing every WPA2 first shows whether a separate WPA marker remains.
        // "[WPA-EAP][WPA2-EAP]" becomes "[WPA-EAP][-EAP]" and returns "WPA/WPA2". "[WPA2-EAP]"
        // becomes "[-EAP]" and falls through to the WPA2 check.
        if (upperCase.replace(SECURITY_TYPE_WPA2, "").contains(SECURITY_TYPE_WPA) && upperCase.contains(SECURITY_TYPE_WPA2)) {
            return SECURITY_TYPE_WPA_WPA2;
        }
        if (upperCase.contains(SECURITY_TYPE_WPA2)) {
            return SECURITY_TYPE_WPA2;
        }
        if (upperCase.contains(SECURITY_TYPE_WPA)) {
            return SECURITY_TYPE_WPA;
        }
        if (upperCase.contains(SECURITY_TYPE_WEP)) {
            return SECURITY_TYPE_WEP;
        }
        if (upperCase.contains(SECURITY_TYPE_EAP)) {
            return SECURITY_TYPE_AP;
        }
        return SECURITY_TYPE_NONE;
    }
}
