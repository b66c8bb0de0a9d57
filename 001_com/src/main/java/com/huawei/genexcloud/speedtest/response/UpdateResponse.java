/*
 * Carries the result of an update check: whether an update is offered, the latest version label,
 * release text, download url, size and a SHA-256 string for the package. It is a Serializable
 * holder with no logic, so it can travel as one object in an Intent extra or Bundle.
 */
package com.huawei.genexcloud.speedtest.response;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable while the set of fields stays compatible.
     */
    private static final long serialVersionUID = -2394910211519557557L;

    private String appSha256;

    private boolean bupdate;

    private String content;

    private String latestVersion;

    private int size;

    private String url;


    public String getAppSha256() {
        return this.appSha256;
    }

    public String getContent() {
        return this.content;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public int getSize() {
        return this.size;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isBupdate() {
        return this.bupdate;
    }

    public void setAppSha256(String appsha256) {
        this.appSha256 = appsha256;
    }

    public void setBupdate(boolean bupdate) {
        this.bupdate = bupdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
