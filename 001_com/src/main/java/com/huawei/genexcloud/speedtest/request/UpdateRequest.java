/*
 * Holds app id, app version and digest for a version check. The URL is GrsManager's speed test
 * base plus "/seq/speedservice/v1/checkappversion", and isJson returns false.
 */
package com.huawei.genexcloud.speedtest.request;

import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class UpdateRequest extends BaseRequest {

    /**
     * All three strings stay null until their setters run.
     */
    private String appid;
    private String appversion;
    private String digest;

    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getDigest() {
        return digest;
    }

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/seq/speedservice"
                + "/v1/checkappversion";
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    @Override
    public boolean isJson() {
        // False here, while TaskListRequest and VipTaskRecordRequest return true.
        return false;
    }

}
