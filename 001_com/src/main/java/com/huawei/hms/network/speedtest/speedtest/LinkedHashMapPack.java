package com.huawei.hms.network.speedtest.speedtest;

import java.util.LinkedHashMap;

/**
 * Keeps insertion order, so fields appear in the order they were put. Putting an existing key
 * again replaces its value but keeps its original position.
 */
public class LinkedHashMapPack {
    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    /**
     * Returns the live map, not a copy. Changes made through it change the pack.
     */
    public LinkedHashMap<String, String> getAll() {
        return map;
    }

    /**
     * Sets the key-value pair of the string type. If key or value is null, the operation is ignored.
     */
    public LinkedHashMapPack put(String key, String value) {
        if (key == null || value == null) {
            return this;
        }
        map.put(key, value);
        return this;
    }

    /**
     * Sets the key-value pair of the long type. If the data is the default value,
     * the operation is ignored. If the key is null, the operation is ignored.
     */
    public LinkedHashMapPack putIfNotDefault(String key, long value, long defaultValue) {
        // A value equal to defaultValue is left out of the map entirely, not sent.
        if (value == defaultValue) {
            return this;
        }
        return put(key, value);
    }

    /**
     * Sets the key-value pair of the Boolean type. If key is null, the operation is ignored.
     */
    public LinkedHashMapPack put(String key, boolean value) {
        if (key == null) {
            return this;
        }
        // Booleans are stored as "1" for true and "0" for false.
        if (value) {
            map.put(key, "1");
        } else {
            map.put(key, "0");
        }
        return this;
    }

    /**
     * Sets the key-value pair of the long type. If key is null, the operation is ignored.
     */
    public LinkedHashMapPack put(String key, long value) {
        if (key == null) {
            return this;
        }
        map.put(key, value + "");
        return this;
    }

    /**
     * Sets the key-value pair of the float type. If key is null, the operation is ignored.
     */
    public LinkedHashMapPack put(String key, float value) {
        if (key == null) {
            return this;
        }
        // The float follows Java's string form, e.g. 1.5f gives "1.5" and 1e10f gives "1.0E10".
        map.put(key, value + "");
        return this;
    }

    /**
     * Sets the key-value pair of the double type. If key is null, the operation is ignored.
     */
    public LinkedHashMapPack put(String key, double value) {
        if (key == null) {
            return this;
        }
        map.put(key, value + "");
        return this;
    }


}
