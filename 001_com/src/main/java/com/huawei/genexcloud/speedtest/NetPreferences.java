package com.huawei.genexcloud.speedtest;

import android.content.SharedPreferences;

/**
 * The house SDK's preferences ("net"): HouseMap sets them and keeps the statistics user id there.
 */
public class NetPreferences {
    public static SharedPreferences preferences;

    private NetPreferences() {
    }
}
