package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * Process-wide wrapper over the private "traceRoute" preferences file.
 */
public class TraceRoutePreferencesManager {
    // obtain info from trace route and write to SharedPreferences

    private SharedPreferences mSharedPreferences;

    private static TraceRoutePreferencesManager instance;

    /**
     * If no context is available when the singleton is built, the instance keeps no preferences
     * for the rest of the process. Reads then return "" or false, and writes are ignored.
     */
    private TraceRoutePreferencesManager() {
        if (ContextHolder.getContext() == null) {
            LogManager.d("TraceRoutePreferencesManager", "null == TraceRouteCacheData");
            return;
        }

        mSharedPreferences = ContextHolder.getContext().getSharedPreferences(
                "traceRoute", Context.MODE_PRIVATE);
    }

    /**
     * get TraceRoutePreferencesManager instance
     *
     * @return instance
     */
    public static TraceRoutePreferencesManager getInstance() {
        // The whole check runs under the class lock, so every call pays for the lock but at most
        // one instance is created.
        synchronized (TraceRoutePreferencesManager.class) {
            if (instance == null) {
                instance = new TraceRoutePreferencesManager();
            }
        }
        return instance;
    }

    /**
     * determine that the key exists
     *
     * @param key key
     * @return true or false
     */
    public boolean containsKey(String key) {
        if (null == mSharedPreferences) {
            return false;
        }
        return mSharedPreferences.contains(key);
    }

    /**
     * get string value of key in PreferencesManager
     *
     * @param key key
     * @return string value of key
     */
    public String getString(String key) {
        if (null == mSharedPreferences) {
            return "";
        }
        return mSharedPreferences.getString(key, "");
    }

    /**
     * put key and value to SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putString(String key, String value) {
        if (null == mSharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            return;
        }
        editor.putString(key, value);
        // commit() writes synchronously, so the value is stored when this returns.
        editor.commit();
    }

    /**
     * get string form Sharedpreferences
     *
     * @param key key String
     * @param defaultValue default string value
     * @return value
     */
    public String getString(String key , String defaultValue) {
        // Without preferences this returns "", not defaultValue.
        if (null == mSharedPreferences) {
            return "";
        }
        return mSharedPreferences.getString(key , defaultValue);
    }
}
