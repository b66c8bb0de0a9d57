package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on what the user types as the traceroute target and on the hops it returns.
 * The patterns are the ones TraceRoute checks before it pings.
 */
public final class TraceRouteNetUtil {
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\."
                    + "(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    private static final Pattern DOMAIN_PATTERN = Pattern.compile(
            "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");

    private TraceRouteNetUtil() {
    }

    public static boolean isDomainValid(String domain) {
        return !TextUtils.isEmpty(domain) && domain.contains(".") && DOMAIN_PATTERN.matcher(domain).matches();
    }

    public static boolean isIpValid(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4_PATTERN.matcher(ip).matches();
    }

    /**
     * True for an address of a private, loopback, link-local or carrier-grade NAT range: such a hop
     * lies inside the user's or the carrier's own network and has no public place to look up.
     */
    public static boolean isInnerNet(String ip) {
        if (!isIpValid(ip)) {
            return false;
        }
        String[] parts = ip.split("\\.");
        int first = Integer.parseInt(parts[0]);
        int second = Integer.parseInt(parts[1]);
        return first == 10
                || first == 127
                || (first == 172 && second >= 16 && second <= 31)
                || (first == 192 && second == 168)
                || (first == 169 && second == 254)
                || (first == 100 && second >= 64 && second <= 127);
    }
}
