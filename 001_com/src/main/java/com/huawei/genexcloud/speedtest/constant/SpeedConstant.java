/*
 * Shared constants: tags passed when switching between pages, display and SSID strings, a
 * traceroute history key, error code strings and reward type values.
 */
package com.huawei.genexcloud.speedtest.constant;

public class SpeedConstant {

    /**
     * 页面跳转传递标识
     */
    public static final String TYPE_SPEED = "networkTest";
    public static final String TYPE_DIAGNOSE = "diagnose";
    public static final String TYPE_TASK = "task";
    public static final String TYPE_MINE = "mine";

    /**
     * Starts with a space so it can be appended directly after a number, giving text such as "12
     * GB".
     */
    public static final String GB = " GB";
    /**
     * Matches the placeholder text Android reports when the SSID of the current Wi-Fi network
     * can't be read.
     */
    public static final String UNKNOW_SSID = "<unknown ssid>";
    public static final int TASK_SEARCH_AREA = 500;

    public static final int SPEED_COUNT_2 = 2;

    public static final String TRACEROUTE_HISTORY_KEY = "traceroute_key"; //traceroute 历史记录

    /**
     * Several names differ from the values they hold, for example T002 holds "2001", so compare
     * against the value.
     */
    public static class ExceptionMsg {
        public static final String ERROR_AT_001 = "ERROR_AT_001";
        public static final String ERROR_AT_002 = "ERROR_AT_002";

        public static final String T001 = "T001";
        public static final String T002 = "2001";
        public static final String T003 = "2002";
        public static final String T004 = "2003";
        public static final String T3011 = "3011";
    }

    /**
     * 奖励类型
     */
    public static class BonusType {
        // 积分
        public static final int SCORE = 1;
        // 花币
        public static final int FLOWER_COIN = 2;
    }
}
