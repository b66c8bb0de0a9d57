/*
 * Holds the uid for the activity-info query. getUrl appends the query path to the GrsManager base
 * URL, and isJson answers true. Unlike the claimed-reward and getCode paths, this path has no
 * /speedservice prefix.
 */
package com.huawei.genexcloud.speedtest.invite.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class GetActivityInfoRequest extends BaseRequest {

    private String uid;

    public String getUid() {
        return uid;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/promotion/v1/invitation-activities/query";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean isJson(){
        return true;
    }
}
