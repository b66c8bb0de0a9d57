package com.huawei.hms.petalspeed.networkdiagnosis.inf;

/**
 * Battery readings. Level runs from 0 to 100 percent. Each getter states its own unit in its
 * comment.
 */
public interface BatteryStatusInfo {
    /**
     * BATTERY_STATUS_UNKNOWN 未知
     * BATTERY_STATUS_CHARGING 正在充电
     * BATTERY_STATUS_DISCHARGING 正在放电
     * BATTERY_STATUS_NOT_CHARING 未充电
     * BATTERY_STATUS_FULL 充电完全
     */
    int getBatteryState();

    // BATTERY_HEALTH_UNKNOWN	未知
    // BATTERY_HEALTH_GOOD 良好
    // BATTERY_HEALTH_OVERHEAT	过热
    // BATTERY_HEALTH_DEAD 死亡
    // BATTERY_HEALTH_OVER_VOLTAGE 过电压
    // BATTERY_HEALTH_UNSPECIFIED_FAILURE未指明的故障
    int getBatteryhealth();

    /**
     * Level 0 代表0%
     * Level 100 代表100%
     */
    int getLevel();

    /**
     * 返回当前电池电量（毫安小时）
     * 大致相当于电池的电池容量。
     */
    int getCapacity();

    /**
     * 返回一个内部电池电压值（毫伏）。
     * 毫伏
     */
    int getVoltage();

    /**
     * 返回设备的当前电池技术
     * Li-ion
     */
    String getTechnology();

    /**
     * 返回设备的当前电池温度。
     * ℃
     */
    int getTemperature();
}
