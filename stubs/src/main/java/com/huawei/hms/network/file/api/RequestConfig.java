package com.huawei.hms.network.file.api;

/**
 * Stand-in for HMS Network Kit's per-request file-transfer settings (the kit is not served).
 */
public class RequestConfig {
    private final int retryTimes;

    RequestConfig(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public static class Builder {
        private int retryTimes;

        public Builder retryTimes(int times) {
            retryTimes = times;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(retryTimes);
        }
    }
}
