/*
 * Holds parameter keys and values for network-status analytics events: page keys with the same
 * text as in DiagnosisAnalyticsConstant, a tabName key with its tab values, signal metric names,
 * hotspot and task keys, and the two string flags "0" and "1".
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

public class NetStateAnalyticsConstant {
    public static final String PARAMS_PAGE_ID_UPPER = "pageId";

    public static final String PARAMS_PAGE_NAME_UPPER = "pageName";

    public static final String TABNAME = "tabName";

    /**
     * 卡槽1名称
     */
    public static final String TABNAME_CARD_SLOT_ONE = "card_slot_one";

    /**
     * 卡槽2名称
     */
    public static final String TABNAME_CARD_SLOT_TWO = "card_slot_two";


    public static final String TABNAME_DEVICE_NAME = "device_name";

    public static final String TABNAME_WIFI_NAME = "wifi_name";

    public static final String SUBNAME_U = "subName";

    public static final String RSRP = "RSRP";

    public static final String RSRQ = "RSRQ";

    public static final String SINR = "SINR";

    /**
     * The SS_ values contain a space, for example "SS RSRP", so they never match the plain RSRP
     * key above.
     */
    public static final String SS_RSRP = "SS RSRP";

    public static final String SS_RSRQ = "SS RSRQ";

    public static final String SS_SINR = "SS SINR";

    public static final String RSCP = "RSCP";

    public static final String RSSI = "RSSI";

    public static final String HOTSPOTNAME = "hotspotName";

    public static final String TASKID = "taskId";

    public static final String TASKNAME = "taskName";

    public static final String SIGNAL = "Signal";
    public static final String BUTTONTYPE = "buttonType";

    public static final String VALUE_0 = "0";
    public static final String VALUE_1 = "1";
    /**
     * A private constructor means only the static constants are used.
     */
    private NetStateAnalyticsConstant() {}
}
