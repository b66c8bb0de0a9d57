/*
 * Holds the activity id, uid and user name for the invitation-code fetch. Each setter stores its
 * argument unchanged, and getUrl joins the GrsManager base URL with the getCode path. All three
 * fields stay null until set, and nothing here checks them.
 */
package com.huawei.genexcloud.speedtest.invite.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class GetInviteCodeRequest extends BaseRequest {
    private String activityId;
    private String uid;
    private String userName;

    public String getActivityId() {
        return activityId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/speedservice/promotion/v1/invitation/getCode";
    }

    public String getUserName() {
        return userName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
