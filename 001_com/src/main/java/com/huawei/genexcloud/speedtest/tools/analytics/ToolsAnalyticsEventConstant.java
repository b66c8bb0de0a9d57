/*
 * Each constant bundles a page id, a page name and an event id for one click event on the tools,
 * task, mine, diagnosis or speed pages. The enum implements PageEvent, so any constant can go
 * wherever a PageEvent is expected. The three values are read back through the getAnalytics
 * getters, and the plain getters return the same fields.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

/**
 * Many constants share a page, so only the event id tells them apart. "0223" covers four
 * network-status buttons, "0312" covers six acceleration-page buttons, and "0406" and "0317" cover
 * three each.
 */
public enum ToolsAnalyticsEventConstant implements PageEvent {
    /**
     * 点击工具中心网络诊断
     */
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS("0102", "tools_page", "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS"),

    /**
     * 点击工具中心网络状态子Tab
     */
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_SUBTAB("0223", "network_status_page", "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_SUBTAB"),

    /**
     * 点击工具中心网络状态页面的卡槽管理tab查看详情
     */
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_CARDSLOT_SUBTAB("0223", "network_status_page", "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_CARDSLOT_SUBTAB"),

    /**
     * 点击工具中心网络状态页面的热点管理按钮
     */
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_BUTTON("0223", "network_status_page", "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_BUTTON"),

    /**
     * 点击工具中心网络状态页面的热点优化按钮
     */
    CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_CHANNEL_BUTTON("0223", "network_status_page", "CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS_HOTSPOT_CHANNEL_BUTTON"),

    /**
     * 点击任务完成页面的分享按钮
     */
    CLICK_TASK_PAGE_SHARE_BUTTON("0215", "finish_task_page", "CLICK_TASK_PAGE_SHARE_BUTTON"),

    /**
     * 点击我的页面登出按钮
     */
    CLICK_MINE_PAGE_LOGIN_OUT_BUTTON("0104", "mine_page", "CLICK_MINE_PAGE_LOGIN_OUT_BUTTON"),

    /**
     * 点击工具中心wifi安全检测
     */
    CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_BUTTON("0102", "tools_page", "CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_BUTTON"),

    /**
     * wifi安全检测失败点击上报
     */
    CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FAILED("0102", "", "CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FAILED"),

    /**
     * 点击视频测速
     */
    CLICK_TOOLS_PAGE_VIDEO_SPEED_TEST("0102", "tools_page", "CLICK_TOOLS_PAGE_VIDEO_SPEED_FINISH_BUTTON"),

    /**
     * 点击红包测速
     */
    CLICK_TOOLS_PAGE_RED_PACKET_SPEED_TEST("0102", "tools_page", "CLICK_TOOLS_PAGE_RED_ENVELOPES_SPEED"),

    /**
     * wifi安全检测完成点击上报
     */
    CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FINISH("0229", "wifi_safety_detection_finish_page", "CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FINISH"),

    // 新手大礼包
    /**
     *点击新手大礼包获取按钮
     */
    CLICK_NOVICE_GIFT_BAG_BUTTON("0231", "novice_gift_bag_pop", "CLICK_NOVICE_GIFT_BAG_BUTTON"),

    // 免费无线加速
    /**
     *点击免费无线获取按钮
     */
    CLICK_FREE_WIRELESS_ACCELERATION_BUTTON("0232", "free_wireless_acceleration_pop", "CLICK_FREE_WIRELESS_ACCELERATION_BUTTON"),

    // 无限加速服务
    /**
     *点击工具中心页面无线加速按钮
     */
    CLICK_TOOLS_PAGE_WIRELESS_ACCELERATION_BUTTON("0102", "tools_page", "CLICK_TOOLS_PAGE_WIRELESS_ACCELERATION_BUTTON"),

    /**
     *点击无线加速页面开始无线加速按钮
     */
    CLICK_TOOLS_PAGE_START_ACCELERATION_BUTTON("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_START_ACCELERATION_BUTTON"),

    /**
     *点击非流畅网络加速页面开启无线加速按钮
     */
    CLICK_TOOLS_PAGE_WIFI_STATUS_BUTTON("0404", "wifi_status_pop", "CLICK_TOOLS_PAGE_WIFI_STATUS_BUTTON"),

    /**
     *点击无线加速中页面关闭无线加速按钮
     */
    CLICK_TOOLS_PAGE_STOP_ACCELERATION_BUTTON("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_STOP_ACCELERATION_BUTTON"),

    /**
     *点击无线加速已使用完页面停止无线加速按钮
     */
    CLICK_TOOLS_PAGE_ACCELERATION_TIMEOUT_BUTTON("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_ACCELERATION_TIMEOUT_BUTTON"),

