/*
 * Constant keys and codes for red-packet speed-test analytics. The strings name report parameters
 * such as battery power, memory rate, network type, page id and name, star count, failure result
 * and step. There are also delay, jitter and packet-loss rates under separate "rob" and "remove"
 * prefixes. The class has no behavior, only fixed values.
 */
package com.huawei.genexcloud.speedtest.tools.redpacketspeedtest;

public class RedPacketAnalyticsConstant {
    public static final String ACTIVITY = "activity";
    public static final String BATTERY_POWER = "BatteryPower";
    public static final String FAILED_RESULT = "failedResult";
    public static final String FORECAST_ID = "forecastId";
    /**
     * Pause uses 2 and resume uses 1; the two codes must stay distinct so the two states can be
     * told apart.
     */
    public static final int HIANALYTIC_ONPAUSE = 2;
    public static final int HIANALYTIC_ONRESUME = 1;

    /**
     * 面页ID、面页名称、统计ID等。
     */
    public static final String LAST_PAGE = "lastpage";

    //内存占用率
    public static final String MEM_RATE = "MEMRate";
    public static final String NETWORKTYPE = "networkType";
    public static final String PARAMS_PAGE_ID = "pageid";
    public static final String PARAMS_PAGE_NAME = "pagename";
    public static final String RATING_STARCNT = "starCnt";
    public static final String REMOVE_DELAY = "removeDelay";
    public static final String REMOVE_JITTER_RATE = "removeJitterRate";
    public static final String REMOVE_PACKET_LOSS_RATE = "removePacketlossRate";
    public static final String ROB_DELAY = "robDelay";
    public static final String ROB_JITTER_RATE = "robJitterRate";
    public static final String ROB_PACKET_LOSS_RATE = "robPacketlossRate";
    public static final String STEP = "step";
}
