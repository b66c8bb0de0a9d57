package com.huawei.cloudtwopizza.storm.foundation.http;

/**
 * Settings of the network engine: the base host of the app's server.
 */
public class HttpConfig {
    private final String host;

    private HttpConfig(Build build) {
        this.host = build.host;
    }

    public String getHost() {
        return host;
    }

    /**
     * Builder of the settings.
     */
    public static class Build {
        private String host;

        public Build setHost(String host) {
            this.host = host;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
