/*
 * Collects string key/value pairs for one analytics event in an insertion-ordered map, seeded with
 * the app version name, and renders them as a JSON object string. The put overloads turn long and
 * float values into decimal text, skip null keys or null string values with a verbose log, and
 * return this so calls can be chained.
 */
package com.huawei.hms.network.speedtest.common.ha;

import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HaBaseData {

    public static final String EVENT_ID = "petalspeed_sdk_speedtest";

    public static final String SDK_TYPE = "sdkType";

    public static final String APP_PACKAGE = "appPackage";

    public static final String APP_VERSION = "appVersion";

    public static final String SDK_VERSION = "sdkVersion";

    private static final String TAG = "HaBaseData";

    /**
     * LinkedHashMap keeps first-insertion order, so appVersion stays first; putting an existing
     * key replaces its value without moving it.
     */
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HaBaseData() {
        data.put(APP_VERSION, VersionManger.getVersionName());
    }

    /**
     * Returns the live map itself, so caller changes show up in toString and later puts.
     */
    public LinkedHashMap<String, String> get() {
        return data;
    }

    public HaBaseData put(String key, String value) {
        if (key == null || value == null) {
            LogManager.v(TAG, "key = " + key + " : value = " + value);
        } else {
            data.put(key, value);
        }
        return this;
    }

    /**
     * Example: putIfNotDefault("k", -1, -1) adds nothing, while a value of 5 stores "5".
     */
    public HaBaseData putIfNotDefault(String key, long value, long defaultValue) {
        if (value == defaultValue) {
            return this;
        }
        return put(key, value);
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        LinkedHashMap<String, String> data = get();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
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
            data.put(key, value + "");
        }
        return this;
    }

    public HaBaseData put(String key, float value) {
        if (key == null) {
            LogManager.v(TAG, "key = null : value = " + value);
        } else {
            data.put(key, value + "");
        }
        return this;
    }

    /**
     * putAll overwrites values of keys already present; a null or empty map is only logged.
     */
    public HaBaseData put(LinkedHashMap<String, String> data) {
        if (data == null || data.isEmpty()) {
            LogManager.v(TAG, "data is null");
        } else {
            this.data.putAll(data);
        }
        return this;
    }

}
