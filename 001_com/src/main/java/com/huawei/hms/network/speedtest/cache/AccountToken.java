/*
 * Holds an access token and the time it was obtained, and judges its freshness by elapsed
 * wall-clock time: it is stale after 50 minutes and expired after 60 minutes.
 */
package com.huawei.hms.network.speedtest.cache;

import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;

public class AccountToken extends BaseToken {
    public static final int EXPIRE_INTERVAL = 60 * 60 * 1000;

    /**
     * 3,000,000 ms, ten minutes before expiry.
     */
    public static final int STALE_INTERVAL = 50 * 60 * 1000;

    long renewTime;

    public AccountToken(String tokenString, long renewTime) {
        super();
        this.tokenString = tokenString;
        this.renewTime = renewTime;
    }

    @Override
    public String getToken() {
        return this.tokenString;
    }

    @Override
    public boolean isTokenExpired() {
        return System.currentTimeMillis() - renewTime > EXPIRE_INTERVAL;
    }

    @Override
    public boolean isTokenStale() {
        // Stale and expired never hold together: at 55 minutes the token is stale, and at 61
        // minutes it is expired but not stale.
        if (isTokenExpired()) {
            return false;
        }

        return System.currentTimeMillis() - renewTime > STALE_INTERVAL;
    }
}
