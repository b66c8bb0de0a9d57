/*
 * Holds the activity id and uid for the task-info call through plain setters and getters. getUrl
 * appends the getTaskInfo path to the base URL from GrsManager, and isJson answers true.
 */
package com.huawei.genexcloud.speedtest.invite.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class GetInviteTaskInfoRequest extends BaseRequest {
    private String activityId;
    private String uid;

    public String getActivityId() {
        return activityId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/speedservice/promotion/v1/invitation/getTaskInfo";
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
