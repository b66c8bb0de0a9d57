package com.huawei.hms.petalspeed.speedtest.ha;

/**
 * User Behavior Event Monitoring Event Key Description
 */
public enum HiAnalyticsEvent implements PageEvent {

    /**
     * Tap the Reselect Server button for the first time on the second-level page
     */
    CLICK_SPEED_PAGE_SWITCH_SERVER_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_SWITCH_SERVER_BUTTON"),

    /**
     * On the speed test page,tap TIPS button
     */
    CLICK_SPEED_PAGE_TIPS_BUTTON(ExposureEventConstant.SPEED_PAGE_TIPS_BUTTON, ExposureEventConstant.SHOW_TIPS_POP_PAGE, "CLICK_SPEED_PAGE_TIPS_BUTTON"),

    /**
     * Click the start button on the speed test page
     */
    CLICK_SPEED_PAGE_START_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_START_BUTTON"),

    /**
     * Click the stop button on the PBR rate test page
     */
    CLICK_SPEED_PAGE_STOP_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_STOP_BUTTON"),

    /**
     * Tap the Test Again button on the evaluation page
     */
    CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON"),

    /**
     * Click the Finished button on the mining page under normal rate measurement.
     */
    CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON"),

    /**
     * On the evaluation page of the speed measurement task, clicking the OK button for evaluation.
     */
    CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON(ExposureEventConstant.SPEED_RESULT_RATING_POP, ExposureEventConstant.SPEED_RATING_POP, "CLICK_SPEED_FINISH_RATING_CONFIRM_BUTTON"),

    /**
     * Speed Measurement Button Exposure
     */
    CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON"),

    /**
     * On the evaluation page, click the View Now button.
     */
    CLICK_SPEED_PAGE_SPEED_VIEW_NOW_BUTTON(ExposureEventConstant.SPEED_START_PAGE, ExposureEventConstant.SPEED_PAGE, "CLICK_SPEED_PAGE_SPEED_VIEW_NOW_BUTTON"),
    /**
     * Each constant holds a page id, a page name and an event id, and the event id always equals
     * the constant's own name. Several constants share SPEED_START_PAGE and SPEED_PAGE, so only
     * the event id tells them apart.
     */
    ;

    private String analyticsPageId;

    private String analyticsPageName;

    private String analyticsEventId;

    /**
     * The first argument becomes getAnalyticsPageId. The exposure codes from ExposureEventConstant
     * serve as page ids here.
     */
    HiAnalyticsEvent(String exposureId, String analyticsPageName, String analyticsEventId) {
        this.analyticsPageId = exposureId;
        this.analyticsPageName = analyticsPageName;
        this.analyticsEventId = analyticsEventId;
    }

    /**
     * speedEvent passes this value as the eventId to the reporter. Page id and page name reach
     * params only when they are non-empty.
     */
    public String getAnalyticsEventId() {
        return analyticsEventId;
    }

    public String getAnalyticsPageId() {
        return analyticsPageId;
    }

    public String getAnalyticsPageName() {
        return analyticsPageName;
    }
}
