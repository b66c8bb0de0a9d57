/*
 * Heuristic checks for DNS spoofing and SSL stripping used by the Wi-Fi safety scan. detectDnsFake
 * first runs a local DHCP check, which flags a DNS server inside the gateway's subnet when the
 * connected SSID is also advertised under another BSSID. It then sends GETs to two configured HTTP
 * URLs without following redirects and judges whether each redirect stays on that site's own HTTP
 * or HTTPS address. detectSslSTrip requests one HTTP URL and expects a redirect to its HTTPS
 * counterpart. Both checks use ten-second timeouts, and network failures end as "not detected".
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.net.DhcpInfo;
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
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public class WifiSafeDetect {
    private static final String TAG = "safeCheck";

    /**
     * Caching is turned off both in the client and through request headers. Redirects are off so
     * that a 301/302 and its Location header stay readable. The same millisecond timeout covers
     * connect and read, and nothing is sent until the caller reads from the connection.
     */
    private static HttpURLConnection createConnection(String url, int timeoutValue) throws IOException {
        HttpURLConnection httpUrlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(url).openConnection());
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestProperty("Pragma", "no-cache");
        httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
        httpUrlConnection.setInstanceFollowRedirects(false);
        httpUrlConnection.setRequestMethod("GET");
        httpUrlConnection.setReadTimeout(timeoutValue);
        httpUrlConnection.setConnectTimeout(timeoutValue);
        return httpUrlConnection;
    }

    /**
     * Returns true when the first rule fires. Returns false when there is no context, when the
     * first URL pair is unset, or when no rule fires.
     */
    public static boolean detectDnsFake(Context context) {
        if (context == null) {
            return false;
        }
        // The local DHCP check runs first, and a hit skips the network probes.
        if (checkLocalDnsFade(context)) {
            LogManager.i(TAG, "localFake");
            return true;
        }
        String qqHttpUrl = context.getString(R.string.url_qq_wifi_ssl_http);
        String qqHttpsUrl = context.getString(R.string.url_qq_wifi_ssl_https);
        String taobaoHttpUrl = context.getString(R.string.url_taobao_http);
        String taobaoHttpsUrl = context.getString(R.string.url_taobao_https);
        String baiduDomain = context.getString(R.string.domain_baidu);
        if (TextUtils.isEmpty(qqHttpUrl) || TextUtils.isEmpty(qqHttpsUrl)) {
            return false;
        }
        // A 200 sets location to the probe URL itself, and so does a redirect back to the probe's
        // own HTTP or HTTPS address; either clears the network at once. A redirect elsewhere flags
        // spoofing unless it contains the configured domain, and then the second probe decides.
        RequestResult requestResult = requestGet(qqHttpUrl);
        if (!requestResult.failed && !TextUtils.isEmpty(requestResult.location)) {
            String tempResult = StringUtil.toLowerCase(requestResult.location);
            if (tempResult.startsWith(qqHttpUrl) || tempResult.startsWith(qqHttpsUrl)) {
                return false;
            }
            if (!tempResult.contains(baiduDomain)) {
                return true;
            }
        }
        // The second probe flags spoofing when its redirect leaves its own HTTP or HTTPS address.
        // A 200 sets location to the URL itself, which passes.
        RequestResult taoBaoRequestResult = requestGet(taobaoHttpUrl);
        if (!taoBaoRequestResult.failed && !TextUtils.isEmpty(taoBaoRequestResult.location)) {
            String tempResult = StringUtil.toLowerCase(taoBaoRequestResult.location);
            if (!tempResult.startsWith(taobaoHttpUrl) && !tempResult.startsWith(taobaoHttpsUrl)) {
                return true;
            }
        }
        // Returns true only when neither probe failed, both have a location, and the two
        // lowercased locations are equal. Every other case ends as false.
        return (requestResult.failed || taoBaoRequestResult.failed || TextUtils.isEmpty(requestResult.location) || TextUtils.isEmpty(taoBaoRequestResult.location) || !TextUtils.equals(StringUtil.toLowerCase(requestResult.location), StringUtil.toLowerCase(taoBaoRequestResult.location))) ? false : true;
    }

    /**
     * Requests the HTTP URL without following redirects. With exactly one Location header,
     * stripping is reported when that header does not start with the HTTPS URL. With no Location
     * header or several, it is reported when the reply code is 200. Any Throwable reports false.
     */
    public static boolean detectSslSTrip() {
        HttpURLConnection httpUrlConnection = null;
        try {
            Context context = ContextHolder.getContext();
            if (context == null) {
                return false;
            }
            String qqHttpUrl = context.getString(R.string.url_qq_wifi_ssl_http);
            String qqHttpsUrl = context.getString(R.string.url_qq_wifi_ssl_https);
            if (TextUtils.isEmpty(qqHttpUrl)) {
                return false;
            }
            httpUrlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(qqHttpUrl).openConnection());
            httpUrlConnection.setConnectTimeout(TIMEOUT);
            httpUrlConnection.setReadTimeout(TIMEOUT);
            httpUrlConnection.setInstanceFollowRedirects(false);
            int resultCode = httpUrlConnection.getResponseCode();
            Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();
            // A null header map counts the same as a missing Location header.
            List<String> listTemp = headerFields == null ? null : headerFields.get(HEADER_LOCATION);
            if (listTemp == null || listTemp.size() != 1) {
                return resultCode == 200;
            }
            // The header is lowercased before the prefix test, so a Location with an uppercase
            // scheme or host still matches.
            return !StringUtil.toLowerCase(listTemp.get(0)).startsWith(qqHttpsUrl);
        } catch (Throwable e) {
            LogManager.w(TAG, "detectSslSTrip Throwable");
            return false;
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Outcome of one probe GET. failed marks a reply code other than 200, 301 or 302. location
     * holds the URL itself on 200, the redirect target on 301/302, or null when the request threw.
     */
    private static class RequestResult {
        private boolean failed;
        private String location;

        public RequestResult() {
            this.failed = false;
        }
    }

    public static final String HEADER_LOCATION = "Location";
    public static final int TIMEOUT = 10000;

    /**
     * Flags local DNS spoofing when a DHCP DNS server is not the gateway, is inside the gateway's
     * subnet, and the connected SSID also appears in the scan results under a different BSSID.
     * DhcpInfo keeps IPv4 addresses as ints, so masking both with the netmask compares their
     * subnets directly.
     */
    private static boolean checkLocalDnsFade(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return false;
        }
        int ipGateway = dhcpInfo.gateway;
        // Both DHCP DNS slots are checked, and the values 0 and -1 are skipped.
        int[] dnslist = new int[]{dhcpInfo.dns1, dhcpInfo.dns2};
        int ipSubnetMask = dhcpInfo.netmask;
        // Fall back to 255.255.255.0 (little-endian) when the netmask is unknown
        if (ipSubnetMask == 0 || ipSubnetMask == -1) {
            ipSubnetMask = 16777215;
        }
        for (int ipDns : dnslist) {
            if (!(ipDns == -1 || ipDns == 0)) {
                // A DNS server at the gateway address or in another subnet is only logged, and the
                // loop moves on to the next slot.
                if (ipDns == ipGateway) {
                    LogManager.i(TAG, "dns server is gateway");
                } else if ((ipGateway & ipSubnetMask) != (ipDns & ipSubnetMask)) {
                    LogManager.i(TAG, " dns server is online");
                } else {
                    String ssid = "";
                    String bssid = "";
                    WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
                    if (wifiInfo != null) {
                        ssid = wifiInfo.getSSID();
                        // Strips the quotes that WifiInfo adds so the SSID can be compared to the
                        // bare ScanResult.SSID.
                        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                        bssid = wifiInfo.getBSSID();
                    }
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    if (!(scanResults == null || scanResults.isEmpty())) {
                        Iterator<ScanResult> it = scanResults.iterator();
                        while (it.hasNext()) {
                            ScanResult scanResult = it.next();
                            // Example: connected to SSID "Cafe" through BSSID A. A scan entry
                            // "Cafe" from BSSID B returns true. The entry from A has the same
                            // BSSID and is passed over.
                            if (ssid.equals(scanResult.SSID) && !bssid.equals(scanResult.BSSID)) {
                                LogManager.i(TAG, " same wifi has more than one bssid, local dns fade ");
                                return true;
                            }
                        }
                        // After a full scan with no second BSSID the next DNS slot is tried. A
                        // null or empty scan list also moves on.
                        continue;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Always returns a result. An IOException is only logged and leaves failed false and location
     * null, which detectDnsFake's empty-location checks pass over.
     */
    private static RequestResult requestGet(String url) {
        RequestResult requestResult = new RequestResult();
        requestResult.location = null;
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {
            httpUrlConnection = createConnection(url, TIMEOUT);
            // getInputStream sends the request. For reply codes of 400 and above it throws, and
            // the request ends in the catch.
            inputStream = httpUrlConnection.getInputStream();
            int responseCode = httpUrlConnection.getResponseCode();
            LogManager.i(TAG, " responseCode :" + responseCode);
            if (responseCode == 200) {
                requestResult.location = url;
            } else if (responseCode == 301 || responseCode == 302) {
                requestResult.location = getHeaderLocation(httpUrlConnection);
            } else {
                requestResult.failed = true;
            }
        } catch (IOException e) {
            LogManager.w(TAG, "requestGet exception");
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogManager.w(TAG, "IOException");
                }
            }
        }
        return requestResult;
    }

    /**
     * Reads the redirect target from Location, or else from a Refresh header. Example: "0;
     * URL=/next" splits into "0" and " URL=/next" and yields "/next". A Refresh that does not
     * split into exactly two parts leaves the empty or null Location value.
     */
    private static String getHeaderLocation(HttpURLConnection httpUrlConnection) {
        String location = "";
        try {
            String refresh;
            location = httpUrlConnection.getHeaderField(HEADER_LOCATION);
            if (TextUtils.isEmpty(location) && !TextUtils.isEmpty(refresh = httpUrlConnection.getHeaderField("Refresh"))) {
                String[] refreshParts = refresh.split(";");
                if (refreshParts.length == 2) {
                    location = refreshParts[1].trim();
                    // The prefix test ignores case, so "URL=" and "url=" are both stripped. A
                    // value without the prefix is kept as it is.
                    if (location.regionMatches(true, 0, "url=", 0, 4)) {
                        location = location.substring(4).trim();
                    }
                }
            }
        } catch (Throwable th) {
            LogManager.w(TAG, "Throwable");
        }
        return location;
    }
}
