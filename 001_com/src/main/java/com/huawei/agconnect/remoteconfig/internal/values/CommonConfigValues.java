/*
 * Holds remote configuration entries as a string-to-string map and reads them back as typed
 * values. Each getter falls back to a fixed default when a key is absent or its text does not
 * parse. The map is the only state. It crosses a Parcel as one JSON string: writeToParcel writes
 * it, and the Parcel constructor, reached through CREATOR, reads it back. Both sides must
 * therefore keep to that single-string format.
 */
package com.huawei.agconnect.remoteconfig.internal.values;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigValues implements Parcelable, ConfigValues {

    /**
     * Both patterns must match the whole value and ignore case; getBoolean tries the true pattern
     * first.
     */
    private static final Pattern BOOLEAN_FALSE_PATTERN =
            Pattern.compile("^(0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    private static final Pattern BOOLEAN_TRUE_PATTERN =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    public static final Creator<CommonConfigValues> CREATOR =
            new Creator<CommonConfigValues>() {
                public CommonConfigValues createFromParcel(Parcel source) {
                    return new CommonConfigValues(source);
                }

                public CommonConfigValues[] newArray(int size) {
                    return new CommonConfigValues[size];
                }
            };

    public Map<String, String> values;

    /**
     * Expects exactly one string holding a JSON object; if it is malformed, the error is logged
     * and values is not assigned.
     */
    CommonConfigValues(Parcel in) {
        try {
            values = JsonMapConverter.toMap(new JSONObject(in.readString()));
        } catch (JSONException e) {
            Log.e("RemoteConfig", "parcel json value format error", e);
        }
    }

    public CommonConfigValues(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public boolean containKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map<String, Object> getAll() {
        // Returns a copy, so changes to the result do not reach this object's map.
        return new HashMap(this.values);
    }

    @Override
    public Boolean getBoolean(String key) {
        String value = values.get(key);

        if (value != null) {
            if (BOOLEAN_TRUE_PATTERN.matcher(value).matches()) {
                return Boolean.TRUE;
            } else if (BOOLEAN_FALSE_PATTERN.matcher(value).matches()) {
                return Boolean.FALSE;
            }
        }
        // A missing key and text matching neither pattern, such as "maybe", both give FALSE, so
        // FALSE alone does not show that the key was set to a false word.
        return Boolean.FALSE;
    }

    @Override
    public byte[] getByteArray(String key) {
        String value = this.values.get(key);
        if (value != null) {
            // Encodes as UTF-8, so the two-character value "é1" yields three bytes.
            return value.getBytes(Charset.forName("UTF-8"));
        }
        return AGConnectConfig.DEFAULT_BYTE_ARRAY_VALUE;
    }

    @Override
    public Double getDouble(String key) {
        String value = values.get(key);
        // Stays 0.0 when the key is missing or parsing fails; "abc" logs the exception and returns
        // 0.0.
        Double result = 0.0d;
        if (value != null) {
            try {
                result = Double.valueOf(Double.parseDouble(value));
            } catch (NumberFormatException e) {
                Log.e("RemoteConfig", "double format exception", e);
            }
        }
        return result;
    }

    @Override
    public Long getLong(String key) {
        String value = values.get(key);
        // Same fallback as getDouble; "12.5" is not a valid long, so it yields 0.
        Long result = 0L;
        if (value != null) {
            try {
                result = Long.valueOf(Long.parseLong(value));
            } catch (NumberFormatException e) {
                Log.e("RemoteConfig", "long format exception", e);
            }
        }
        return result;
    }

    @Override
    public String getString(String key) {
        String value = values.get(key);
        if (value != null) {
            return value;
        }
        // A missing key gives the empty string, never null.
        return "";
    }

    public void writeToParcel(Parcel out, int flags) {
        String json = new JSONObject(values).toString();
        out.writeString(json);
    }
}
