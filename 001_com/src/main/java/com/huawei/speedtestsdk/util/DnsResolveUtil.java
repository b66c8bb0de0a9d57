/*
 * Pulls the host, port and IP out of a URL string by plain text splitting. getHostAddressAndPort
 * strips the scheme and path, and getHostAddress cuts at the first colon. getIpAddress chains both
 * before resolving through InetAddress, and getPortAddress parses the text after the colon. Empty
 * input gives "" or -1, and an unresolvable host gives "".
 */
package com.huawei.speedtestsdk.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsResolveUtil {
    private static final String TAG = DnsResolveUtil.class.getSimpleName();
    public DnsResolveUtil() {
    }

    public static String getHostAddress(String rawUrl){
        if (StringUtil.isEmpty(rawUrl)){

            return "";
        }
        if (rawUrl.contains(":")){
            String[] split = rawUrl.split(":");
            if (split != null && split.length > 0){
                rawUrl = split[0];
            }
        }

        return rawUrl;
    }
    /**
     * 获取地址和端口号
     */
    public static String getHostAddressAndPort(String rawUrl){
        if (StringUtil.isEmpty(rawUrl)){

            return "";
        }
        String[] rawSpilts = rawUrl.split("//");
        rawSpilts = rawSpilts.length>1  ? rawSpilts[1].split("/") : rawSpilts;

        return rawSpilts[0];
    }
    /**
     * 解析地址得到ip
     */
    public static String getIpAddress(String rawUrl){
        // The order matters: the scheme and path must go first, because the colon after "http"
        // would otherwise leave only the scheme for lookup.
        rawUrl = getHostAddressAndPort(rawUrl);
        rawUrl = getHostAddress(rawUrl);

        String ip = "";
        try {
            InetAddress ipAddress = InetAddress.getByName(rawUrl);
            ip = ipAddress.getHostAddress();
            return ip;
        } catch (UnknownHostException e) {
            // unresolvable host: fall through to the empty result
        }

        return ip;
    }

    /**
     * 解析地址得到端口号
     */
    public static int getPortAddress(String rawUrl){
        if (StringUtil.isEmpty(rawUrl)){

            return -1;
        }

        rawUrl = getHostAddressAndPort(rawUrl);

        // "a.b:80" splits into "a.b" and "80", and the second part is parsed. A missing colon, or
        // nothing after it, gives -1.
        if (rawUrl.contains(":")){
            String[] split = rawUrl.split(":");
            if (split != null && split.length > 1){
                return StringUtil.parseStringToInt(split[1]);
            }
        }
        return -1;
    }
}
