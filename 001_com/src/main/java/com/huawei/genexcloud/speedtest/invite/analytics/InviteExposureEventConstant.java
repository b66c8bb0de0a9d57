package com.huawei.genexcloud.speedtest.invite.analytics;

/**
 * invite hi analytics exposure event constant.
 */
public class InviteExposureEventConstant {
    public static final String INVITATION_PAGE = "invitation_page"; // 邀请人

    public static final String INVITED_PAGE = "invited_page"; // 被邀请人

    public static final String ENTER_INVITED_PAGE = "enter_invited_page"; // 再次进入被邀请页

    /**
     * Only string holders, and the private constructor blocks instances.
     */
    private InviteExposureEventConstant() {
    }
}
