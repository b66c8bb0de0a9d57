/*
 * Adapts an AccessTokenBean to BaseToken: the token text is the bean's raw string, while expiry
 * and staleness come from the validTime in its decoded payload.
 */
package com.huawei.hms.petalspeed.speedtest.inner.token;

import com.huawei.hms.petalspeed.speedtest.common.CheckParamUtils;
import com.huawei.hms.petalspeed.speedtest.inner.response.AccessTokenBean;

public class PetalToken extends BaseToken {
    private final AccessTokenBean accessTokenBean;

    public PetalToken(AccessTokenBean accessTokenBean) {
        CheckParamUtils.checkNotNull(accessTokenBean, "accessToken == null");
        this.accessTokenBean = accessTokenBean;
    }

    @Override
    public String getToken() {
        return this.accessTokenBean.getAccessToken();
    }

    @Override
    public boolean isTokenExpired() {
        // When the payload cannot be decoded, the token counts as expired, and as stale below.
        // Each check decodes the payload twice, once for the null test and once for the result.
        if (this.accessTokenBean.getAccessTokenBean() != null) {
            return this.accessTokenBean.getAccessTokenBean().isExpiredTime();
        }
        return true;
    }

    @Override
    public boolean isTokenStale() {
        if (this.accessTokenBean.getAccessTokenBean() != null) {
            return this.accessTokenBean.getAccessTokenBean().isStaleTime();
        }
        return true;
    }
}
