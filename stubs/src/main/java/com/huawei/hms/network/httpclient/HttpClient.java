package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/**
 * Stand-in for the HMS Network Kit HTTP client, handed on to OkHttp: the same timeouts, retry,
 * TLS settings and interceptors (application ones first, then network ones, all on this
 * package's Request/Response). Kit options and QUIC are kept but OkHttp speaks HTTP/1.1 and 2.
 */
public class HttpClient {
    private static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpClient-async");
        thread.setDaemon(true);
        return thread;
    });

    private final OkHttpClient okHttpClient;

    private final List<Interceptor> interceptors;

    private final String options;

    HttpClient(Builder builder) {
        // Only whether the retry count is above zero matters here, because OkHttp's retry on
        // connection failure is an on/off switch: 1 and 5 act alike, while the kit takes the value
        // as a number of retries.
        OkHttpClient.Builder ok = new OkHttpClient.Builder()
            .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
            .callTimeout(builder.callTimeout, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(builder.retryTimes > 0)
            .eventListenerFactory(call -> {
                EventListener listener = call.request().tag(EventListener.class);
                return listener == null ? EventListener.NONE : listener;
            });
        if (builder.sslSocketFactory != null && builder.trustManager != null) {
            ok.sslSocketFactory(builder.sslSocketFactory, builder.trustManager);
        }
        if (builder.hostnameVerifier != null) {
            ok.hostnameVerifier(builder.hostnameVerifier);
        }
        this.okHttpClient = ok.build();
        List<Interceptor> all = new ArrayList<>(builder.interceptors);
        all.addAll(builder.networkInterceptors);
        this.interceptors = Collections.unmodifiableList(all);
        this.options = builder.options;
    }

    public Request.Builder newRequest() {
        return new Request.Builder();
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new Submit<>(this, request);
    }

    OkHttpClient okHttpClient() {
        return okHttpClient;
    }

    List<Interceptor> interceptors() {
        return interceptors;
    }

    ExecutorService executor() {
        return ASYNC_EXECUTOR;
    }

    okhttp3.Request toOkHttp(Request request, EventListener listener) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, List<String>> entry : request.getHeaders().entrySet()) {
            for (String value : entry.getValue()) {
                builder.addHeader(entry.getKey(), value == null ? "" : value);
            }
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase(java.util.Locale.ROOT);
        RequestBody body = request.getBody();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            okBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    String type = body.contentType();
                    return type == null ? null : okhttp3.MediaType.parse(type);
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        if (okBody != null && !okhttp3.internal.http.HttpMethod.permitsRequestBody(method)) {
            // Like the kit, a request that carries a body is sent as POST.
            method = "POST";
        }
        builder.method(method, okBody);
        builder.tag(EventListener.class, listener);
        return builder.build();
    }

    static Response<ResponseBody> fromOkHttp(okhttp3.Response okResponse) {
        Map<String, List<String>> headers = new LinkedHashMap<>(okResponse.headers().toMultimap());
        ResponseBody body = okResponse.body() == null ? null : new ResponseBody(okResponse.body());
        boolean ok = okResponse.isSuccessful();
        return new Response<>(okResponse.code(), okResponse.message(), headers, ok ? body : null,
            ok ? null : body, okResponse);
    }

    /**
     * Builds a client; times are in ms, 0 meaning no limit for the call timeout.
     */
    public static class Builder {
        private int connectTimeout = 10000;

        private int readTimeout = 10000;

        private int writeTimeout = 10000;

        private int callTimeout;

        private int retryTimes = 1;

        private SSLSocketFactory sslSocketFactory;

        private X509TrustManager trustManager;

        private HostnameVerifier hostnameVerifier;

        private final List<Interceptor> interceptors = new ArrayList<>();

        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        private String options;

        private boolean enableQuic;

        public Builder connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder callTimeout(int timeout) {
            this.callTimeout = timeout;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            this.retryTimes = times;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager manager) {
            this.sslSocketFactory = factory;
            this.trustManager = manager;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder options(String options) {
            this.options = options;
            return this;
        }

        public Builder enableQuic(boolean enableQuic) {
            this.enableQuic = enableQuic;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
