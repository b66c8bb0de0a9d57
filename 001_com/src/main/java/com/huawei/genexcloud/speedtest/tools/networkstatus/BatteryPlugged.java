/*
 * Maps the three BatteryManager plug-type codes (AC, USB, wireless) to localized labels fixed at
 * class initialization, and getLevelName converts a raw plug code to its label.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.BatteryManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 充电接口类型
 */
public enum BatteryPlugged {

    BATTERY_PLUGGED_AC(BatteryManager.BATTERY_PLUGGED_AC, ContextHolder.getContext().getString(R.string.battery_plugged_ac)),
    BATTERY_PLUGGED_USB(BatteryManager.BATTERY_PLUGGED_USB, ContextHolder.getContext().getString(R.string.battery_plugged_usb)),
    BATTERY_PLUGGED_WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS, ContextHolder.getContext().getString(R.string.battery_plugged_wireless));


    private int val;
    private String code;

    BatteryPlugged(int val, String code) {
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
     * Exact equality match only, so 0 (running on battery), which no constant carries, returns the
     * literal "无", as does any other unlisted value.
     */
    public static String getLevelName(int val) {
        for (BatteryPlugged e : BatteryPlugged.values()) {
            if (e.getVal() == val) {
                return e.getCode();
            }
        }
        return "无";
    }

}
