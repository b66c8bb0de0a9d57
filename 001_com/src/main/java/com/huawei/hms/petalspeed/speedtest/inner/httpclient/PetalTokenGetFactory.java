/*
 * Connects the token handling in CheckTokenInterceptor to AuthenticManager. Clearing and
 * requesting a token both go through the AuthenticManager singleton for the ContextHolder context.
 * The factory is registered under the name PetalTokenGetFactory, and a request selects it by
 * sending that value as its token_type header.
 */
package com.huawei.hms.petalspeed.speedtest.inner.httpclient;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.AuthenticManager;
import com.huawei.hms.petalspeed.speedtest.inner.TokenGetFactory;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;

import java.io.IOException;
import java.util.Map;

/**
 * description：校验与获取token
 */
public class PetalTokenGetFactory extends TokenGetFactory {
    private static final String TAG = "PetalTokenGetFactory";

    /**
     * Used as the map key in CheckTokenInterceptor, so it must equal the token_type header value
     * of requests that want this factory's headers.
     */
    public static final String PETAL_FACTORY = "PetalTokenGetFactory";

    /**
     * description： 清除自身的token
     */
    @Override
    public void clearToken() {
        LogManager.i(TAG, "clearToken");
        AuthenticManager.getInstance(ContextHolder.getContext()).tokenClear();
    }

    /**
     * description： 请求自身的token
     *
     * @return token对象
     * @throws IOException ：token异常指针
     */
    @Override
    public BaseToken requestToken() throws IOException {
        LogManager.i(TAG, "requestToken");
        /**
         * description：通过AuthenticManager获取token
         */
        return AuthenticManager.getInstance(ContextHolder.getContext()).getToken();
    }

    /**
     * description： 额外的令牌头，无
     */
    @Override
    public Map<String, String> tokenExtraHeaders() {
        return null;
    }

    /**
     * description： 获取对象标签名称
     */
    @Override
    public String getName() {
        return PETAL_FACTORY;
    }
}
