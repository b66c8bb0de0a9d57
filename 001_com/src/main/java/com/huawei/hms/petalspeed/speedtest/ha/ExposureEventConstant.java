package com.huawei.hms.petalspeed.speedtest.ha;

/**
 * Exposure Event Constant
 */
public class ExposureEventConstant {

    /**
     * Speed Test Start Page Exposure
     */
    public static final String SPEED_START_PAGE = "0101";

    /**
     * Sever List Page Exposure
     */
    public static final String SERVERLIST_PAGE = "0201";

    /**
     * Speed TIPS button Exposure
     */
    public static final String SPEED_PAGE_TIPS_BUTTON = "0206";

    /**
     * Position measurement button exposure
     */
    public static final String SPEED_MEASURING_POSITION_BUTTON = "0207";

    /**
     * Speed Detection completed page Popup
     */
    public static final String SPEED_RESULT_RATING_POP = "0307";

    /**
     * Speed Measurement Page
     */
    public static final String SPEED_PAGE = "speed_page";

    /**
     * Ranking page
     */
    public static final String RULES_PAGE = "rules_page";

    /**
     * Mine Page
     */
    public static final String MINE_PAGE = "mine_page";

    /**
     * Task Page
     */
    public static final String TASK_PAGE = "task_page";

    /**
     * Tools Page
     */
    public static final String TOOLS_PAGE = "tools_page";

    /**
     * Select Server Page
     */
    public static final String SELECT_SERVER_PAGE = "select_server_page";

    /**
     * Tips pop-up of the speed measurement page
     */
    public static final String SHOW_TIPS_POP_PAGE = "tips_pop";

    /**
     * Display the location status pop-up window on the speed measurement page
     */
    public static final String SHOW_LOCATION_POP_PAGE = "speed_measuring_position_pop";

    /**
     * Pop-up Window for displaying evaluation on the speed measurement page
     */
    public static final String SPEED_RATING_POP = "speed_rating_pop";

    /**
     * device name
     */
    public static final String DEVICE_NAME = "device_name";

    /**
     * Holds only constants, and the private constructor stops instances. HiAnalyticsEvent uses the
     * numeric codes such as "0101" as page ids and the snake_case names as page names. speedEvent
     * copies them into pageId and pageName. DEVICE_NAME here is "device_name", which differs from
     * HiAnalyticsConstant.DEVICE_NAME.
     */
    private ExposureEventConstant() {

    }
}
