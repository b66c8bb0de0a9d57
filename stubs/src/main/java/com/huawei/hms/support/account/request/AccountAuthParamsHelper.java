/*
 * Offers only the access token, ID token, UID, profile and scope setters, whereas the HMS helper
 * also has others such as setEmail.
 */
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HMS Account's parameter builder (the SDK is not served).
 */
public class AccountAuthParamsHelper {
    private boolean accessToken;

    private boolean idToken;

    private boolean uid;

    private boolean profile;

    private final List<Scope> scopes = new ArrayList<>();

    public AccountAuthParamsHelper(AccountAuthParams base) {
        accessToken = base.isAccessToken();
        idToken = base.isIdToken();
        uid = base.isUid();
        profile = base.isProfile();
        scopes.addAll(base.getScopes());
    }

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public AccountAuthParamsHelper setUid() {
        uid = true;
        return this;
    }

    public AccountAuthParamsHelper setProfile() {
        profile = true;
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List<Scope> scopeList) {
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken, idToken, uid, profile, scopes);
    }
}
