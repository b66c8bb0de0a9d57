package com.huawei.hms.support.api.entity.auth;

/**
 * Stand-in for HMS Account's scope (the SDK is not served): one permission the app asks the
 * account for, named by its URI.
 */
public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
