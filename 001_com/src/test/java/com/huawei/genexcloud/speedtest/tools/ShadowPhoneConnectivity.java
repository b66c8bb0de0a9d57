package com.huawei.genexcloud.speedtest.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The phone's connectivity service for network requests: a request for Wi-Fi or for cellular data
 * is answered with that network when the phone has it (Wi-Fi connected, a ready SIM with mobile
 * data), the way Android hands an app the network it asked for. Both networks run over this
 * machine's loopback interface, where the phone's router and servers are. Register it with
 * {@code @Config(shadows = ShadowPhoneConnectivity.class)}.
 */
@Implements(ConnectivityManager.class)
public class ShadowPhoneConnectivity extends ShadowConnectivityManager {
    private static final int WIFI_NET_ID = 101;

    private static final int CELLULAR_NET_ID = 102;

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        super.requestNetwork(request, callback);
        offer(request, callback);
    }

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback, int timeoutMs) {
        super.requestNetwork(request, callback, timeoutMs);
        offer(request, callback);
    }

    @Implementation
    @Override
    protected LinkProperties getLinkProperties(Network network) {
        LinkProperties properties = super.getLinkProperties(network);
        if (properties == null && network != null
            && (network.getNetId() == WIFI_NET_ID || network.getNetId() == CELLULAR_NET_ID)) {
            properties = new LinkProperties();
            properties.setInterfaceName("lo");
        }
        return properties;
    }

    private static void offer(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        Network network = null;
        if (request.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && wifiConnected()) {
            network = ShadowNetwork.newInstance(WIFI_NET_ID);
        } else if (request.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && cellularData()) {
            network = ShadowNetwork.newInstance(CELLULAR_NET_ID);
        }
        if (network == null) {
            return;
        }
        Network found = network;
        // The system answers on its own thread.
        new Thread(() -> callback.onAvailable(found), "ConnectivityThread").start();
    }

    private static boolean wifiConnected() {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled() && wm.getConnectionInfo() != null && wm.getConnectionInfo().getNetworkId() != -1;
    }

    private static boolean cellularData() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY
            && (active == null || active.getType() == ConnectivityManager.TYPE_MOBILE || tm.isDataEnabled());
    }
}
