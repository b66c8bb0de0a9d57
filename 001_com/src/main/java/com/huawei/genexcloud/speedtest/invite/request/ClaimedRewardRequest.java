/*
 * Carries the activity id, uid and unclaimed reward amount for the claimed-reward call. A caller
 * fills them through the setters, and getUrl joins the GrsManager base URL with a fixed path under
 * /speedservice.
 */
package com.huawei.genexcloud.speedtest.invite.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class ClaimedRewardRequest  extends BaseRequest {

    /**
     * These fields have package access, so classes in this package can also set them directly and
     * skip the setters.
     */
    String activityId;
    String uid;
    /**
     * Reads back 0.0f if setUnclaimedReward is never called.
     */
    float unclaimedReward;

    public String getActivityId() {
        return activityId;
    }

    public String getUid() {
        return uid;
    }

    public float getUnclaimedReward() {
        return unclaimedReward;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/speedservice/promotion/v1/invitation/claimedReward";
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnclaimedReward(float unclaimedReward) {
        this.unclaimedReward = unclaimedReward;
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
