package com.huawei.hms.petalspeed.speedtest.ha;

/**
 * Each page may trigger multiple events. Define this interface to facilitate unified management.
 */
public interface PageEvent {

    /**
     * HiAnalyticsManager.speedEvent relies on these three values to fill pageId, pageName and
     * eventId.
     */
    String getAnalyticsPageId();

    String getAnalyticsPageName();

    String getAnalyticsEventId();


}