    /**
     *点击无线加速完成页面关闭无线加速按钮
     */
    CLICK_TOOLS_PAGE_FINISH_ACCELERATION_BUTTON("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_FINISH_ACCELERATION_BUTTON"),

    /**
     *点击无线加速过程中弹窗关闭无线加速按钮
     */
    CLICK_TOOLS_PAGE_TURN_OFF_WIRELESS_BUTTON("0405", "turn_off_wireless_pop", "CLICK_TOOLS_PAGE_TURN_OFF_WIRELESS_BUTTON"),

    /**
     *点击无线加速页面获取更多加速次数按钮
     */
    CLICK_TOOLS_PAGE_GET_MORE_WIRELESS_CNT_BUTTON("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_GET_MORE_WIRELESS_CNT_BUTTON"),

    /**
     *点击加速收益页签
     */
    CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_TAB_BUTTON("0406", "wireless_acceleration_use_records_page", "CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_TAB_BUTTON"),

    /**
     *点击去使用按钮
     */
    CLICK_TOOLS_PAGE_USE_ACCELERATE_BENIFIT_BUTTON("0406", "wireless_acceleration_use_records_page", "CLICK_TOOLS_PAGE_USE_ACCELERATE_BENIFIT_BUTTON"),

    /**
     *点击页面收益问号按钮
     */
    CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_QUESTION_BUTTON("0406", "wireless_acceleration_use_records_page", "CLICK_TOOLS_PAGE_ACCELERATE_BENIFIT_QUESTION_BUTTON"),
    /**
     *点击工具中心无限加速服务页面移动网络诊断按钮
     */
    CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS("0102", "tools_page", "CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS"),

    /**
     *点击网络加速页面网络诊断按钮
     */
    CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS_ACC("0312", "wireless_acceleration_page", "CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS_ACC"),

    /**
     *点击移动网络诊断结果页面分享按钮
     */
    CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON("0203", "diagnosis_page", "CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON"),
    /**
     *点击5G测速按钮
     */
    CLICK_TOOLS_PAGE_5G_DETECTION_SPEED("0102", "tools_page", "CLICK_TOOLS_PAGE_5G_DETECTION_SPEED"),

    /**
     *点击5G测速结果页面分享按钮
     */
    CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FINISH_BUTTON("0317", "5g_detection_result_page", "CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FINISH_BUTTON"),

    /**
     *点击5G测速结果页面分享右上角入口
     */
    CLICK_SPEED_PAGE_GO_TO_SPEED_BUTTON("0317", "5g_detection_result_page", "CLICK_SPEED_PAGE_GO_TO_SPEED_BUTTON"),

    /**
     *点击 5g测速失败下方去测速按钮
     */
    CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FAILED_BUTTON("", "", "CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FAILED_BUTTON"),

    /**
     *点击5g测速更多tab
     */
    CLICK_SPEED_PAGE_5G_DETECTION_SPEED_TAB_BUTTON("0317", "5g_detection_result_page", "CLICK_SPEED_PAGE_5G_DETECTION_SPEED_TAB_BUTTON");

    /**
     * Page id "0102" is used by eight constants, seven paired with "tools_page" and one with an
     * empty page name. CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FAILED_BUTTON has an empty page id.
     */
    private String pageId;
    /**
     * Empty for CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FAILED and
     * CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FAILED_BUTTON. Every other constant carries a snake_case
     * page name.
     */
    private String pageName;
    /**
     * Equals the constant's name() for all but two constants. CLICK_TOOLS_PAGE_VIDEO_SPEED_TEST
     * holds "CLICK_TOOLS_PAGE_VIDEO_SPEED_FINISH_BUTTON" and
     * CLICK_TOOLS_PAGE_RED_PACKET_SPEED_TEST holds "CLICK_TOOLS_PAGE_RED_ENVELOPES_SPEED", so read
     * this field rather than deriving the id from name().
     */
    private String eventId;

    /**
     * Stores the three strings unchanged. Empty strings are accepted and come back from the
     * getters as empty.
     */
    ToolsAnalyticsEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

    /**
     * The three PageEvent getters return exactly the fields that getEventId, getPageId and
     * getPageName return.
     */
    @Override
    public String getAnalyticsEventId() {
        return this.eventId;
    }

    @Override
    public String getAnalyticsPageId() {
        return this.pageId;
    }

    @Override
    public String getAnalyticsPageName() {
        return this.pageName;
    }

    /**
     * These plain accessors read the same fields as the PageEvent getters above, so both sets
     * always agree.
     */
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
