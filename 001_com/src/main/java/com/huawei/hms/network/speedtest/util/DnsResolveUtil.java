/*
 * Pulls the host, or the host and port, out of an address string by splitting the text alone, with
 * no DNS lookup; empty input gives an empty string.
 */
package com.huawei.hms.network.speedtest.util;

import com.huawei.hms.network.speedtest.common.utils.StringUtil;

/**
 * url的解析
 *
 */
public class DnsResolveUtil {
    private static final String TAG = "DnsResolveUtil";

    /**
     * 获得ip
     *
     * @param url url
     * @return String
     */
    public static String getHostAddress(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        if (url.contains(":")) {
            String[] arr1 = url.split(":");
            if (arr1.length > 0) {
                url = arr1[0];
            }
        }

        return url;
    }

    /**
     * 获得ip和端口
     *
     * @param url url
     * @return String
     */
    public static String getHostAddressAndPort(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        String[] arr = url.split("//");
        if (arr.length > 1) {
            arr = arr[1].split("/");
        }

        return arr[0];
    }
}
