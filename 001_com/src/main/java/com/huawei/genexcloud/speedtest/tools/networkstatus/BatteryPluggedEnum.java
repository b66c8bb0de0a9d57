/*
 * Maps a raw plug code to a label like the plug-type enum beside it, but also covers the unplugged
 * case, uses the charger string for AC, and falls back to "- -".
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.BatteryManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 充电接口类型
 */
public enum BatteryPluggedEnum {

    /**
     * Matches plug value 0, which BatteryManager uses for running on battery, so an unplugged
     * device gets the ns_battery_info label rather than the fallback.
     */
    BATTERY_PLUGGED_BATTERY(0, ContextHolder.getContext().getString(R.string.ns_battery_info)),
    BATTERY_PLUGGED_AC(BatteryManager.BATTERY_PLUGGED_AC, ContextHolder.getContext().getString(R.string.battery_plugged_charger)),
    BATTERY_PLUGGED_USB(BatteryManager.BATTERY_PLUGGED_USB, ContextHolder.getContext().getString(R.string.battery_plugged_usb)),
    BATTERY_PLUGGED_WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS, ContextHolder.getContext().getString(R.string.battery_plugged_wireless));

    private int val;
    private String code;

    BatteryPluggedEnum(int val, String code) {
        this.val = val;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getVal() {
        return val;
    }

    /**
     * Any code outside 0, AC, USB and wireless returns the literal "- -", not a resource string.
     */
    public static String getLevelName(int val) {
        for (BatteryPluggedEnum e : BatteryPluggedEnum.values()) {
            if (e.getVal() == val) {
                return e.getCode();
            }
        }
        return "- -";
    }

}
