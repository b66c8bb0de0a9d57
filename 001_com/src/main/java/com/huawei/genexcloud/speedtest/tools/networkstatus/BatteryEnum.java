/*
 * Maps BatteryManager battery-status codes to localized display labels and turns a raw status code
 * into text through getLevelName.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.BatteryManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 电池的状态值
 */
public enum BatteryEnum {
    /**
     * Each label is read from string resources once, when the enum class is first initialized, so
     * ContextHolder must already hold a context by then, and a later locale change does not
     * refresh these labels.
     */
    UNKNOW(BatteryManager.BATTERY_STATUS_UNKNOWN, ContextHolder.getContext().getString(R.string.battery_unknow)),
    CHARGING(BatteryManager.BATTERY_STATUS_CHARGING, ContextHolder.getContext().getString(R.string.battery_charging)),
    DISCHARGING(BatteryManager.BATTERY_STATUS_DISCHARGING, ContextHolder.getContext().getString(R.string.battery_discharging)),
    NOT_CHARGING(BatteryManager.BATTERY_STATUS_NOT_CHARGING, ContextHolder.getContext().getString(R.string.battery_notcharging)),
    FULL(BatteryManager.BATTERY_STATUS_FULL, ContextHolder.getContext().getString(R.string.battery_full));

    private int val;
    private String code;

    BatteryEnum(int val, String code) {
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
     * Scans the constants in declaration order and returns the label of the first one whose val
     * equals the argument; an unmatched code such as -1 gets the fixed literal "无" instead of a
     * resource string.
     */
    public static String getLevelName(int val) {
        for (BatteryEnum e : BatteryEnum.values()) {
            if (e.getVal() == val) {
                return e.getCode();
            }
        }
        return "无";
    }

}
