/*
 * Base class for token providers. It caches one token, fetches a new one synchronously when none
 * exists or the current one is expired, and refreshes in the background when it is only stale. It
 * also builds the Authorization header map. Subclasses supply requestToken, clearToken, getName
 * and the extra headers.
 */
package com.huawei.hms.petalspeed.speedtest.inner;

import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class TokenGetFactory {
    private static final String AUTHORIZATION = "Authorization";

    private static final String TAG = "TokenGetFactory";

    /**
     * A single cached pool shared by every subclass for background refreshes.
     */
    protected static final ExecutorService TOKEN_EXECUTOR_SERVICE = ExecutorsUtils.newCachedThreadPool("TokenGetFactory");

    /**
     * volatile, so a token written by a background refresh is seen by the next caller.
     */
    protected volatile BaseToken token;

    /**
     * Drops the cached token first, then lets the subclass clear its own state.
     */
    public void clearTokenAndCache() {
        token = null;
        clearToken();
    }

    public abstract void clearToken();

    /**
     * 获取认证工具名称
     *
     * @return 名称
     */
    public abstract String getName();

    /**
     * 获取授权token
     *
     * @return token缓冲对象
     * @throws IOException             请求认证库异常
     *
     */
    public BaseToken getToken() throws IOException {

        // Reads the field once, so the checks and the return use the same token even if a
        // background write happens in between.
        BaseToken current = token;
        if (current == null || current.isTokenExpired()) {
            current = requestToken();
            token = current;
        } else if (current.isTokenStale()) {
            // A stale but unexpired token is returned at once while a replacement is fetched. Each
            // call made while the token is stale submits another task. A failure is only logged,
            // and the old token stays.
            TOKEN_EXECUTOR_SERVICE.execute(() -> {
                try {
                    this.token = requestToken();
                } catch (IOException e) {
                    LogManager.w(TAG, "token is stale and request token maybe catch a exception.", e);
                }
            });
        }
        return current;
    }

    /**
     * 请求授权token
     *
     * @return token缓冲对象
     * @throws IOException             请求认证库异常
     */
    public abstract BaseToken requestToken() throws IOException;

    /**
     * 获取tokenHeader
     *
     * @return Authorization字段及其他额外字段
     * @throws IOException 读取tokenHeader异常
     */
    public Map<String, String> tokenHeaders() throws IOException {
        Map<String, String> headers = new HashMap<>();
        BaseToken token = getToken();
        // A null token gives an empty Authorization value. Extra headers are merged afterwards and
        // can overwrite it.
        headers.put(AUTHORIZATION, token == null ? "" : token.getToken());
        Map<String, String> extraHead = tokenExtraHeaders();
        if (extraHead != null) {
            headers.putAll(extraHead);
        }
        return headers;
    }

    /**
     * 额外添加的header
     *
     * @return 额外头
     */
    public abstract Map<String, String> tokenExtraHeaders();
}
