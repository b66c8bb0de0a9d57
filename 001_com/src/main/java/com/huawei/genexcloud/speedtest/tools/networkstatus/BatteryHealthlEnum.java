/*
 * Maps BatteryManager battery-health codes to localized labels, using the same pattern as the
 * battery status enum: labels are resolved from resources through ContextHolder when the class
 * initializes, and getLevelName turns a raw health code into display text.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.os.BatteryManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 电池的健康
 */
public enum BatteryHealthlEnum {
    //未知
    UNKNOW(BatteryManager.BATTERY_HEALTH_UNKNOWN, ContextHolder.getContext().getString(R.string.battery_unknow)),
    //良好的
    HEALTH_GOOD(BatteryManager.BATTERY_HEALTH_GOOD, ContextHolder.getContext().getString(R.string.battery_health_good)),
    //过热
    HEALTH_OVERHEAT(BatteryManager.BATTERY_HEALTH_OVERHEAT, ContextHolder.getContext().getString(R.string.battery_health_overheart)),
    //坏的
    HEALTH_DEAD(BatteryManager.BATTERY_HEALTH_DEAD, ContextHolder.getContext().getString(R.string.battery_health_dead)),
    //超压
    HEALTH_OVER_VOLTAGE(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, ContextHolder.getContext().getString(R.string.battery_health_voltage)),
    //未指定错误
    HEALTH_UNSPECIFIED_FAILURE(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, ContextHolder.getContext().getString(R.string.battery_health_unspecified_failure)),
    //温度偏低
    HEALTH_COLD(BatteryManager.BATTERY_HEALTH_COLD, ContextHolder.getContext().getString(R.string.battery_health_cold));

    /**
     * val is the raw BatteryManager code compared in getLevelName; code, despite its name, holds
     * the display label.
     */
    private int val;
    private String code;

    BatteryHealthlEnum(int val, String code) {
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
     * Linear search over the seven constants; the BatteryManager health codes are distinct, so at
     * most one matches, and an unknown code falls back to the hard-coded "无".
     */
    public static String getLevelName(int val) {
        for (BatteryHealthlEnum e : BatteryHealthlEnum.values()) {
            if (e.getVal() == val) {
                return e.getCode();
            }
        }
        return "无";
    }
}
