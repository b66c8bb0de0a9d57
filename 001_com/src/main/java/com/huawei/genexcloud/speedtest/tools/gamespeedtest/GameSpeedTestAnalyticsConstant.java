/*
 * Holds three public string constants, each valued as the camel-case form of its constant's name.
 */
package com.huawei.genexcloud.speedtest.tools.gamespeedtest;

public class GameSpeedTestAnalyticsConstant {
    public static final String NETWORK_SYSTEM = "networkSystem";
    public static final String NETWORK_TYPE = "networkType";
    public static final String SELECTED_NETWORK_SYSTEM = "selectedNetworkSystem";
}
