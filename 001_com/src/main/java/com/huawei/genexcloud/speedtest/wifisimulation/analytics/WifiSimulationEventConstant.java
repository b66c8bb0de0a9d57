/*
 * Enumerates the click events of the wifi simulation screens. Each entry carries a page id, a page
 * name and an event id, which the analytics layer reads through the PageEvent getters. The page
 * ids and names repeat values from WifiSimulationAnalyticsPageIdConstant and
 * WifiSimulationExposureEventConstant as literals, so editing one of those classes does not change
 * the events here. The tools page entry uses an id and a name that neither class defines. Every
 * event id is the same text as its constant's own name.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.analytics;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

public enum WifiSimulationEventConstant implements PageEvent {
    /**
     * 工具页
     */
    CLICK_TOOLS_PAGE_WIFI_EMULATION("0102", "tools_page",
            "CLICK_TOOLS_PAGE_WIFI_EMULATION"),//点击工具页WiFi仿真

    /**
     * WiFi仿真页
     */
    CLICK_WIFI_EMULATION_PAGE_ADD_APARTMENT_RENDERINGS("0225",
            "wifi_emulation_page",
            "CLICK_WIFI_EMULATION_PAGE_ADD_APARTMENT_RENDERINGS"),//点击WiFi仿真页添加户型图

    /**
     * 添加户型图页
     */
    CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_RENDERINGS("0302",
            "add_apartment_renderings_page",
            "CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_RENDERINGS"),//点击添加户型图页选择户型图，通过“DWELLING_AREA”字段返回户型图面积信息

    /**
     * Same page id and page name as the entry above, so only the event id tells the selection
     * click from the confirm click. The entry holds just its three strings; the BAND_WIDTH key
     * from WifiSimulationAnalyticsConstant is not referenced here.
     */
    CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_CONFIRM_BUTTON("0302",
            "add_apartment_renderings_page",
            "CLICK_WIFI_EMULATION_PAGE_CHOICE_APARTMENT_CONFIRM_BUTTON"),//点击添加户型图页确认按钮，通过“BAND_WIDTH”字段返回宽带信息

    /**
     * WiFi仿真页
     */
    CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_EDIT_BUTTON("0225",
            "wifi_emulation_page",
            "CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_EDIT_BUTTON"),//点击家庭信息页，编辑户型图按钮

    /**
     * Edit and delete report page 0225, the wifi simulation page, although their notes mention the
     * family information page. That page's own id, 0305, is used only by the city icon entry.
     */
    CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_BUTTON("0225",
            "wifi_emulation_page",
            "CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_BUTTON"),//点击家庭信息页，删除户型图按钮

    /**
     * 删除户型图页
     */
    CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_CONFIRM_BUTTON("0401",
            "delete_house_type_map_page",
            "CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_DELETE_CONFIRM_BUTTON"),//点击家庭信息页，删除户型图确认按钮，通过“IS_CONFIRM”字段返回是否确定删除

    /**
     * WiFi仿真页
     */
    CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_HISTORY_BUTTON("0225",
            "wifi_emulation_page",
            "CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_HISTORY_BUTTON"),//点击WiFi仿真页，点击查看仿真历史记录

    CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_ENTER_BUTTON("0225",
            "wifi_emulation_page",
            "CLICK_WIFI_EMULATION_PAGE_APARTMENT_RENDERINGS_ENTER_BUTTON"),//点击WiFi仿真页，点击检查信号，通过“APARTMENT_NAME”字段返回户型图名称信息

    /**
     * WiFi仿真启动页
     */
    CLICK_WIFI_EMULATION_PAGE_ADD_AP("0303",
            "wifi_emulation_start_up_page",
            "CLICK_WIFI_EMULATION_PAGE_ADD_AP"),//点击WiFi仿真启动页，点击添加AP，通过“IS_SUBMIT”字段返回是否提交

    /**
     * Shares page 0303 with the add and start entries, so grouping by page id alone cannot
     * separate these three; the event id does.
     */
    CLICK_WIFI_EMULATION_PAGE_REMOVE_AP("0303",
            "wifi_emulation_start_up_page",
            "CLICK_WIFI_EMULATION_PAGE_REMOVE_AP"),//点击WiFi仿真启动页，点击删除AP

    CLICK_WIFI_EMULATION_PAGE_START_EMULATION("0303",
            "wifi_emulation_start_up_page",
            "CLICK_WIFI_EMULATION_PAGE_START_EMULATION"),//点击WiFi仿真启动页，点击开始仿真

    /**
     * WiFi仿真结果页
     */
    CLICK_WIFI_EMULATION_PAGE_FINISH_EMULATION("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_PAGE_FINISH_EMULATION"),//点击WiFi仿真结果页，点击完成仿真按钮，通“WIFI_SIGNAL_COVER”字段返回WiFi信号覆盖率

    /**
     * This entry, the next five and the finish entry above all report page 0304 and
     * wifi_emulation_result_page.
     */
    CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_BUTTON"),//点击WiFi仿真结果页，点击保存按钮

    CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_SUCCEED_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_SUCCEED_BUTTON"),//点击WiFi仿真结果页，点击保存成功确认按钮

    CLICK_WIFI_EMULATION_RESULT_PAGE_RE_EMULATION_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_RE_EMULATION_BUTTON"),//点击WiFi仿真结果页，点击在来一次按钮

    /**
     * Help and no-help are two separate events rather than one event with an IS_HELP value;
     * IS_HELP is not referenced in this enum.
     */
    CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_BUTTON"),//点击WiFi仿真结果页：帮一下我按钮

    CLICK_WIFI_EMULATION_RESULT_PAGE_NONHELP_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_NONHELP_BUTTON"),//点击WiFi仿真结果页：无需帮忙按钮

    CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_CHOICE_REASON_BUTTON("0304",
            "wifi_emulation_result_page",
            "CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_CHOICE_REASON_BUTTON"),//点击WiFi仿真结果页：帮一下我按钮的“原因”选择

    /**
     * 家庭信息页
     */
    CLICK_FAMILY_INFORMATION_PAGE_CITY_ICON("0305",
            "family_information_page",
            "CLICK_FAMILY_INFORMATION_PAGE_CITY_ICON"),//点击家庭信息页：城市图标

    /**
     * 历史记录页
     */
    CLICK_HISTORIC_RECORDS_PAGE_CLEAR_ICON("0306",
            "historic_records_page",
            "CLICK_HISTORIC_RECORDS_PAGE_CLEAR_ICON"),//触发条件：点击历史记录页清除图标

    /**
     * The clear, go-delete and confirm entries all report page 0306.
     */
    CLICK_HISTORIC_RECORDS_PAGE_CLEAR_DELETE_ICON("0306",
            "historic_records_page",
            "CLICK_HISTORIC_RECORDS_PAGE_CLEAR_DELETE_ICON"),//点击历史记录页：“去删除”图标

    /**
     * Last entry: the semicolon below ends the constant list, so a new entry needs a comma after
     * this one and must go before the semicolon.
     */
    CLICK_HISTORIC_RECORDS_PAGE_CLEAR_CONFIRM("0306",
            "historic_records_page",
            "CLICK_HISTORIC_RECORDS_PAGE_CLEAR_CONFIRM")//点击历史记录页确认按钮，通过“IS_CONFIRM”字段返回是否确定清除

    ;

    /**
     * Set only by the constructor; nothing in the enum writes these fields afterwards.
     */
    private String pageId; //页面标识
    private String pageName; //页面名称
    private String eventId;//事件标识

    /**
     * Arguments run in the order page id, page name, event id, which every entry above follows.
     */
    WifiSimulationEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

    /**
     * The three PageEvent getters and the three plain getters below read the same fields, so each
     * pair always returns the same value.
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
    public String getAnalyticsPageName() {
        return pageName;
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
