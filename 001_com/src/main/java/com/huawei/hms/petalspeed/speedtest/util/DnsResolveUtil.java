/*
 * Extracts host and port text from address strings by plain splitting, without any name lookup;
 * empty input gives "".
 */
package com.huawei.hms.petalspeed.speedtest.util;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

public class DnsResolveUtil {
    private static final String TAG = "DnsResolveUtil";

    /**
     * Keeps the text before the first colon: "host:8080" gives "host", and ":8080" gives an empty
     * string.
     */
    public static String getHostAddress(String address) {
        if (StringUtil.isEmpty(address)) {
            return "";
        }
        if (address.contains(":")) {
            String[] split = address.split(":");
            if (split.length > 0) {
                address = split[0];
            }
        }
        return address;
    }

    public static String getHostAddressAndPort(String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        String[] split = url.split("//");
        if (split.length > 1) {
            split = split[1].split("/");
        }
        return split[0];
    }
}
