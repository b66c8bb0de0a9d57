package com.huawei.agconnect.remoteconfig;

import java.util.Map;

/**
 * Stand-in for the AGConnect remote config values: string values by key, read as other types on
 * demand.
 */
public interface ConfigValues {
    boolean containKey(String key);

    Map<String, Object> getAll();

    Boolean getBoolean(String key);

    byte[] getByteArray(String key);

    Double getDouble(String key);

    Long getLong(String key);

    String getString(String key);

    default String getValueAsString(String key) {
        return getString(key);
    }
}
