package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;
import android.util.Base64;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the UCS credential: an access key (public id), a secret key kept on the device,
 * the package it was applied for and when it expires. Its string form restores it.
 */
public class Credential {
    private final String accessKey;

    private final byte[] secretKey;

    private final String packageName;

    private final long expireTime;

    Credential(String accessKey, byte[] secretKey, String packageName, long expireTime) {
        this.accessKey = accessKey;
        this.secretKey = secretKey.clone();
        this.packageName = packageName;
        this.expireTime = expireTime;
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Expiry, ms since the epoch.
     */
    public long getExpireTime() {
        return expireTime;
    }

    byte[] secretKey() {
        return secretKey.clone();
    }

    /**
     * Restores a credential from its string form.
     */
    public static Credential fromString(Context context, String value) throws UcsException {
        return fromString(value);
    }

    static Credential fromString(String value) throws UcsException {
        try {
            JSONObject json = new JSONObject(value);
            return new Credential(json.getString("accessKey"),
                Base64.decode(json.getString("secretKey"), Base64.NO_WRAP), json.optString("packageName"),
                json.getLong("expireTime"));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            throw new UcsException(1001L, "credential string is invalid", e);
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("accessKey", accessKey)
                .put("secretKey", Base64.encodeToString(secretKey, Base64.NO_WRAP))
                .put("packageName", packageName)
                .put("expireTime", expireTime)
                .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
