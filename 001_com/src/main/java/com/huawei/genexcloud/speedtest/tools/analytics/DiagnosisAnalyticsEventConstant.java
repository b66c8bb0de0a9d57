/*
 * Single-value enum that supplies the event ID, page ID and page name for the diagnosis-finish
 * click; DiagnosisHiAnalyticsUtils.speedEvent copies the page pair into the parameter map and
 * reports under the event ID.
 */
package com.huawei.genexcloud.speedtest.tools.analytics;

public enum DiagnosisAnalyticsEventConstant {
    CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON("0203", "diagnosis_page",
            "CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON");

    private String pageId;
    private String pageName;
    private String eventId;

    DiagnosisAnalyticsEventConstant(String pageId, String pageName, String eventId) {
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
