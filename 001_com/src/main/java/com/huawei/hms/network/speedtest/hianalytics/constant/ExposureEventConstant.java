/*
 * String keys for page and popup exposure events, plus a few keys for device and connection
 * details, kept as public static final literals in a class that cannot be instantiated. Callers
 * read the fields directly. Because they are compile-time constants, their values are copied into
 * the calling classes, so changing one means rebuilding those classes. Several values match
 * page-name literals in HiAnalyticsEventConstant only as text, for example "speed_page",
 * "tips_pop" and "finish_task_page". The two files therefore have to be edited together to stay in
 * step.
 */
package com.huawei.hms.network.speedtest.hianalytics.constant;

/**
 * Holds constants only. No method reads or changes these values, and the private constructor stops
 * anyone creating an instance.
 */
public class ExposureEventConstant {
    /** 测速页面 */
    public static final String SPEED_PAGE = "speed_page";

    /** 测速结果页面 */
    public static final String SPEED_RESULT_PAGE = "speed_result_page";

    /** 任务页面 */
    public static final String TASK_PAGE = "task_page";

    /** 我的页面 */
    public static final String MINE_PAGE = "mine_page";

    /** 工具页面 */
    public static final String TOOLS_PAGE = "tools_page";

    /** 卡槽一信息 */
    public static final String CARD_SLOT_ONE = "card_slot_one";

    /** 卡槽二信息 */
    public static final String CARD_SLOT_TWO = "card_slot_two";

    /** 当前连接的wifi名称 */
    public static final String WIFI_NAME = "wifi_name";

    /** 当前设备名称 */
    public static final String DEVICE_NAME = "device_name";

    /** 测速任务规则页面 */
    public static final String RULES_PAGE = "rules_page";

    /**
     * Shares the value "record_page" with DIAGNOSIS_RECORD_PAGE. An event keyed by that string
     * therefore reads the same whichever of the two fields a caller passes.
     */
    public static final String RECORD_PAGE = "record_page";

    /** 诊断记录页面 */
    public static final String DIAGNOSIS_RECORD_PAGE = "record_page";

    /** 完成测速任务页面 */
    public static final String FINISH_TASK_PAGE = "finish_task_page";

    /** 选择服务器页面 */
    public static final String SELECT_SERVER_PAGE = "select_server_page";

    public static final String FEEDBACK_PAGE = "feedback_page";

    public static final String NETWORK_STATUS_PAGE = "network_status_page";

    public static final String DIAGNOSIS_PAGE = "diagnosis_page";

    public static final String TASK_RECORDS_PAGE = "task_records_page";

    public static final String REWARD_CENTER_PAGE = "reward_center_page";

    /**
     * The value is written "myprivilege_page", with no underscore between the first two words,
     * unlike the field name. Anything receiving the key matches this exact text, not the field
     * name.
     */
    public static final String MY_PRIVILEGE_PAGE = "myprivilege_page";

    public static final String REVENUE_RECORDS_PAGE = "revenue_records_page";

    /** 加速页面 */
    public static final String SPEEDMASTER_PAGE = "speedmaster_page";

    /** 进入地图页面 */
    public static final String ENTER_MAP_PAGE = "enter_the_map_page";

    /** 诊断记录Tab页 */
    public static final String DIAGNOSIS_RECORD_TAB_PAGE = "diagnosis_record";

    /** 测速记录Tab页 */
    public static final String SPEED_RECORD_TAB_PAGE = "speed_record";

    /** 显示提示弹窗 */
    public static final String SHOW_TIPS_POP_PAGE = "tips_pop";

    /** 显示测速点坐标信息弹窗 */
    public static final String SHOW_LOCATION_POP_PAGE = "speed_measuring_position_pop";

    /** 体验先锋页面 */
    public static final String EXPERIENCE_PIONEER_PAGE = "experience_pioneer_page";

    /** 任务页面，点击签到按钮，弹出弹窗 */
    public static final String SIGN_IN_POP = "sign_in_pop";

    /** 任务页面，任务已领取，点击领取按钮，弹出弹窗 */
    public static final String TASK_PAGE_RECEIVED_POP = "task_page_received_pop";

    /** 任務页面，任务已达上限，点击领取按钮，弹出弹窗 */
    public static final String TASK_PAGE_RECH_UPPER_LIMIT_POP = "task_page_reach_upper_limit_pop";

    /** 任務页面，任务未完成，点击领取按钮，弹出弹窗 */
    public static final String TASK_PAGE_UNABLE_COMPLETE_POP = "task_page_unable_complete_pop";

    /** 测速后评价弹窗 */
    public static final String SPEED_RATING_POP = "speed_rating_pop";

    /** 游戏测速页面 */
    public static final String GAME_SPEED_PAGE = "game_speed_page";

    /** 游戏测速结果页面 */
    public static final String GAME_SPEED_RESULT_PAGE = "game_speed_result_page";

    /** 游戏地图页面 */
    public static final String GAME_NETWORK_MAP_PAGE = "game_network_map_page";

    /** 视频测速页面 */
    public static final String VIDEO_SPEED_PAGE = "video_speed_page";

    /** 视频测速结果页面 */
    public static final String VIDEO_SPEED_RESULT_PAGE = "video_speed_result_page";

    /**
     * Private and empty so that the class serves only as a holder for its static fields.
     */
    private ExposureEventConstant() {}
}
