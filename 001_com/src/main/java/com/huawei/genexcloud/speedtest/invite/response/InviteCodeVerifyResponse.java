/*
 * Holds the invitation-code verify reply: the activity id, detail link, head picture URL and user
 * name. All four are Strings that stay null until their setters are called. The class defines no
 * toString, so printing an instance shows Object's default text.
 */
package com.huawei.genexcloud.speedtest.invite.response;

public class InviteCodeVerifyResponse {
    private String activityId;
    private String detailUrl;
    private String headPictureUrl;
    private String userName;

    public String getActivityId() {
        return activityId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
