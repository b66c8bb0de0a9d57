/*
 * Wraps one private SharedPreferences file named "speedSdk" behind a lazily created singleton with
 * typed getters and setters. The file is opened once, in the constructor, from the context held by
 * SdkCacheData. If that context is null at the first getInstance() call, mSharedPreferences stays
 * null for this instance. Every getter then returns its default (false, 0, 0.0f or the empty
 * string), and every setter returns without writing, so callers get no exception from a missing
 * store.
 */
package com.huawei.speedtestsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.speedtestsdk.util.LogUtil;

/**
 * SharedPreferencesManager操作类
 */
public class SpeedPreferencesManager {
    private static final String TAG = "SpeedPreferencesManager";

    /**
     * Created on the first getInstance() call and reused afterwards; the constructor never runs
     * again, so the store found at that moment is kept for the life of the instance.
     */
    private static SpeedPreferencesManager INSTANCE;

    /**
     * Null when no context was available at construction; every getter and setter checks it before
     * use.
     */
    private SharedPreferences mSharedPreferences;

    private SpeedPreferencesManager() {
        // Without a context no preferences can be opened, so the field is left null and the guards
        // in the other methods take over.
        if (null == SdkCacheData.getInstance().getContext()) {
            LogUtil.logE(TAG, "null == SdkCacheData");
            return;
        }
        mSharedPreferences = SdkCacheData.getInstance().getContext().
                getSharedPreferences("speedSdk", Context.MODE_PRIVATE);
    }

    /**
     * 获取单例
     */
    public static SpeedPreferencesManager getInstance() {
        // Every call takes the class lock, so two threads can't each build their own instance.
        synchronized (SpeedPreferencesManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new SpeedPreferencesManager();
            }
        }
        return INSTANCE;
    }

    /**
     * 获取boolean
     */
    public boolean getBoolean(String keyName) {
        if (null == mSharedPreferences) {
            return false;
        }
        // A key that was never written also yields false, so "unset" and "false" look the same to
        // callers.
        return mSharedPreferences.getBoolean(keyName, false);

    }

    /**
     * 获取浮点数
     */
    public float getFloat(String keyName) {
        if (null == mSharedPreferences) {
            return 0.0f;
        }
        // As with the other getters, an absent key and a stored zero both come back as 0.0f.
        return mSharedPreferences.getFloat(keyName, 0.0f);
    }

    /**
     * 获取整数
     */
    public int getInt(String keyName) {
        if (null == mSharedPreferences) {
            return 0;
        }
        return mSharedPreferences.getInt(keyName, 0);
    }

    /**
     * 获取长整数
     */
    public long getLong(String keyName) {
        if (null == mSharedPreferences) {
            return 0;
        }
        return mSharedPreferences.getLong(keyName, 0);
    }

    /**
     * 获取字符串
     */
    public String getString(String keyName) {
        if (null == mSharedPreferences) {
            return "";
        }
        return mSharedPreferences.getString(keyName, "");
    }

    /**
     * 写入Boolean
     */
    public void putBoolean(String keyName, boolean keyValue) {
        if (null == mSharedPreferences) {
            LogUtil.logE(TAG, "null == mSharedPreferences");
            return;
        }
        // Each setter opens its own editor, so each value is written as a separate change.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            LogUtil.logE(TAG, "null == mSharedPrefeditorerences");
            return;
        }
        LogUtil.logE(TAG, "PUT");
        editor.putBoolean(keyName, keyValue);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get on this instance already sees the new value.
        editor.apply();

    }

    /**
     * 写入浮点数
     */
    public void putFloat(String keyName, float keyValue) {
        if (null == mSharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            return;
        }
        editor.putFloat(keyName, keyValue);
        editor.apply();
    }

    /**
     * 写入整数
     */
    public void putInt(String keyName, int keyValue) {
        if (null == mSharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            return;
        }
        editor.putInt(keyName, keyValue);
        editor.apply();
    }

    /**
     * 写入长整数
     */
    public void putLong(String keyName, long keyValue) {
        if (null == mSharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            return;
        }
        editor.putLong(keyName, keyValue);
        editor.apply();
    }

    /**
     * 写入字符串
     */
    public void putString(String keyName, String keyValue) {
        if (null == mSharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (null == editor) {
            return;
        }
        editor.putString(keyName, keyValue);
        // A null keyValue passed to putString removes the key, so getString then falls back to its
        // default.
        editor.apply();
    }

    /**
     * 获取字符串，带默认值
     *
     * @param keyName      键名
     * @param defaultValue 默认值
     * @return 字符串
     */
    public String getString(String keyName, String defaultValue) {
        // Without preferences this returns defaultValue. A missing key returns
        // defaultValue.
        if (null == mSharedPreferences) {
            return defaultValue;
        }
        return mSharedPreferences.getString(keyName, defaultValue);
    }
}
