/*
 * Holds a token's id, package name and validity time in seconds, and tells whether it should be
 * renewed.
 */
package com.huawei.hms.network.speedtest.inner.response;

import com.huawei.hms.network.speedtest.common.utils.TimeUtil;

public class AccessToken {
    private String jti;
    private String packageName;
    private long validTime;

    public String getJti() {
        return jti;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getValidTime() {
        return validTime;
    }

    //提前10分钟过期获取token
    public boolean isExpiredTime() {
        // With validTime 10000 and a current time of 9500, 500 is below 600, so this returns true;
        // a validTime already past gives a negative gap and also true.
        return validTime - TimeUtil.getCurrentTimeSeconds() < 10 * 60;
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
