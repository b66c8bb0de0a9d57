/*
 * Lists click events, each with a page ID, a page name and an event ID whose text is the same as
 * the constant name. Several constants share a page pair, such as "0223" with network_status_page,
 * so within that pair only the event ID tells them apart.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

public enum NetStateAnalyticsEventConstant {
    /**
     * The first two constants share page "0102" on tools_page and differ only in the event ID.
     */
    CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS(
            "0102", "tools_page",
            "CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS"),
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS(
            "0102", "tools_page",
            "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS"),
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_SUBTAB(
            "0223", "network_status_page",
            "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_SUBTAB"),

    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_CARDSLOT_SUBTAB(
            "0223", "network_status_page",
            "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_CARDSLOT_SUBTAB"),

    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_BUTTON(

            "0223", "network_status_page",
            "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_BUTTON"),

    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_CHANNEL_BUTTON(
            "0223", "network_status_page",
            "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_CHANNEL_BUTTON"),
    CLICK_TASK_PAGE_SHARE_BUTTON(
            "0215", "finish_task_page",
            "CLICK_TASK_PAGE_SHARE_BUTTON"),

    CLICK_MINE_PAGE_LOGIN_OUT_BUTTON(
            "0104", "mine_page",
            "CLICK_MINE_PAGE_LOGIN_OUT_BUTTON");

    private String pageId;
    private String pageName;
    private String eventId;

    /**
     * Enum constructors are implicitly private; the values are set once here, and with no setters
     * they stay fixed.
     */
    NetStateAnalyticsEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }
}
