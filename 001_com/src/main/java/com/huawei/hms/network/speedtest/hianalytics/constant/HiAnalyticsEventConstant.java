/*
 * Enumerates the user actions recorded for analytics. Each constant carries three strings: a page
 * id taken from HiAnalyticsPageIdConstant, a page name written as a literal, and an event id. The
 * constructor stores them and the three PageEvent getters return them unchanged, so any constant
 * can be passed to code that accepts a PageEvent and all three values read back from it. Event ids
 * are not unique: several constants repeat another constant's event id and differ only in page id
 * and page name, which is how the same action is told apart by the page it happened on.
 */
package com.huawei.hms.network.speedtest.hianalytics.constant;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

/**
 * Because the enum implements PageEvent, every constant can be used wherever a PageEvent is
 * expected. Look up constants by the constant itself or by valueOf on its name, not by event id.
 * CLICK_SPEED_PAGE_START_BUTTON and CLICK_SPEED_PAGE_START_BUTTON_ACC both return
 * "CLICK_SPEED_PAGE_START_BUTTON", one under page "0101" and the other under "0312". Constant name
 * and event id also differ for some entries: CLICK_TAB_DIAGNOSIS has the event id
 * "CLICK_TAB_TOOLS".
 */
public enum HiAnalyticsEventConstant implements PageEvent {
    /**
     * Page id and page name are empty strings here and in the next entry, not null, so the getters
     * return "" for both. Any grouping by page will gather these two under an empty key. The event
     * ids of both entries equal their constant names.
     */
    JUMP_IN_TESTONAPP("", "", "JUMP_IN_TESTONAPP"),
    /**
     * Last of the two entries that carry no page. Every entry after it takes its page id from a
     * HiAnalyticsPageIdConstant field rather than a literal.
     */
    CLOSE_TESTONAPP("", "", "CLOSE_TESTONAPP"),

