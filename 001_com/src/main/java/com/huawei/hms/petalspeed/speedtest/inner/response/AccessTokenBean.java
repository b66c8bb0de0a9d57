/*
 * Holds a raw access token string with a code and a message. getAccessTokenBean decodes the
 * token's payload into an AccessToken on every call, and nothing is cached.
 */
package com.huawei.hms.petalspeed.speedtest.inner.response;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

public class AccessTokenBean {
    private String accessToken;
    private String code;
    private String msg;

    // Decodes the payload (second dot-separated part) of the token.
    private AccessToken parseToken(String token) {
        // Example: "h.p.s" splits into three parts, and "p" is Base64url-decoded and parsed by
        // GsonUtil. A null or empty token gives null, as does one with no dot, or one like "h."
        // whose trailing empty part is dropped by split.
        if (!TextUtils.isEmpty(token)) {
            String[] split = token.split("\\.");
            if (split.length > 1) {
                return GsonUtil.fromStringToBean(StringUtil.base64UrlDecode(split[1]), AccessToken.class);
            }
            return null;
        }
        return null;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public AccessToken getAccessTokenBean() {
        return parseToken(this.accessToken);
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
