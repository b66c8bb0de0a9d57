/*
 * Lists the analytics events of the Wi-Fi squatter screens. Each constant carries a page id, a
 * page name and an event id that equals the constant's own name. The getters implement PageEvent,
 * so reporting code can read these three values from any constant. Several constants share page id
 * "0228" or "0310" along with the matching page name, since they are reported from the same page.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

public enum WifiSquatterEventConstant implements PageEvent {

    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_BUTTON("0102", "tools_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_BUTTON"),

    /**
     * The failure event has an empty page id and page name, so it names no page.
     */
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FAILED("", "", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FAILED"),

    //结果页网络蹭扫描结果
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FINISH("0228", "network_rubbing_detection_finish_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_FINISH"),
    //结果页>设备详情
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICE_BUTTON("0228", "network_rubbing_detection_finish_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICE_BUTTON"),
    //设备详情>开关
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_SWITCH_BUTTON("0310", "network_rubbing_detection_device_details_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_SWITCH_BUTTON"),
    //设备详情>设备名称编辑
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_BUTTON("0310", "network_rubbing_detection_device_details_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_BUTTON"),
    //设备详情>设备类型编辑
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICETYPE_BUTTON("0310", "network_rubbing_detection_device_details_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICETYPE_BUTTON"),
    //设备名称编辑>保存
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_SAVE_BUTTON("0402", "network_rubbing_detection_devicename_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_DEVICENAME_SAVE_BUTTON"),
    //设备类型列表设备选项
    CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_CHOICE_DEVICE("0403", "network_rubbing_detection_devicetype_page", "CLICK_TOOLS_PAGE_NETWORK_RUBBING_DETECTION_CHOICE_DEVICE");

    /**
     * Set once in the constructor and read only through the getters.
     */
    private String pageId;

    private String pageName;

    private String eventId;

    /**
     * Argument order is page id, page name, then event id.
     */
    WifiSquatterEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

    /**
     * Returns the event id, which for every constant equals its own name.
     */
    @Override
    public String getAnalyticsEventId() {
        return eventId;
    }

    @Override
    public String getAnalyticsPageId() {
        return pageId;
    }

    @Override
    public String getAnalyticsPageName() { return pageName; }

}
