/*
 * Holds the page-name strings sent as "pagename" and as the first argument of
 * HiAnalyticsManager.speedPageEvent when a page or dialog is shown or dismissed. Every value
 * except the result dialog name also appears as a page name in WifiSimulationEventConstant.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.analytics;

public class WifiSimulationExposureEventConstant {

    private WifiSimulationExposureEventConstant () {}

    public static final String WIFI_EMULATION_PAGE = "wifi_emulation_page"; //WiFi仿真页曝光

    public static final String ADD_APARTMENT_RENDERINGS_PAGE = "add_apartment_renderings_page"; //添加户型图页曝光

    public static final String FAMILY_INFORMATION_PAGE = "family_information_page"; //编辑页面

    public static final String DELETE_HOUSE_TYPE_MAP_PAGE = "delete_house_type_map_page"; //删除户型图曝光

    public static final String WIFI_EMULATION_START_UP_PAGE = "wifi_emulation_start_up_page"; //开始仿真曝光

    public static final String WIFI_EMULATION_RESULT_PAGE = "wifi_emulation_result_page"; //wifi仿真结果页曝光

    public static final String HISTORIC_RECORDS_PAGE = "historic_records_page"; //历史记录页曝光

    public static final String WIFI_EMULATION_RESULT_POP = "wifi_emulation_result_pop"; //仿真结果对话框

}
