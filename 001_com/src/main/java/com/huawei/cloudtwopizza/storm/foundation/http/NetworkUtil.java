/*
 * Reports the kind of the active network as one of four int codes, read from the
 * ConnectivityManager of the injected application.
 */
package com.huawei.cloudtwopizza.storm.foundation.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;

/**
 * The kind of the active network connection.
 */
public final class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private NetworkUtil() {
    }

    /**
     * @return NETWORK_NONE (0) without a connected network, otherwise its kind
     */
    public static int getNetworkType() {
        Application application = FoundEnvironment.getApplication();
        // Before FoundEnvironment.inject there is no application, and the answer is no network.
        if (application == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, also counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other type, such as Ethernet or Bluetooth, counts as other.
            default:
                return NETWORK_OTHER;
        }
    }
}
