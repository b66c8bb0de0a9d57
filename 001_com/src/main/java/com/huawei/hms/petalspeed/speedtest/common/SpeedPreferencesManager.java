/*
 * Reads and writes typed settings in one private SharedPreferences file, which is found at each
 * call through the context stored in ContextHolder. With no context set, reads return their
 * defaults and writes do nothing, so values written before the context is stored are dropped
 * without an error. The plain put methods save asynchronously with apply, while the Commit
 * variants write synchronously and report whether the write succeeded.
 */
package com.huawei.hms.petalspeed.speedtest.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * The app's and the SDK's key-value settings, kept in the private "speedSdk" preferences file.
 */
public class SpeedPreferencesManager {
    private static final String FILE_NAME = "speedSdk";

    private static final SpeedPreferencesManager INSTANCE = new SpeedPreferencesManager();

    private SpeedPreferencesManager() {
    }

    public static SpeedPreferencesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than cached, so a context stored later takes effect at once.
     */
    private SharedPreferences prefs() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(key);
    }

    /**
     * An absent key, like a missing context, reads as an empty string here.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    /**
     * Missing ints read as 0 and missing longs as 0L, with no caller-supplied default.
     */
    public int getInt(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Returns false both when no context is set and when commit fails to write the file.
     */
    public boolean putBooleanCommit(String key, boolean value) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public boolean putLongCommit(String key, long value) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.edit().putLong(key, value).commit();
    }
}
