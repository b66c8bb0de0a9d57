package com.huawei.hms.support.account;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AuthAccount;

import java.security.SecureRandom;

/**
 * Stand-in for the HUAWEI ID kept by HMS Core on the device (sign-in is not rebuilt): one local
 * account, given by system properties, and whether it is signed in to this app.
 * <ul>
 * <li>hms.account.uid (default 10086001; empty: no account on the device, sign-in fails)</li>
 * <li>hms.account.name (default "Local User"), hms.account.photo (avatar URI, default empty)</li>
 * <li>hms.account.ageRange (default "0"; "2" is a child account), hms.account.country (default CN)</li>
 * </ul>
 * The access token has the form "AT.&lt;uid&gt;.&lt;random&gt;", so the local backend can tell
 * whose it is. It stays the same until sign-out. The state lives in this process, standing for
 * HMS Core's own.
 */
public final class LocalAccount {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Kept by HMS Core, outside the app: it outlives the app's process and data. */
    private static boolean signedIn;

    private static String token = "";

    private LocalAccount() {
    }

    /**
     * The device's account, or null when the setting names none.
     */
    public static Bundle configured() {
        String uid = System.getProperty("hms.account.uid", "10086001");
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("displayName", System.getProperty("hms.account.name", "Local User"));
        b.putString("photoUrl", System.getProperty("hms.account.photo", ""));
        b.putString("ageRange", System.getProperty("hms.account.ageRange", "0"));
        String country = System.getProperty("hms.account.country", "CN");
        b.putString("countryCode", country);
        b.putString("serviceCountryCode", country);
        return b;
    }

    /**
     * Signs the device's account in to this app; null when there is no account.
     */
    public static synchronized AuthAccount signIn(Context context) {
        Bundle b = configured();
        if (b == null) {
            return null;
        }
        if (!signedIn || !token.startsWith("AT." + b.getString("uid") + ".")) {
            token = "AT." + b.getString("uid") + "." + Long.toHexString(RANDOM.nextLong());
        }
        signedIn = true;
        return build(b, token);
    }

    /**
     * The signed-in account, or null.
     */
    public static synchronized AuthAccount current(Context context) {
        Bundle b = configured();
        if (b == null || !signedIn) {
            return null;
        }
        return build(b, token);
    }

    public static synchronized boolean isSignedIn(Context context) {
        return current(context) != null;
    }

    public static synchronized void signOut(Context context) {
        signedIn = false;
        token = "";
    }

    private static AuthAccount build(Bundle b, String token) {
        b.putString("accessToken", token);
        b.putString("idToken", "ID." + b.getString("uid"));
        b.putString("serverAuthCode", "CODE." + Long.toHexString(RANDOM.nextLong()));
        return AuthAccount.fromBundle(b);
    }
}
