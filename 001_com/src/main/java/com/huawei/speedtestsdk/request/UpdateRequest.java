/*
 * Holds the app id, app version and a digest for an app version check, sent to an absolute URL
 * that does not depend on SdkConstant and is not marked as JSON.
 */
package com.huawei.speedtestsdk.request;

import com.huawei.speedtestsdk.http.BaseRequest;

/**
 * the update request
 *
 */
public class UpdateRequest extends BaseRequest {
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
    public String getUrl() {

        return "https://api.example/seq/speedservice/v1/checkappversion";
    }

    @Override
    public boolean isJson() {
        // Returns false, unlike the server list requests, so BaseRequest is told the body is not
        // JSON.
        return false;
    }

}
