package com.huawei.hms.network.file.api;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for HMS Network Kit's file-transfer request (the kit is not served): the address, the
 * local file and the settings.
 */
public abstract class Request {
    private static final AtomicLong IDS = new AtomicLong();

    private final long id = IDS.incrementAndGet();

    private final String url;

    private final String filePath;

    private final RequestConfig config;

    protected Request(Builder<?, ?> builder) {
        url = builder.url;
        filePath = builder.filePath;
        config = builder.config;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public RequestConfig getConfig() {
        return config;
    }

    /**
     * @param <R> the request type it builds
     * @param <B> the concrete builder, returned by the setters
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<R extends Request, B extends Builder<R, B>> {
        private String url;

        private String filePath;

        private RequestConfig config;

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        public B filePath(String filePath) {
            this.filePath = filePath;
            return (B) this;
        }

        public B config(RequestConfig config) {
            this.config = config;
            return (B) this;
        }

        public abstract R build();
    }
}
