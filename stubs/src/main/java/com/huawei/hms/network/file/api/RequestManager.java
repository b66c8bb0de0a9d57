package com.huawei.hms.network.file.api;

/**
 * Stand-in for HMS Network Kit's file-transfer configuration entry (the kit is not served).
 */
public final class RequestManager {
    private RequestManager() {
    }

    public static GlobalRequestConfig.Builder newGlobalRequestConfigBuilder() {
        return new GlobalRequestConfig.Builder();
    }

    public static RequestConfig.Builder newRequestConfigBuilder() {
        return new RequestConfig.Builder();
    }
}
