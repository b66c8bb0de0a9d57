/*
 * Enumerates the invitation analytics events, each pairing a page id and page name with an event
 * id. InviteHiAnalyticsUtils sends getEventId() as the event name and copies the page id and name
 * into the parameters, so constants sharing a page differ only in event id.
 */
package com.huawei.genexcloud.speedtest.invite.analytics;

/**
 * HiAnalytics event constant
 */
public enum InviteHiAnalyticsEventConstant {
    /**
     * Constants with the same page id also share one page name in every case here.
     */
    CLICK_MINE_PAGE_INVITE_BUTTON("0219", "invitation_page",
        "CLICK_MINE_PAGE_INVITE_BUTTON"), // 邀请按钮

    CLICK_MINE_PAGE_REWARD_BUTTON("0219", "invitation_page",
        "CLICK_MINE_PAGE_REWARD_BUTTON"), // 奖励按钮

    CLICK_MINE_PAGE_EXPERIENCE_BUTTON("0220", "invited_page",
        "CLICK_MINE_PAGE_EXPERIENCE_BUTTON"), // 立即体验按钮

    CLICK_MINE_PAGE_RULES_DETAIL_BUTTON("0220", "invited_page",
        "CLICK_MINE_PAGE_RULES_DETAIL_BUTTON"), // 了解规则详情

    CLICK_MINE_PAGE_PARTICIPATE_IN_ACTIVITIES_BUTTON("0220", "invited_page",
        "CLICK_MINE_PAGE_PARTICIPATE_IN_ACTIVITIES_BUTTON"), // 继续参与活动

    CLICK_MINE_PAGE_LOGIN_HUAWEIACCOUNT_BUTTON("0104", "mine_page",
        "CLICK_MINE_PAGE_LOGIN_HUAWEIACCOUNT_BUTTON"), // 登录华为账号

    CLICK_MINE_PAGE_TO_COMPLETE_TASK("0104",
        "mine_page", "CLICK_MINE_PAGE_TO_COMPLETE_TASK"), // 去完成

    CLICK_MINE_PAGE_BANNER_ITEM("0104", "mine_page",
        "CLICK_MINE_PAGE_BANNER_ITEM"), // 点击banner

    /**
     * user click receive award event.
     */
    CLICK_MINE_PAGE_RECEIVE_AWARD("0104",
        "mine_page", "CLICK_MINE_PAGE_RECEIVE_AWARD"); // 领取奖励

    /**
     * Set once in the constructor; nothing here changes them afterwards.
     */
    private String pageId;

    private String pageName;

    private String eventId;

    /**
     * Every constant passes its own name as eventId, so getEventId() equals name() for each one.
     */
    InviteHiAnalyticsEventConstant(String pageId, String pageName, String eventId) {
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
