/*
 * Turns Wi-Fi on and reads whether it is on, using the WifiManager system service taken from the
 * application held by FoundEnvironment, so neither method needs an Activity context.
 */
package com.huawei.cloudtwopizza.storm.foundation.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;

/**
 * wifi工具类
 */
public class WifiUtil {
    private WifiUtil() {

    }

    /**
     * 开启Wifi
     */
    public static void enableWifi() {
        WifiManager mWifiManager = (WifiManager) FoundEnvironment
                .getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiManager.setWifiEnabled(true);
    }

    /**
     * 检查当前Wifi是否开启
     *
     * @return 当前Wifi是否开启
     */
    public static boolean isWifiEnabled() {
        WifiManager mWifiManager = (WifiManager) FoundEnvironment
                .getApplication().getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }
}
