package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for HMS Account's older sign-in parameters (the SDK is not served).
 */
public class HuaweiIdAuthParams extends AccountAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(
            false, false, false, false, Collections.emptyList());

    public HuaweiIdAuthParams(boolean accessToken, boolean idToken, boolean uid, boolean profile,
            List<Scope> scopes) {
        super(accessToken, idToken, uid, profile, scopes);
    }
}
