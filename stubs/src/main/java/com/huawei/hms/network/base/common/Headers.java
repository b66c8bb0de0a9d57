package com.huawei.hms.network.base.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HMS Network Kit header view: case-insensitive lookups over a header map.
 */
public final class Headers {
    private final Map<String, List<String>> map;

    private Headers(Map<String, List<String>> map) {
        this.map = map == null ? Collections.<String, List<String>>emptyMap() : map;
    }

    public static Headers of(Map<String, List<String>> map) {
        return new Headers(map);
    }

    /**
     * The last value of the named header, or null.
     */
    public String get(String name) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                List<String> values = entry.getValue();
                return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
            }
        }
        return null;
    }
}
