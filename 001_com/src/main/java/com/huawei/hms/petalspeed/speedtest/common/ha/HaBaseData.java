/*
 * Collects the fields of one analytics event as strings in insertion order. The constructor seeds
 * it with app, SDK and device fields. Callers chain the put overloads, which all return this, and
 * then read the live map from get() or render it as a JSON object string with toString(). Both
 * views share the one map.
 */
package com.huawei.hms.petalspeed.speedtest.common.ha;

import android.os.Build;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.version.Version;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HaBaseData {
    public static final String APP_PACKAGE = "appPackage";

    public static final String APP_VERSION = "appVersion";

    public static final String BRAND = "brand";

    public static final String MODEL = "model";

    public static final String SDK_TYPE = "sdkType";

    public static final String SDK_VERSION = "sdkVersion";

    public static final String SYSTEM_VERSION = "osVersion";

    private static final String TAG = "HaBaseData";

    /**
     * Insertion order is kept, so the seven seeded fields come first in the JSON. Putting an
     * existing key again replaces its value but keeps its original position.
     */
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    /**
     * ContextHolder must already hold a context, because the package name is read from it.
     */
    public HaBaseData() {
        data.put(APP_PACKAGE, ContextHolder.getContext().getPackageName());
        data.put(APP_VERSION, VersionManger.getVersionName());
        data.put(SDK_VERSION, Version.getVersionName());
        data.put(SDK_TYPE, "android");
        data.put(SYSTEM_VERSION, Build.VERSION.RELEASE);
        data.put(MODEL, Build.MODEL);
        data.put(BRAND, Build.BRAND);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in later puts and in
     * toString().
     */
    public LinkedHashMap<String, String> get() {
        return this.data;
    }

    public HaBaseData put(String key, String value) {
        // A null key or null value is logged at verbose level and dropped, and any earlier value
        // for that key is left unchanged.
        if (key == null || value == null) {
            LogManager.v(TAG, "key = " + key + " : value = " + value);
        } else {
            this.data.put(key, value);
        }
        return this;
    }

    /**
     * Skips sentinel values. With value -1 and defaultValue -1 nothing is added, while value 5
     * stores "5" through put(String, long).
     */
    public HaBaseData putIfNotDefault(String key, long value, long defaultValue) {
        if (value == defaultValue) {
            return this;
        }
        return put(key, value);
    }

    public String toString() {
        JSONObject jsonObject = new JSONObject();
        LinkedHashMap<String, String> map = get();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            LogManager.w(TAG, "catch JSONException", e);
        }
        return jsonObject.toString();
    }

    public HaBaseData put(String key, long value) {
        if (key == null) {
            LogManager.v(TAG, "key = null : value = " + value);
        } else {
            // The number is stored as its decimal string, so 42L becomes "42".
            this.data.put(key, "" + value);
        }
        return this;
    }

    public HaBaseData put(String key, float value) {
        if (key == null) {
            LogManager.v(TAG, "key = null : value = " + value);
        } else {
            this.data.put(key, "" + value);
        }
        return this;
    }

    public HaBaseData put(String key, double value) {
        if (key == null) {
            LogManager.v(TAG, "key = null : value = " + value);
        } else {
            this.data.put(key, "" + value);
        }
        return this;
    }

    /**
     * Entries in map overwrite keys of the same name, seeded ones included. A null or empty map is
     * only logged.
     */
    public HaBaseData put(LinkedHashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            LogManager.v(TAG, "data is null");
        } else {
            this.data.putAll(map);
        }
        return this;
    }
}
