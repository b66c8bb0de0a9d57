package com.huawei.phoneservice.faq.base.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the FAQ/feedback SDK's init parameters (the SDK is not served): named string values
 * that the SDK sends with its requests.
 */
public class Builder {
    private final Map<String, String> values = new LinkedHashMap<>();

    public Builder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
