/*
 * Holds only an app id and app version; it neither extends BaseRequest nor supplies a URL.
 */
package com.huawei.speedtestsdk.request;

/**
 * the net request
 *
 */
public class UpdateTRequest {
    private String appid;

    private String appversion;

    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

}
