package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;

/**
 * Stand-in for the HMS Network Kit call: runs the client's interceptors, then the request through
 * OkHttp, and records the real timings of the exchange for {@link #getRequestFinishedInfo()}.
 *
 * @param <T> body type (always {@link ResponseBody} here)
 */
public class Submit<T> {
    private final HttpClient client;

    private final Request request;

    private final FinishedInfo finishedInfo;

    private volatile Call call;

    private volatile boolean canceled;

    Submit(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
        this.finishedInfo = new FinishedInfo(request.getUrl());
    }

    /**
     * For a call that runs the given one and hands its body on converted (restclient stand-in).
     */
    protected Submit(Submit<ResponseBody> call) {
        this(call.client, call.request);
    }

    public Request request() {
        return request;
    }

    /**
     * Runs the call on this thread.
     */
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        return (Response<T>) new RealChain(0, request).proceed(request);
    }

    /**
     * Runs the call on a pool thread and hands the outcome to the callback.
     */
    public void enqueue(final Callback<T> callback) {
        client.executor().execute(() -> {
            Response<T> response;
            try {
                response = execute();
            } catch (IOException | RuntimeException e) {
                callback.onFailure(Submit.this, e);
                return;
            }
            try {
                callback.onResponse(Submit.this, response);
            } catch (IOException e) {
                callback.onFailure(Submit.this, e);
            } finally {
                try {
                    response.close();
                } catch (IOException ignored) {
                    // the connection is dropped anyway
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public RequestFinishedInfo getRequestFinishedInfo() {
        return finishedInfo;
    }

    private Response<ResponseBody> callServer(Request req) throws IOException {
        okhttp3.Request okRequest = client.toOkHttp(req, finishedInfo.listener);
        Call newCall = client.okHttpClient().newCall(okRequest);
        call = newCall;
        if (canceled) {
            newCall.cancel();
        }
        return HttpClient.fromOkHttp(newCall.execute());
    }

    private final class RealChain extends Interceptor.Chain {
        private final int index;

        private final Request chainRequest;

        RealChain(int index, Request chainRequest) {
            this.index = index;
            this.chainRequest = chainRequest;
        }

        @Override
        public Request request() {
            return chainRequest;
        }

        @Override
        public Response<ResponseBody> proceed(Request next) throws IOException {
            List<Interceptor> interceptors = client.interceptors();
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(index + 1, next));
            }
            return callServer(next);
        }
    }

    /**
     * What OkHttp reports about the exchange, as the HMS report gives it.
     */
    static final class FinishedInfo extends RequestFinishedInfo {
        private final String host;

        private final List<String> connectIps = Collections.synchronizedList(new ArrayList<String>());

        private volatile String successIp;

        private volatile long requestHeadersStartTime;

        private volatile long responseHeadersEndTime;

        final EventListener listener = new EventListener() {
            @Override
            public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
                connectIps.add(address.getAddress() == null ? address.getHostString()
                    : address.getAddress().getHostAddress());
            }

            @Override
            public void connectionAcquired(Call call, Connection connection) {
                InetSocketAddress address = connection.route().socketAddress();
                successIp = address.getAddress() == null ? address.getHostString()
                    : address.getAddress().getHostAddress();
            }

            @Override
            public void requestHeadersStart(Call call) {
                requestHeadersStartTime = System.currentTimeMillis();
            }

            @Override
            public void responseHeadersEnd(Call call, okhttp3.Response response) {
                responseHeadersEndTime = System.currentTimeMillis();
            }
        };

        private final Metrics metrics = new Metrics() {
            @Override
            public String getSuccessIp() {
                return successIp;
            }

            @Override
            public List<String> getConnectIps() {
                return new ArrayList<>(connectIps);
            }
        };

        private final MetricsTime metricsTime = new MetricsTime() {
            @Override
            public long getRequestHeadersStartTime() {
                return requestHeadersStartTime;
            }

            @Override
            public long getResponseHeadersEndTime() {
                return responseHeadersEndTime;
            }
        };

        FinishedInfo(String url) {
            okhttp3.HttpUrl httpUrl = url == null ? null : okhttp3.HttpUrl.parse(url);
            this.host = httpUrl == null ? null : httpUrl.host();
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public Metrics getMetrics() {
            return metrics;
        }

        @Override
        public MetricsTime getMetricsRealTime() {
            return metricsTime;
        }
    }
}
