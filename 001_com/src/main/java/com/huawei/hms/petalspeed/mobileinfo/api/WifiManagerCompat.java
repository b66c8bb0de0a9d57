/*
 * Reads the device's Wi-Fi state through the system WifiManager and turns it into DataWifiInfo
 * beans: signal, link speed, SSID, DNS, mask, frequency, channel and channel width of the
 * connected network. collectSecureWifiInfoData builds that base record and collectWifiInfoData
 * adds gateway and local IPv4 address. Both return null when the manager is missing or the
 * connectivity helper of MobileInfoManager reports that the active network is not Wi-Fi.
 * getScanWifiResults groups the latest scan results by SSID, strongest first. The context sits in
 * a static field that each constructor overwrites and all instances share.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.telephonyz.WifiInfoExternal;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

/**
 * WifiManagerCompat
 */
public class WifiManagerCompat {
    /**
     * 网络状态：信号最差级别（0级）
     */
    public static final int LEVEL_AWFUL = 0;

    /**
     * 网络状态：信号较差级别（1级）
     */
    public static final int LEVEL_POOR = 1;

    /**
     * 网络状态：信号中等级别（2级）
     */
    public static final int LEVEL_MODERATE = 2;

    /**
     * 网络状态：信号较好级别（3级）
     */
    public static final int LEVEL_GOOD = 3;

    /**
     * 网络状态：信号非常好级别（4级）
     */
    public static final int LEVEL_GREAT = 4;

    /**
     * Number of levels in the linear mapping used below API 21, so that mapping yields values from
     * 0 to 4.
     */
    private static final int DEFAULT_WIFI_SIGNAL_LEVEL_NUM = 5;

    /**
     * In the pre-API-21 formula an RSSI at or above this gives the top level, and one at or below
     * MIN_RSSI gives 0.
     */
    private static final int MAX_RSSI = -55;

    private static final int MIN_RSSI = -100;

    /**
     * These are 2.4 GHz thresholds in dBm: an RSSI at or above MIN_LEVEL_n gives level n, and
     * anything below MIN_LEVEL_1 gives 0.
     */
    private static final int MIN_LEVEL_1 = -88;

    private static final int MIN_LEVEL_2 = -82;

    private static final int MIN_LEVEL_3 = -75;

    private static final int MIN_LEVEL_4 = -65;

    /**
     * The 5 GHz thresholds sit a few dBm lower than the 2.4 GHz ones for levels 1 to 3, while
     * level 4 starts at -65 dBm in both bands.
     */
    private static final int MIN_5G_LEVEL_1 = -85;

    private static final int MIN_5G_LEVEL_2 = -79;

    private static final int MIN_5G_LEVEL_3 = -72;

    private static final int MIN_5G_LEVEL_4 = -65;

    private static final String TAG = "WifiManagerCompat";

    /**
     * Static so the helper methods can reach it; every new instance replaces it, so all instances
     * use the context passed most recently.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * This can be null if the system service lookup fails, which is why each public method checks
     * it first.
     */
    private final WifiManager mWifiManager;

    WifiManagerCompat(Context context) {
        this.mWifiManager = (WifiManager) SafeContextCompatProxy.getSystemService(context, Context.WIFI_SERVICE);
        WifiManagerCompat.context = context;
    }

    /**
     * Builds the dotted form from the lowest byte upward, the byte order of DhcpInfo and WifiInfo
     * addresses. For example, 0x0101A8C0 gives 192.168.1.1.
     */
    private String calIpIntToIpStr(int address) {
        int part1 = address & 0xff;
        int part2 = (address >> 8) & 0xff;
        int part3 = (address >> 16) & 0xff;
        int part4 = (address >> 24) & 0xff;
        return part1 + "." + part2 + "." + part3 + "." + part4;
    }

