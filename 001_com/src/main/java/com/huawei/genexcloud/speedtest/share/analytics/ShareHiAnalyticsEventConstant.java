/*
 * Three share-button page events for the analytics PageEvent interface; each returns the page id,
 * page name and event id fixed in its constant.
 */
package com.huawei.genexcloud.speedtest.share.analytics;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

public enum ShareHiAnalyticsEventConstant implements PageEvent {
    CLICK_SPEED_PAGE_SHARE_BUTTON_TO("0101", "speed_page", "CLICK_SPEED_PAGE_SHARE_BUTTON_TO"),
    /**
     * All three constants carry the same event id, so only the page id and page name tell the
     * speed, speed-result and finish-task pages apart.
     */
    CLICK_SPEED_PAGE_SHARE_BUTTON_TO2("0301", "speed_result_page", "CLICK_SPEED_PAGE_SHARE_BUTTON_TO"),
    CLICK_SPEED_PAGE_SHARE_BUTTON_TO3("0215", "finish_task_page", "CLICK_SPEED_PAGE_SHARE_BUTTON_TO");

    private String pageId;

    private String pageName;

    private String eventId;

    ShareHiAnalyticsEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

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
}
