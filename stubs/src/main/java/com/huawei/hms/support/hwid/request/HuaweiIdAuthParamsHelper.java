/*
 * Forwards only these five setters, whereas the HMS HuaweiIdAuthParamsHelper also offers others
 * such as setEmail.
 */
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

/**
 * Stand-in for HMS Account's older parameter builder (the SDK is not served).
 */
public class HuaweiIdAuthParamsHelper {
    private final AccountAuthParamsHelper helper;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        helper = new AccountAuthParamsHelper(base);
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        helper.setAccessToken();
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        helper.setIdToken();
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        helper.setUid();
        return this;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        helper.setProfile();
        return this;
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        helper.setScopeList(scopeList);
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        AccountAuthParams p = helper.createParams();
        return new HuaweiIdAuthParams(p.isAccessToken(), p.isIdToken(), p.isUid(), p.isProfile(),
                p.getScopes());
    }
}
