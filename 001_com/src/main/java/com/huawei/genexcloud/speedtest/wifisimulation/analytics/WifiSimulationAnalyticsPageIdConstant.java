/*
 * Holds the four-character page id strings sent as the "pageid" value in wifi simulation
 * analytics. EditHouseDialog sends FAMILY_INFORMATION_PAGE and EditHouseDialog2 sends
 * WIFI_EMULATION_RESULT_POP. WifiSimulationEventConstant repeats several of these ids as literals.
 * The private constructor blocks instantiation.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.analytics;

public class WifiSimulationAnalyticsPageIdConstant {
    private WifiSimulationAnalyticsPageIdConstant(){}

    public static final String WIFI_EMULATION_PAGE = "0225";//WIFI仿真页

    public static final String ADD_APARTMENT_RENDERINGS_PAGE = "0302";//添加户型图页

    public static final String WIFI_EMULATION_START_UP_PAGE = "0303";//WiFi仿真启动页

    public static final String WIFI_EMULATION_RESULT_PAGE = "0304";//WiFi仿真结果页

    public static final String FAMILY_INFORMATION_PAGE = "0305";//家庭信息页

    public static final String HISTORIC_RECORDS_PAGE = "0306";//历史记录页

    public static final String DELETE_HOUSE_TYPE_MAP_PAGE = "0401";//删除户形图页

    public static final String WIFI_EMULATION_RESULT_POP = "0407"; //仿真结果对话框
}
