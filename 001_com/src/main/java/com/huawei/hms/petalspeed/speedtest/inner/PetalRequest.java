/*
 * Describes an outgoing HTTP call: URL, method, headers and an optional JSON or raw-string body.
 * It is assembled through Builder and turned into an HMS network Request by parseToRequest. Keyed
 * body calls collect entries into one JSONObject, which build serializes. A serialized object
 * replaces any raw string given through body(String).
 */
package com.huawei.hms.petalspeed.speedtest.inner;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Petal 请求外部API数据实体
 */
public final class PetalRequest {
    private static final String TAG = "PetalRequest";

    /**
     * Media type attached to every non-empty body.
     */
    private static final MediaType TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * Holds the builder's own map, not a copy, so header calls on the builder after build change
     * this request too.
     */
    private final HashMap<String, String> header;

    private final String body;

    private final String url;

    private String method;

    public PetalRequest(Builder builder) {
        url = builder.url;
        header = builder.headers;
        body = builder.bodyString;
        method = builder.method;
    }

    /**
     * Headers are added first, then the method. A non-empty body forces POST whatever the method
     * was: GET with body "{}" is sent as POST. With no body, a method that trims to "POST" gets an
     * empty request body. The method must not be null.
     */
    public Request parseToRequest(Request.Builder builder) {
        for (Map.Entry<String, String> entryHeader : header.entrySet()) {
            builder.addHeader(entryHeader.getKey(), entryHeader.getValue());
        }
        builder.method(method);
        if (!TextUtils.isEmpty(body)) {
            Logger.d(TAG, "body: " + body);
            builder.method("POST").requestBody(RequestBodyProviders.create(TYPE, body));
        } else if ("POST".equals(method.trim())) {
            builder.requestBody(RequestBodyProviders.create(""));
        }
        return builder.url(url).build();
    }

    public static final class Builder {
        private static final String TAG = "Builder";

        private final HashMap<String, String> headers = new HashMap<>();

        private JSONObject body;

        private String bodyString;

        private String url;

        /**
         * Defaults to GET when method is never called.
         */
        private String method = "GET";

        /**
         * Creates the JSON object on first use. A JSONException is only logged, and the builder
         * continues without that pair.
         */
        public Builder body(String key, String value) {
            try {
                if (body == null) {
                    body = new JSONObject();
                }
                body.put(key, value);
            } catch (JSONException e) {
                LogManager.w(TAG, "add body item exception");
            }
            return this;
        }

        /**
         * A keyed body wins. After body("raw") then body("k","v"), the request carries {"k":"v"}.
         */
        public PetalRequest build() {
            if (body != null) {
                this.bodyString = body.toString();
            }
            return new PetalRequest(this);
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Stores the value under the header name token_type.
         */
        public Builder tokenType(String tokenType) {
            headers.put("token_type", tokenType);
            return this;
        }

        /**
         * An empty URL is only logged and is still stored.
         */
        public Builder url(String url) {
            if (TextUtils.isEmpty(url)) {
                LogManager.e(TAG, "add url is null");
            }
            this.url = url;
            return this;
        }

        /**
         * Merges the given map. Keys already present take the new values.
         */
        public Builder header(HashMap<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        /**
         * Same lazy creation and error handling as the String overload, for any value type
         * JSONObject accepts.
         */
        public Builder body(String key, Object value) {
            try {
                if (body == null) {
                    body = new JSONObject();
                }
                body.put(key, value);
            } catch (JSONException e) {
                LogManager.w(TAG, "add body item exception");
            }
            return this;
        }

        public Builder body(String key, JSONArray value) {
            try {
                if (body == null) {
                    body = new JSONObject();
                }
                body.put(key, value);
            } catch (JSONException e) {
                LogManager.w(TAG, "add body item exception");
            }
            return this;
        }

        /**
         * Raw body, used only when no keyed body entry was added before build.
         */
        public Builder body(String value) {
            this.bodyString = value;
            return this;
        }
    }
}