    /**
     * From API 21 this uses the per-band thresholds. Earlier versions scale linearly: rssi -70
     * gives 30 * 4 / 45 = 2.67, which truncates to 2.
     */
    private int calculateSignalLevel(int rssi, boolean is5g) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return parseWiFiSignalLevel(rssi, is5g);
        } else {
            if (rssi <= MIN_RSSI) {
                return LEVEL_AWFUL;
            } else if (rssi >= MAX_RSSI) {
                return DEFAULT_WIFI_SIGNAL_LEVEL_NUM - 1;
            } else {
                float inputRange = (rssi - MIN_RSSI);
                float outputRange = (MAX_RSSI - MIN_RSSI);
                return (int) ((inputRange) * (DEFAULT_WIFI_SIGNAL_LEVEL_NUM - 1) / outputRange);
            }
        }
    }

    /**
     * 获取DNS地址字符串，返回值：dns1/dns2
     */
    private String getDNs(WifiManager wifiManager) {
        // The result has the form dns1/dns2, and a server that is not set is 0, which prints as
        // 0.0.0.0.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return calIpIntToIpStr(dhcpInfo.dns1) + "/" + calIpIntToIpStr(dhcpInfo.dns2);
    }

    /**
     * Builds one scan entry with a null SSID turned into an empty string; the 5 GHz flag used for
     * the level comes from the frequency set just before.
     */
    private DataWifiInfo getDataWifiInfoFromScanResult(ScanResult result) {
        DataWifiInfo dataWifiInfo = new DataWifiInfo();
        dataWifiInfo.setFrequency(result.frequency);
        int rssi = result.level;
        dataWifiInfo.setRssi(rssi);
        dataWifiInfo.setSsid(result.SSID != null ? result.SSID : "");

        int freq = result.frequency;
        dataWifiInfo.setFrequency(freq);
        dataWifiInfo.setChannelId(WifiInfoExternal.convertFrequencyMhzToChannel(freq));
        dataWifiInfo.setSignalLevel(calculateSignalLevel(rssi, dataWifiInfo.is5G()));
        return dataWifiInfo;
    }

    /**
     * 获取网关IP
     */
    private String getGatewayIp(WifiManager wifiManager) {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // A zero gateway counts as absent, so the method returns null instead of 0.0.0.0.
        if (dhcpInfo != null && dhcpInfo.gateway != 0) {
            return Formatter.formatIpAddress(dhcpInfo.gateway);
        } else {
            return null;
        }
    }

    /**
     * Reads the address from WifiInfo through the static context rather than from wm. Parsing a
     * dotted literal needs no DNS lookup, and a parse failure yields null.
     */
    private InetAddress getLocalInetAddress(WifiManager wm) {
        WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
        int ipInt = wifiInfo.getIpAddress();
        String ipStr = calIpIntToIpStr(ipInt);
        InetAddress inetAddresses = null;
        try {
            inetAddresses = InetAddress.getByName(ipStr);
        } catch (UnknownHostException e) {
            return null;
        }
        return inetAddresses;
    }

    /**
     * 获得wifi的ipv4的IP地址
     *
     * @return 不能获取IP时，返回空字符串
     */
    private String getLocalIpStr(WifiManager wm) {
        InetAddress inetAddress = getLocalInetAddress(wm);
        // null fails the instanceof test, so a failed lookup also ends in the empty string.
        if (inetAddress instanceof Inet4Address) {
            return inetAddress.getHostAddress();
        }
        return "";
    }

    private String getMask(WifiManager wifiManager) {
        return calIpIntToIpStr(wifiManager.getDhcpInfo().netmask);
    }

    /**
     * Gives the SSID without its surrounding quotes, or an empty string when not on Wi-Fi or when
     * the system reports <unknown ssid>.
     */
    private String getWifiSSID() {
        if (isWifi()) {
            WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
            String ssidWithQuotes = wifiInfo.getSSID();
            if (Objects.equals(ssidWithQuotes, "<unknown ssid>")) {
                return "";
            }
            return ssidWithQuotes.replace("\"", "");
        }
        return "";
    }

    private boolean isWifi() {
        return MobileInfoManager.getInstance().getConnectivityManagerCompat().isWifi();
    }

    /**
     * 收集WiFi信息
     *
     * @return 返回收集到的WiFi信息，获取失败返回null，
     */
    public DataWifiInfo collectSecureWifiInfoData() {
        WifiManager wm = mWifiManager;
        if (wm == null) {
            return null;
        }

        // Nothing is collected for a connection that is not Wi-Fi, even when the manager exists.
        if (!isWifi()) {
            return null;
        }

        DataWifiInfo dataWifiInfo = new DataWifiInfo();

        WifiInfo wifiInfo = NetUtil.getWifiInfo(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // is5GHzBandSupported exists only from API 21, hence the version guard.
            dataWifiInfo.set5GHzBandSupported(wm.is5GHzBandSupported());
        }
        int rssi = wifiInfo.getRssi();
        dataWifiInfo.setRssi(rssi);

        dataWifiInfo.setLinkSpeed(wifiInfo.getLinkSpeed());
        dataWifiInfo.setSsid(getWifiSSID());
        dataWifiInfo.setDns(getDNs(wm));
        dataWifiInfo.setMask(getMask(wm));

        // Integer.MIN_VALUE marks that WifiInfo supplied no frequency (below API 21), so the
        // matched scan result supplies it further down.
        int freqFromWifiInfo = Integer.MIN_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21或更高，从WiFiInfo中获取频率
            freqFromWifiInfo = wifiInfo.getFrequency();
            dataWifiInfo.setFrequency(freqFromWifiInfo);
            dataWifiInfo.setChannelId(WifiInfoExternal.convertFrequencyMhzToChannel(freqFromWifiInfo));
            dataWifiInfo.setSignalLevel(calculateSignalLevel(rssi, DataWifiInfo.freqIs5G(freqFromWifiInfo)));
        }

        // 查找与当前连接BSSID相同的扫描结果
        List<ScanResult> scanResults = wm.getScanResults();
        ScanResult matchedScanResult = null;
        // Matches on BSSID to find the scan entry of the connected access point, and the first
        // match wins.
        for (ScanResult scanResult : scanResults) {
            if (StringUtil.isEqual(wifiInfo.getBSSID(), scanResult.BSSID)) {
                LogManager.d(TAG, "collectWifiInfoData: scan result ssid: " + scanResult.BSSID);
                LogManager.d(TAG, "collectWifiInfoData: wifi info ssid: " + wifiInfo.getBSSID());
                matchedScanResult = scanResult;
                break;
            }
        }
        // Without a match the record has no channel width, and below API 21 it also has no
        // frequency, signal level or channel.
        if (matchedScanResult == null) {
            return dataWifiInfo;
        }
        // Prefers the WifiInfo frequency, and the level is recomputed only when the frequency came
        // from the scan result.
        int freq = freqFromWifiInfo != Integer.MIN_VALUE ? freqFromWifiInfo : matchedScanResult.frequency;
        if (freqFromWifiInfo == Integer.MIN_VALUE) {
            dataWifiInfo.setFrequency(freq);
            dataWifiInfo.setSignalLevel(calculateSignalLevel(rssi, DataWifiInfo.freqIs5G(freq)));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API23才开始支持channelWidth
            dataWifiInfo.setChannelWidthInt(
                    WifiInfoExternal.translateBandwidthFromScanResultConst(matchedScanResult.channelWidth));
        }
        // Sets the channel from the final frequency; from API 21 this repeats the earlier value,
        // and below it this is the first time the channel is set.
        dataWifiInfo.setChannelId(WifiInfoExternal.convertFrequencyMhzToChannel(freq));
        return dataWifiInfo;
    }

    /**
     * 收集WiFi信息
     *
     * @return 返回收集到的WiFi信息，获取失败返回null，
     */
    public DataWifiInfo collectWifiInfoData() {
        // Reuses the base record and adds gateway and local IP, which are null and empty
        // respectively when unavailable; a null base record passes through as null.
        DataWifiInfo dataWifiInfo = collectSecureWifiInfoData();
        WifiManager wm = mWifiManager;
        if (wm == null || dataWifiInfo == null) {
            return null;
        }

        dataWifiInfo.setGateway(getGatewayIp(wm));
        dataWifiInfo.setLocalIp(getLocalIpStr(wm));

        return dataWifiInfo;
    }

    /**
     * get ScanResults
     *
     * @return collected ScanResults, if failed, return null
     */
    public List<List<DataWifiInfo>> getScanWifiResults() {
        WifiManager wifiManager = mWifiManager;
        if (wifiManager == null) {
            return null;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();

        // 解析sanResults, 将重名的AP合并
        Map<String, TreeSet<DataWifiInfo>> dataWifiInfoMap = new HashMap<>();
        for (ScanResult result : scanResults) {
            DataWifiInfo dataWifiInfo = getDataWifiInfoFromScanResult(result);
            final String defaultSsid = "Unknown Name";
            String ssid = dataWifiInfo.getSsid();
            // Networks with an empty or missing SSID all share the Unknown Name group.
            ssid = StringUtil.isEmpty(ssid)
                ? defaultSsid
                : ssid;

            // Each group is a TreeSet ordered by descending RSSI. Its comparator never returns 0,
            // so entries with equal RSSI are all kept, each new one placed after the earlier ones.
            if (dataWifiInfoMap.containsKey(ssid)) {
                // 搜索列表中已经存在ssid相同的WiFi，根据RSSI的优先级进行插入
                TreeSet<DataWifiInfo> dataWifiInfos = dataWifiInfoMap.get(ssid);
                if (dataWifiInfos == null) {
                    continue;
                }
                dataWifiInfos.add(dataWifiInfo);
            } else {
                // 根据DataWifiInfo的rssi降序排列
                TreeSet<DataWifiInfo> dataWifiInfoSet = new TreeSet<>(
                    (info1, info2) -> info2.getRssi() < info1.getRssi() ? -1 : 1);
                dataWifiInfoSet.add(dataWifiInfo);
                dataWifiInfoMap.put(ssid, dataWifiInfoSet);
            }
        }

        // 将map中dataWifiInfoList合并至一个list返回
        List<List<DataWifiInfo>> scanListResults = new ArrayList<>();

        // 提取ssid为Unknown Name的进行单独处理
        for (Map.Entry<String, TreeSet<DataWifiInfo>> dataWifiInfoListEntry : dataWifiInfoMap.entrySet()) {
            // Copies the sorted set, so index 0 holds the strongest entry of the group, and that
            // entry is flagged as Wi-Fi.
            List<DataWifiInfo> dataWifiInfoList = new ArrayList<>(dataWifiInfoListEntry.getValue());
            if (dataWifiInfoList.isEmpty()) {
                continue;
            }
            dataWifiInfoList.get(0).setWifi(true);
            // Unnamed networks are not merged: each becomes its own one-element list holding the
            // same object, so the flags and placeholder name set afterwards still show in the
            // result.
            if (StringUtil.isEqual(dataWifiInfoListEntry.getKey(), "Unknown Name")) {
                // ssid为'Unknown Name'的情况，单独处理
                for (DataWifiInfo dataWifiInfo : dataWifiInfoList) {
                    // dataWifiInfoMap存在'Unknown Name'的dataWifiInfo，全部设置为Wlan类型
                    scanListResults.add(Collections.singletonList(dataWifiInfo));
                    dataWifiInfo.setWifi(true);
                    dataWifiInfo.setSsid("Unknown Name");
                }
                continue;
            }
            // Each named group becomes one list, strongest first; the order between groups follows
            // HashMap iteration and is not defined.
            scanListResults.add(new ArrayList<>(dataWifiInfoList));
        }

        return scanListResults;
    }

    /**
     * @param rssi The Wi-Fi signal strength as a received signal strength indicator in dBm
     * @param is5G The Wi-Fi signal is the form of 5G standard
     * @return LEVEL_GREAT: When signal level equals to 4 <br> LEVEL_GOOD: When signal
     * level equals to 3 <br> LEVEL_MODERATE: When signal level equals to 2 <br> LEVEL_POOR:
     * When signal level equals to 1 <br> LEVEL_AWFUL: When signal level equals to 0
     */
    private int parseWiFiSignalLevel(int rssi, boolean is5G) {
        // For example, rssi -70 is >= -72 on 5 GHz and >= -75 on 2.4 GHz, so both give 3; rssi -73
        // gives 3 on 2.4 GHz but only 2 on 5 GHz.
        if(is5G) {
            if(rssi >= MIN_5G_LEVEL_4)
                return LEVEL_GREAT;
            else if(rssi >= MIN_5G_LEVEL_3)
                return LEVEL_GOOD;
            else if(rssi >= MIN_5G_LEVEL_2)
                return LEVEL_MODERATE;
            else if(rssi >= MIN_5G_LEVEL_1)
                return LEVEL_POOR;
            else
                return LEVEL_AWFUL;
        } else {
            if(rssi >= MIN_LEVEL_4)
                return LEVEL_GREAT;
            else if(rssi >= MIN_LEVEL_3)
                return LEVEL_GOOD;
            else if(rssi >= MIN_LEVEL_2)
                return LEVEL_MODERATE;
            else if(rssi >= MIN_LEVEL_1)
                return LEVEL_POOR;
            else
                return LEVEL_AWFUL;
        }
    }
}
