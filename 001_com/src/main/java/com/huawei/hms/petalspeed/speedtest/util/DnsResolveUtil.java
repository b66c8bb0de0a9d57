package com.huawei.hms.petalspeed.speedtest.util;

import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

public class DnsResolveUtil {
    private static final String TAG = "DnsResolveUtil";

    public static String getHostAddress(String str) {
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        if (str.contains(":")) {
            String[] split = str.split(":");
            if (split.length > 0) {
                str = split[0];
            }
        }
        return str;
    }

    public static String getHostAddressAndPort(String str) {
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        String[] split = str.split("//");
        if (split.length > 1) {
            split = split[1].split("/");
        }
        return split[0];
    }
}
