/*
 * Builds an insertion-ordered string map through chained put calls, storing primitive values as
 * their string forms. getAll returns the live map the calls fill, not a copy.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import java.util.LinkedHashMap;

public class LinkedHashMapPack {
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getAll() {
        return this.map;
    }

    /**
     * Skips a null key or a null value without error. Repeating a key replaces the value but keeps
     * the key's first position in the order.
     */
    public LinkedHashMapPack put(String key, String value) {
        if (key != null && value != null) {
            this.map.put(key, value);
        }
        return this;
    }

    /**
     * Adds nothing when value equals defaultValue, so putIfNotDefault(k, 0, 0) leaves the map
     * unchanged.
     */
    public LinkedHashMapPack putIfNotDefault(String key, long value, long defaultValue) {
        if (value == defaultValue) {
            return this;
        }
        return put(key, value);
    }

    /**
     * Booleans are stored as "1" for true and "0" for false.
     */
    public LinkedHashMapPack put(String key, boolean value) {
        if (key != null) {
            if (value) {
                this.map.put(key, "1");
            } else {
                this.map.put(key, "0");
            }
        }
        return this;
    }

    /**
     * Concatenation with "" stores Java's default text form: 5L becomes "5", and a double 1.0
     * becomes "1.0".
     */
    public LinkedHashMapPack put(String key, long value) {
        if (key != null) {
            this.map.put(key, value + "");
        }
        return this;
    }

    public LinkedHashMapPack put(String key, float value) {
        if (key != null) {
            this.map.put(key, value + "");
        }
        return this;
    }

    public LinkedHashMapPack put(String key, double value) {
        if (key != null) {
            this.map.put(key, value + "");
        }
        return this;
    }
}
