package com.huawei.hms.network.speedtest.hianalytics;

/**
 * Data point acquisition class provides the interface basic method definitions used by all pages in the entire business
 * <br>they need to have three fields: pageid, pagename, and pageEventId
 *
 *
 */
public interface PageEvent {
    /**
     * Get the analysis point page id
     *
     * @return page id
     */
    String getAnalyticsPageId();

    /**
     * Get the name of the analysis point page
     *
     * @return page name
     */
    String getAnalyticsPageName();

    /**
     * Get the eventId of the analysis point page
     *
     * @return pageEventId
     */
    String getAnalyticsEventId();
}
