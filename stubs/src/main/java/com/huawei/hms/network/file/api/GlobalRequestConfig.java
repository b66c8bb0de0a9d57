package com.huawei.hms.network.file.api;

/**
 * Stand-in for HMS Network Kit's file-transfer settings shared by all requests of a manager (the
 * kit is not served): connect and read timeouts.
 */
public class GlobalRequestConfig {
    private final int connectTimeoutMs;

    private final int readTimeoutMs;

    GlobalRequestConfig(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public static class Builder {
        private int connectTimeoutMs = 10000;

        private int readTimeoutMs = 30000;

        public Builder connectTimeout(int ms) {
            connectTimeoutMs = ms;
            return this;
        }

        public Builder readTimeout(int ms) {
            readTimeoutMs = ms;
            return this;
        }

        public GlobalRequestConfig build() {
            return new GlobalRequestConfig(connectTimeoutMs, readTimeoutMs);
        }
    }
}
