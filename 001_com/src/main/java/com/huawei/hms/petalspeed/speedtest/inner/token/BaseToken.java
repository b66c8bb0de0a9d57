package com.huawei.hms.petalspeed.speedtest.inner.token;

/**
 * A cached authorization token that knows when it is stale (renew soon) and expired (renew now).
 */
public abstract class BaseToken {
    protected String tokenString;

    public abstract String getToken();

    public abstract boolean isTokenExpired();

    public abstract boolean isTokenStale();
}
