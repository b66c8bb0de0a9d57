/*
 * Defines fixed string keys for tool screens and pop-ups, plus a nested holder of page ids; these
 * are compile-time constants inlined into callers, so changing a value means recompiling them.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

/**
 * 埋点常量类
 */
public class ToolsExposureEventConstant {
    public static final String WIFI_STATUS_POP = "wifi_status_pop"; //谨慎连接提示弹窗
    public static final String WIFI_SAFETY_DETECTION_PAGE = "wifi_safety_detection_page"; //wifi安全检测页
    public static final String WIFI_SAFETY_DETECTION_FINISH_PAGE = "wifi_safety_detection_finish_page"; //wifi安全检测结果页
    public static final String WIRELESS_ACCELERATION_PAGE = "wireless_acceleration_page"; //无线加速页
    public static final String WIRELESS_ACCELERATION_USE_RECORDS_PAGE = "wireless_acceleration_use_records_page"; //无线加速使用记录页
    public static final String FREE_WIRELESS_ACCELERATION_POP = "free_wireless_acceleration_pop"; //免费无线加速弹窗
    public static final String TURN_OFF_WIRELESS_POP = "turn_off_wireless_pop"; //开启/关闭无线链接窗
    public static final String NOVICE_GIFT_BAG_POP = "novice_gift_bag_pop"; //手游新手礼包弹窗
    /**
     * The value starts with a digit and orders its words differently from the name, so search code
     * and reports by the exact string.
     */
    public static final String DETECTION_5G_RESULT_PAGE = "5g_detection_result_page"; //5g网络质量检测结果页

    public static class PageId {
        /**
         * Kept as a String so the leading zero survives; written as an int literal, 0317 would be
         * read as octal.
         */
        public static final String PAGE_ID_5G_DETECT_ACTIVITY = "0317";
    }
}
