/*
 * Carries only uid, name, avatar, tokens, code, age range and countries, whereas HMS AuthAccount
 * also has fields such as email, openId and unionId.
 */
package com.huawei.hms.support.account.result;

import android.os.Bundle;

/**
 * Stand-in for HMS Account's signed-in account (the SDK is not served): the fields the sign-in
 * result carries.
 */
public class AuthAccount {
    private String uid = "";

    private String displayName = "";

    private String avatarUriString = "";

    private String accessToken = "";

    private String idToken = "";

    private String authorizationCode = "";

    private String ageRange = "";

    private String countryCode = "";

    private String serviceCountryCode = "";

    public AuthAccount() {
    }

    protected AuthAccount(AuthAccount other) {
        readFrom(other.toBundle());
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("displayName", displayName);
        b.putString("photoUrl", avatarUriString);
        b.putString("accessToken", accessToken);
        b.putString("idToken", idToken);
        b.putString("serverAuthCode", authorizationCode);
        b.putString("ageRange", ageRange);
        b.putString("countryCode", countryCode);
        b.putString("serviceCountryCode", serviceCountryCode);
        return b;
    }

    public static AuthAccount fromBundle(Bundle b) {
        AuthAccount a = new AuthAccount();
        a.readFrom(b);
        return a;
    }

    private void readFrom(Bundle b) {
        uid = b.getString("uid", "");
        displayName = b.getString("displayName", "");
        avatarUriString = b.getString("photoUrl", "");
        accessToken = b.getString("accessToken", "");
        idToken = b.getString("idToken", "");
        authorizationCode = b.getString("serverAuthCode", "");
        ageRange = b.getString("ageRange", "");
        countryCode = b.getString("countryCode", "");
        serviceCountryCode = b.getString("serviceCountryCode", "");
    }
}
