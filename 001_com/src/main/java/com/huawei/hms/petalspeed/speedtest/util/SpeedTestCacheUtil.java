/*
 * Stores and reads the chosen speed unit and server name through SpeedPreferencesManager under
 * fixed keys, with the unit defaulting to "Mbps". Getter and setter keys must stay identical,
 * including the "speedUNit" spelling, or stored values are not found.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;

public class SpeedTestCacheUtil {
    public static String getChooseUnit() {
        return SpeedPreferencesManager.getInstance().getString("speedUNit", "Mbps");
    }

    public static String getServerName() {
        return SpeedPreferencesManager.getInstance().getString("serverName");
    }

    public static void setChooseUnit(String unit) {
        SpeedPreferencesManager.getInstance().putString("speedUNit", unit);
    }

    public static void setServerName(String serverName) {
        SpeedPreferencesManager.getInstance().putString("serverName", serverName);
    }
}
