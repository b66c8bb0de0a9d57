/*
 * Finds one DNS server address, as a string, for the device's current network through
 * ConnectivityManager. getDns picks a method by API level. From API 23 it reads the active
 * network's link properties and takes the first DNS server. On API 22 it scans all networks whose
 * legacy type matches the active one and takes the first non-loopback server. Below API 22, and
 * whenever no manager, active network, link properties or server is found, the result is null.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;

import java.net.InetAddress;
import java.util.List;

public class DnsUtil {

    /**
     * getDns
     *
     * @param context context
     * @return dnsip
     */
    public static String getDns(Context context) {
        String dns = null;
        // The strict greater-than check on LOLLIPOP means API 21 itself falls through to the null
        // result, as does any lower level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0或以上版本
            return getDnsIpAboveApi23(context);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 5.1版本
            return getDnsIpAboveApi21(context);
        }

        return dns;
    }

    static String getDnsIpAboveApi21(Context context) {
        // Needs API 21 for getAllNetworks and getLinkProperties; a null context gives null at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) SafeContextCompatProxy.getSystemService(context, Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            // Only the active network's legacy type is used here, to pick matching entries from
            // the full network list. With no active network there is nothing to match.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return null;
            }
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                // Networks are matched by type, not identity. If two networks share a type, the
                // first one listed that has a non-loopback DNS server wins.
                if (networkInfo != null && networkInfo.getType() == activeNetInfo.getType()) {
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    if (linkProperties == null) {
                        continue;
                    }
                    // Loopback servers are skipped. If a network lists only loopback servers, the
                    // scan moves on to the next matching network.
                    for (InetAddress address : linkProperties.getDnsServers()) {
                        if (!address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the API 22 path, this reads only the active network and takes the first server in its
     * list even if it is loopback.
     */
    static String getDnsIpAboveApi23(Context context) {
        String dnsIpAboveApi23 = null;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) SafeContextCompatProxy.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
            if (linkProperties != null) {
                List<InetAddress> address = linkProperties.getDnsServers();
                // An empty server list leaves the result null.
                if (!address.isEmpty()) {
                    dnsIpAboveApi23 = address.get(0).getHostAddress();
                }
            }
        }

        return dnsIpAboveApi23;
    }
}
