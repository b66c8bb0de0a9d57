/*
 * Three click events on the red-packet speed-test result page, as PageEvent values. Each constant
 * binds the result page id and name from RedPacketExposureEventConstant to its own event id
 * string. The three getters return these unchanged, so any analytics call taking a PageEvent reads
 * page and event from one value.
 */
package com.huawei.genexcloud.speedtest.tools.redpacketspeedtest;

import com.huawei.hms.network.speedtest.hianalytics.PageEvent;

public enum RedPacketEventConstant implements PageEvent {

    /**
     * 包含面页事件Id、面页Id、面页名称。
     */
    CLICK_SPEED_PAGE_RED_PACKET_SPEED_FINISH_BUTTON(RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_ID,
            RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_NAME,
            "CLICK_SPEED_PAGE_RED_ENVELOPES_SPEED_FINISH_BUTTON"),

    /**
     * The reported id is the literal string passed here, not the enum name, so renaming a constant
     * leaves the reported events unchanged.
     */
    CLICK_SPEED_PAGE_RED_PACKET_SPEED_FAILED_BUTTON(RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_ID,
            RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_NAME,
            "CLICK_SPEED_PAGE_RED_ENVELOPES_SPEED_FAILED_BUTTON"),

    CLICK_SPEED_PAGE_RED_PACKET_SPEED_AGAIN_BUTTON(RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_ID,
            RedPacketExposureEventConstant.RED_PACKET_SPEED_RESULT_PAGE_NAME,
            "CLICK_TOOLS_PAGE_AGAIN_RED_ENVELOPES_SPEED");


    /**
     * Set once in the constructor and only read through the getters below.
     */
    private String pageId;
    private String pageName;
    private String eventId;


    RedPacketEventConstant(String pageId, String pageName, String eventId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = eventId;
    }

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
}
