/*
 * Holds the decoded payload of an access token (an id, a package name and an expiry time in
 * seconds) and checks that expiry against TimeUtil's current time in seconds.
 */
package com.huawei.hms.petalspeed.speedtest.inner.response;

import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;

public class AccessToken {

    private String jti;

    private String packageName;

    private long validTime;

    public String getJti() {
        return this.jti;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getValidTime() {
        return this.validTime;
    }

    /**
     * Expired only once the current second passes validTime. With validTime 10000 and now 9500 the
     * gap is 500, so the token is not expired yet but is already stale.
     */
    public boolean isExpiredTime() {
        return this.validTime - TimeUtil.getCurrentTimeSeconds() < 0L;
    }

    // Stale once fewer than 600 seconds of validity remain.
    public boolean isStaleTime() {
        return this.validTime - TimeUtil.getCurrentTimeSeconds() < 600L;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
