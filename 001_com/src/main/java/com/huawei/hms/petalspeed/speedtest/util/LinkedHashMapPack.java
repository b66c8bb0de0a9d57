package com.huawei.hms.petalspeed.speedtest.util;

import java.util.LinkedHashMap;

public class LinkedHashMapPack {
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getAll() {
        return this.map;
    }

    public LinkedHashMapPack put(String str, String str2) {
        if (str != null && str2 != null) {
            this.map.put(str, str2);
        }
        return this;
    }

    public LinkedHashMapPack putIfNotDefault(String str, long j, long j2) {
        if (j == j2) {
            return this;
        }
        return put(str, j);
    }

    public LinkedHashMapPack put(String str, boolean z) {
        if (str != null) {
            if (z) {
                this.map.put(str, "1");
            } else {
                this.map.put(str, "0");
            }
        }
        return this;
    }

    public LinkedHashMapPack put(String str, long j) {
        if (str != null) {
            this.map.put(str, j + "");
        }
        return this;
    }

    public LinkedHashMapPack put(String str, float f) {
        if (str != null) {
            this.map.put(str, f + "");
        }
        return this;
    }

    public LinkedHashMapPack put(String str, double d) {
        if (str != null) {
            this.map.put(str, d + "");
        }
        return this;
    }
}
