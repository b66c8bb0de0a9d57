/*
 * A plain enum of four colour constants, RED, BLUE, GREEN and YELLOW, with no fields.
 */
package com.huawei.genexcloud.speedtest.speedmap.activity;

public enum  SpeedMapColor {
    /**
     * 红色
     */
    RED,
    /**
     * 蓝色
     */
    BLUE,

    /**
     * 绿色
     */
    GREEN,
    /**
     * yellow
     */
    YELLOW;
}
