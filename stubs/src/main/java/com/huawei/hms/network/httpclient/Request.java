package com.huawei.hms.network.httpclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HMS Network Kit request: url, method, headers, body and per-request options.
 */
public class Request {
    private final String url;

    private final String method;

    private final Map<String, List<String>> headers;

    private final RequestBody body;

    private final String options;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        Map<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : builder.headers.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        this.headers = Collections.unmodifiableMap(copy);
        this.body = builder.body;
        this.options = builder.options;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public String getOptions() {
        return options;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Builds a request; GET unless a method is given.
     */
    public static class Builder {
        private String url;

        private String method = "GET";

        private final Map<String, List<String>> headers = new LinkedHashMap<>();

        private RequestBody body;

        private String options;

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            for (Map.Entry<String, List<String>> entry : request.headers.entrySet()) {
                headers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            this.body = request.body;
            this.options = request.options;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method == null ? "GET" : method.trim();
            return this;
        }

        public Builder addHeader(String name, String value) {
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder options(String options) {
            this.options = options;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            return new Request(this);
        }
    }
}
