package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for HMS Account's sign-in parameters (the SDK is not served): which account fields and
 * scopes the app asks for.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(
            false, false, false, false, Collections.emptyList());

    private final boolean accessToken;

    private final boolean idToken;

    private final boolean uid;

    private final boolean profile;

    private final List<Scope> scopes;

    public AccountAuthParams(boolean accessToken, boolean idToken, boolean uid, boolean profile,
            List<Scope> scopes) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.uid = uid;
        this.profile = profile;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    public boolean isAccessToken() {
        return accessToken;
    }

    public boolean isIdToken() {
        return idToken;
    }

    public boolean isUid() {
        return uid;
    }

    public boolean isProfile() {
        return profile;
    }

    public List<Scope> getScopes() {
        return scopes;
    }
}
