/*
 * Keeps one process-wide, thread-safe map of account fields such as "uid" and "age_range", and
 * derives login and child-account status from it, while the persisted "hasLogin" flag records
 * whether login is enabled. Writes go through updateAccountData, which drops null keys or values,
 * and reads return "" for absent or null keys. clearAllAccountDatas wipes the map, drops the
 * cached token held by AccountTokenGetFactory and commits both preference flags.
 */
package com.huawei.hms.network.speedtest.cache;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AccountMessageProvider {
    /**
     * An "age_range" entry equal to this value marks a child account in isChildren.
     */
    public static final String AGE_RANGE_CHILDREN = "2";

    private static final String TAG = "AccountMessageProvider";

    private static final AccountMessageProvider ACCOUNT_MESSAGE_PROVIDER = new AccountMessageProvider();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why updateAccountData ignores them
     * instead of storing them.
     */
    private final ConcurrentHashMap<String, String> accountMessageMap = new ConcurrentHashMap<>();

    public static AccountMessageProvider getInstance() {
        return ACCOUNT_MESSAGE_PROVIDER;
    }

    /**
     * Clear all cached data and reset the SharedPreferences sp cache status
     */
    public void clearAllAccountDatas() {
        // With the map empty, isLogin is false, so AccountTokenGetFactory.requestToken returns
        // null instead of signing in again.
        accountMessageMap.clear();
        AccountTokenGetFactory.getInstance().clearToken();
        enableLogin(false);
        resetSPData();
    }

    public void enableLogin(boolean b) {
        SpeedPreferencesManager.getInstance().putBooleanCommit("hasLogin", b);
    }

    /**
     * Query account cache message.
     *
     * @param key The key to use.
     */
    public String getAccountData(String key) {
        String tmp;
        if (key != null) {
            tmp = accountMessageMap.get(key);
        } else {
            tmp = "";
        }

        // A null key and a missing entry both give "", so callers never see null; with no
        // "age_range" entry, isChildren compares "" and returns false.
        return tmp == null ? "" : tmp;
    }

    /**
     * Returns the live map, not a copy, so changes made through it are seen by every caller.
     */
    public ConcurrentMap<String, String> getAccountDatas() {
        return accountMessageMap;
    }

    public BaseToken getAccountToken() {
        return AccountTokenGetFactory.getInstance().getAccountToken();
    }

    public boolean isChildren() {
        return AGE_RANGE_CHILDREN.equals(getAccountData("age_range"));
    }

    /**
     * Whether a non-empty user id is cached.
     */
    public boolean isLogin() {
        // A uid stored as an empty string still counts as logged out.
        if (accountMessageMap.containsKey("uid")) {
            return !TextUtils.isEmpty(accountMessageMap.get("uid"));
        }
        return false;
    }


    public boolean loginEnabled() {
        return SpeedPreferencesManager.getInstance().getBoolean("hasLogin");
    }

    /**
     * Sets the added services flag in the preferences.
     */
    public void resetSPData() {
        // Always commits true for "isAddedServices"; clearAllAccountDatas calls it as its last
        // step.
        SpeedPreferencesManager.getInstance().putBooleanCommit("isAddedServices", true);
    }

    public void updateAccountData(String key, String value) {
        // A null key or value is ignored, and any existing entry stays unchanged.
        if ((key == null) || (value == null)) {
            return;
        }
        accountMessageMap.put(key, value);
    }
}