    /** 点击显示测速Tab页面 */
    CLICK_TAB_SPEED(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page", "CLICK_TAB_SPEED"),

    /** 点击更换测速服务器 */
    CLICK_SPEED_PAGE_SWITCH_SERVER_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_SWITCH_SERVER_BUTTON"),

    /** 点击测速提示按钮 */
    CLICK_SPEED_PAGE_TIPS_BUTTON(HiAnalyticsPageIdConstant.SPEED_PAGE_TIPS_BUTTON, "tips_pop",
        "CLICK_SPEED_PAGE_TIPS_BUTTON"),

    /** 点击开始测速按钮 */
    CLICK_SPEED_PAGE_START_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_START_BUTTON"),

    /** 点击无线加速开始测速按钮 */
    CLICK_SPEED_PAGE_START_BUTTON_ACC(HiAnalyticsPageIdConstant.ACC_PAGE, "wireless_acceleration_page",
        "CLICK_SPEED_PAGE_START_BUTTON"),

    /** 点击停止测速按钮 */
    CLICK_SPEED_PAGE_STOP_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_STOP_BUTTON"),

    /** 点击开始测速页面的分享按钮 */
    CLICK_SPEED_PAGE_SHARE_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_SHARE_BUTTON"),

    /** 点击测速结果页面的分享按钮 */
    CLICK_SPEED_PAGE_SHARE_BUTTON2(HiAnalyticsPageIdConstant.SPEEDTESTLIST_DETAIL_PAGE, "speed_result_page",
        "CLICK_SPEED_PAGE_SHARE_BUTTON"),

    /** 点击完成页面的分享按钮 */
    CLICK_TASK_PAGE_SHARE_BUTTON(HiAnalyticsPageIdConstant.TASK_FINISH_PAGE, "finish_task_page",
        "CLICK_TASK_PAGE_SHARE_BUTTON"),
    /** 完成页面点击领取奖励按钮 */
    CLICK_MINE_PAGE_RECEIVE_AWARD(HiAnalyticsPageIdConstant.TASK_FINISH_PAGE, "finish_task_page",
        "CLICK_MINE_PAGE_RECEIVE_AWARD"),

    /** 点击再测一次按钮 */
    CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON"),

    /** 点击故障诊断按钮 */
    CLICK_SPEED_PAGE_DIAGNOSIS_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_DIAGNOSIS_BUTTON"),

    /** 点击显示定位按钮 */
    CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON"),

    /** 测速结果点击显示定位按钮 */
    CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON2(HiAnalyticsPageIdConstant.SPEEDTESTLIST_DETAIL_PAGE, "speed_result_page",
        "CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON"),

    /** 点击进入工具标签页面按钮 */
    CLICK_TAB_DIAGNOSIS(HiAnalyticsPageIdConstant.TOOLS_PAGE, "tools_page", "CLICK_TAB_TOOLS"),

    /** 点击停止诊断按钮 */
    CLICK_DIAGNOSIS_PAGE_STOP_BUTTON(HiAnalyticsPageIdConstant.DIAGNOSIS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_STOP_BUTTON"),

    /** 点击选择场景按钮 */
    CLICK_DIAGNOSIS_PAGE_SCENE_BUTTON(HiAnalyticsPageIdConstant.TOOLS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_SCENE_BUTTON"),

    /** 点击问题地点按钮 */
    CLICK_DIAGNOSIS_PAGE_PROBLEM_ADDRESS(HiAnalyticsPageIdConstant.TOOLS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_PROBLEM_ADDRESS"),

    /** 点击搜索结果列表项 */
    CLICK_DIAGNOSIS_PAGE_SEARCH_RESULT(HiAnalyticsPageIdConstant.TOOLS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_SEARCH_RESULT"),

    /** 点击搜索结果页面的确定按钮 */
    CLICK_DIAGNOSIS_PAGE_SEARCH_RESULT_CONFIRM(HiAnalyticsPageIdConstant.TOOLS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_SEARCH_RESULT_CONFIRM"),

    /** 点击搜索输入框 */
    CLICK_DIAGNOSIS_PAGE_SEARCH_INPUT_BOX(HiAnalyticsPageIdConstant.TOOLS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_SEARCH_INPUT_BOX"),

    /** 点击诊断页面的问题反馈按钮 */
    CLICK_DIAGNOSIS_PAGE_FEEDBACK_BUTTON(HiAnalyticsPageIdConstant.DIAGNOSIS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_FEEDBACK_BUTTON"),

    /** 点击问题反馈页面的评价按钮 */
    CLICK_DIAGNOSIS_PAGE_FEEDBACK_APPRAISE_BUTTON(HiAnalyticsPageIdConstant.DIAGNOSIS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_FEEDBACK_APPRAISE_BUTTON"),

    /** 点击问题反馈页面的提交按钮 */
    CLICK_DIAGNOSIS_PAGE_FEEDBACK_SUBMIT_BUTTON(HiAnalyticsPageIdConstant.DIAGNOSIS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_FEEDBACK_SUBMIT_BUTTON"),

    /** 点击进入任务标签页面按钮 */
    CLICK_TAB_TASK(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page", "CLICK_TAB_TASK"),

    /** 点击开始评测按钮 */
    CLICK_TASK_PAGE_START_SPEED_BUTTON(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page",
        "CLICK_TASK_PAGE_START_SPEED_BUTTON"),

    /** 停止评测 */
    CLICK_TASK_PAGE_STOP_BUTTON(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page", "CLICK_TASK_PAGE_STOP_BUTTON"),

    /** 任务页面点击前往按钮 */
    CLICK_TASK_PAGE_LEAVE_FOR_BUTTON(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page",
        "CLICK_TASK_PAGE_LEAVE_FOR_BUTTON"),

    /** 任务页面点击去探索按钮 */
    CLICK_TASK_PAGE_GO_EXPLORE_BUTTON(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page",
        "CLICK_TASK_PAGE_GO_EXPLORE_BUTTON"),

    /** 点击进入我的标签页面按钮 */
    CLICK_TAB_MINE(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_TAB_MINE"),

    /** 点击登录账号进入登录页面 */
    CLICK_MINE_PAGE_LOGIN_ACCOUNT(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_LOGIN_ACCOUNT"),

    /** 点击任务页面登录账号进入登录页面 */
    CLICK_MINE_PAGE_LOGIN_ACCOUNT2(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page", "CLICK_MINE_PAGE_LOGIN_ACCOUNT"),

    /** 退出登录 */
    JUMP_OUT_ACCOUNT(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "JUMP_OUT_ACCOUNT"),

    /** 退出登录从任务页面 */
    JUMP_OUT_ACCOUNT_TASK(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page", "JUMP_OUT_ACCOUNT"),

    /** 点击个人登录头像 */
    CLICK_MINE_PAGE_HEAD(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_HEAD"),

    /** 点击我的页面历史记录功能按钮 */
    CLICK_MINE_PAGE_HISTORICAL_RECORDS(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_HISTORICAL_RECORDS"),

    /** 点击我的页面历史记录功能中的Tab标签按钮 */
    CLICK_MINE_PAGE_HISTORICAL_RECORDS_TAB(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_HISTORICAL_RECORDS_TAB"),

    /** 点击历史记录中列表子项 */
    CLICK_MINE_PAGE_HISTORICAL_RECORDS_ITEM(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_HISTORICAL_RECORDS_ITEM"),

    /** 点击测速单位设置标签按钮 */
    CLICK_MINE_PAGE_MEASUREMENT_UNIT(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_MEASUREMENT_UNIT"),

    /** 点击测速单位设置提交按钮 */
    CLICK_MINE_PAGE_MEASUREMENT_UNIT_SUBMIT(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_MEASUREMENT_UNIT_SUBMIT"),

    /** 点击意见反馈标签按钮页面 */
    CLICK_MINE_PAGE_FEEDBACK(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_FEEDBACK"),

    /** 点击加速大师 */
    CLICK_SPEEDMASTER_BUTTON(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_SPEEDMASTER_BUTTON"),

    /** 点击vmall */
    CLICK_MINE_PAGE_GO_VMALL(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_GO_VMALL"),

    /** 任务记录 */
    CLICK_MINE_PAGE_TASK_RECORDS(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_TASK_RECORDS"),

    /** 更多权益 */
    CLICK_MINE_PAGE_REWARD_MORE(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page", "CLICK_MINE_PAGE_REWARD_MORE"),

    /** 退出登录 */
    CLICK_MINE_PAGE_LOGIN_OUT_BUTTON(HiAnalyticsPageIdConstant.MINE_PAGE, "mine_page",
        "CLICK_MINE_PAGE_LOGIN_OUT_BUTTON"),

    /** 点击常规测速页面结束按钮 */
    CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON(HiAnalyticsPageIdConstant.SPEED_START_PAGE, "speed_page",
        "CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON"),

    /** 任务页面点击测速按钮结束按钮 */
    CLICK_TASK_PAGE_SPEED_TASK_FINISH_BUTTON(HiAnalyticsPageIdConstant.TASK_PAGE, "task_page",
        "CLICK_TASK_PAGE_SPEED_TASK_FINISH_BUTTON"),

    /** 点击诊断页面完成按钮 */
    CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON(HiAnalyticsPageIdConstant.DIAGNOSIS_PAGE, "diagnosis_page",
        "CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON"),

    /** 测速评价弹窗确认按钮 */
    CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON(HiAnalyticsPageIdConstant.SPEED_RESULT_RATING_POP, "speed_rating_pop",
        "CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON"),

    /** 点击游戏测速标签按钮 */
    CLICK_TOOLS_PAGE_GAME_SPEED_BUTTON(HiAnalyticsPageIdConstant.TOOLS_PAGE, "tools_page",
        "CLICK_TOOLS_PAGE_GAME_SPEED_BUTTON"),

    /** 点击重新测试按钮 */
    CLICK_TOOLS_PAGE_GAME_SPEED_RETEST_BUTTON(HiAnalyticsPageIdConstant.GAME_SPEED_RESULT_PAGE,
        "game_speed_result_page", "CLICK_TOOLS_PAGE_GAME_SPEED_RETEST_BUTTON"),

    /** 点击游戏测速完成按钮 */
    CLICK_TASK_PAGE_GAME_SPEED_FINISH_BUTTON(HiAnalyticsPageIdConstant.GAME_SPEED_RESULT_PAGE,
        "game_speed_result_page", "CLICK_TASK_PAGE_GAME_SPEED_FINISH_BUTTON"),

    /** 点击游戏测速完成异常按钮 */
    CLICK_TASK_PAGE_GAME_SPEED_FAILED_BUTTON(HiAnalyticsPageIdConstant.GAME_SPEED_PAGE, "game_speed_page",
        "CLICK_TASK_PAGE_GAME_SPEED_FAILED_BUTTON"),

    /** 点击游戏地图页面Tab按钮 */
    CLICK_TOOLS_PAGE_NETWORK_MAP_TAB_BUTTON(HiAnalyticsPageIdConstant.TOOLS_SPEEDMAP_PAGE, "game_network_map_page",
        "CLICK_TOOLS_PAGE_NETWORK_MAP_TAB_BUTTON"),

    /** 点击游戏网络地图_查看网络地图 */
    CLICK_TOOLS_PAGE_NETWORK_MAP_BUTTON(HiAnalyticsPageIdConstant.TOOLS_PAGE, "tools_page",
        "CLICK_TOOLS_PAGE_NETWORK_MAP_BUTTON"),

    /** 点击免费无线加速弹窗中的按钮 */
    CLICK_FREE_WIRELESS_ACCELERATION_BUTTON(HiAnalyticsPageIdConstant.GAIN_FREE_QUOT_PAGE,
        "free_wireless_acceleration_pop", "CLICK_FREE_WIRELESS_ACCELERATION_BUTTON"),

    /** 视频测速页面点击完成按钮 */
    CLICK_SPEED_PAGE_VIDEO_SPEED_FINISH_BUTTON(HiAnalyticsPageIdConstant.VIDEO_SPEED_TEST_PAGE,
        "video_speed_result_page", "CLICK_SPEED_PAGE_VIDEO_SPEED_FINISH_BUTTON"),

    /** 视频测速页面点击测速失败 */
    CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON(HiAnalyticsPageIdConstant.VIDEO_SPEED_TEST_PAGE,
        "video_speed_result_page", "CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON"),

    /** 视频测速页面点击再测一次 */
    CLICK_SPEED_PAGE_VIDEO_SPEED_AGAIN_BUTTON(HiAnalyticsPageIdConstant.VIDEO_SPEED_TEST_PAGE,
        "video_speed_result_page", "CLICK_SPEED_PAGE_VIDEO_SPEED_AGAIN_BUTTON");

    /**
     * Set only in the constructor and returned unchanged by getAnalyticsPageId. It holds a
     * HiAnalyticsPageIdConstant value such as "0101", or "" for the two entries without a page.
     * Page id and page name are separate arguments and nothing checks that they agree, so
     * CLICK_DIAGNOSIS_PAGE_SCENE_BUTTON pairs "0102" with "diagnosis_page".
     */
    private String analyticsPageId;
    /**
     * Written as a literal rather than read from ExposureEventConstant. "speed_page" equals
     * ExposureEventConstant.SPEED_PAGE only as text, so changing either value leaves the other
     * untouched. Some names used here, such as "wireless_acceleration_page" and
     * "free_wireless_acceleration_pop", have no field there at all.
     */
    private String analyticsPageName;
    /**
     * The same event id text can appear under more than one constant. For example,
     * "CLICK_SPEED_PAGE_SHARE_BUTTON" appears under pages "0101" and "0301". Across the entries
     * above, each pair of event id and page id is distinct, so only that pair picks out one
     * constant.
     */
    private String analyticsEventId;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances. The
     * three parameters are all String and taken in the order page id, page name, event id.
     * Swapping two of them in a new entry still compiles, and the mistake would show only as wrong
     * values in the reported event.
     */
    HiAnalyticsEventConstant(String pageId, String pageName, String eventId) {
        this.analyticsPageId = pageId;
        this.analyticsPageName = pageName;
        this.analyticsEventId = eventId;
    }

    /**
     * getAnalyticsEventId
     *
     * @return String
     */
    @Override
    public String getAnalyticsEventId() {
        // Returns the third constructor argument, which may differ from name(). For
        // CLICK_TAB_DIAGNOSIS this returns "CLICK_TAB_TOOLS", while name() returns
        // "CLICK_TAB_DIAGNOSIS".
        return this.analyticsEventId;
    }

    /**
     * getAnalyticsPageId
     *
     * @return String
     */
    @Override
    public String getAnalyticsPageId() {
        // Returns the page id: a four-digit string such as "0203" for
        // CLICK_DIAGNOSIS_PAGE_STOP_BUTTON, or "" for JUMP_IN_TESTONAPP and CLOSE_TESTONAPP.
        return this.analyticsPageId;
    }

    /**
     * getAnalyticsPageName
     *
     * @return String
     */
    @Override
    public String getAnalyticsPageName() {
        // Returns the page name literal. For the three video events this is
        // "video_speed_result_page", while their page id is "0314", the value of
        // HiAnalyticsPageIdConstant.VIDEO_SPEED_TEST_PAGE.
        return this.analyticsPageName;
    }
}
