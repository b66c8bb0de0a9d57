package com.huawei.hms.network.base.common;

/**
 * Stand-in for the HMS Network Kit media type: a parsed Content-Type value.
 */
public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return value == null ? null : new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
