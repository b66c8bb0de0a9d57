/*
 * Holds three preconfigured HTTP clients that the speed test shares: one for pings, one for
 * downloads and one for uploads. One eager instance builds all three when the class loads, so
 * every caller of a getter receives the same client object. All three take their SSL socket
 * factory, trust manager and hostname verifier from HttpSSLSocketFactoryHelper, and each retries
 * once on connection failure. They differ only in their timeouts and in a header interceptor that
 * only the upload client has.
 */
package com.huawei.hms.petalspeed.speedtest.http;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;

import java.io.IOException;

public class HttpClientManager {
    private static final String TAG = "HttpClientManager";

    /**
     * Created during class initialisation, so getInstance needs no locking and the clients exist
     * before the first getter call.
     */
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final HttpClient pingHttpClient;

    private final HttpClient downloadHttpClient;

    private final HttpClient uploadHttpClient;

    private HttpClientManager() {
        // The ping client has short timeouts, and its call timeout of 2000 caps the whole call, so
        // an unresponsive server fails a ping attempt quickly instead of stalling server
        // selection.
        pingHttpClient = new HttpClient.Builder()
                .writeTimeout(500)
                .connectTimeout(1001)
                .readTimeout(500)
                .callTimeout(2000)
                .retryTimeOnConnectionFailure(1)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                        HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
                .build();

        // Unlike the ping client, no call timeout is set here, so a long transfer is bounded only
        // by the per-operation connect, read and write timeouts.
        downloadHttpClient = new HttpClient.Builder()
                .writeTimeout(5000)
                .connectTimeout(5000)
                .readTimeout(5000)
                .retryTimeOnConnectionFailure(1)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                        HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
                .build();

        // This is the only client with an interceptor, so the upload headers below are added to
        // its requests and to no others.
        uploadHttpClient = new HttpClient.Builder().writeTimeout(5000).connectTimeout(5000)
                .readTimeout(5000)
                .retryTimeOnConnectionFailure(1)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                        HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response<ResponseBody> intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // The headers go on a request built from the original, and that rebuilt
                        // request is the one passed on through the chain.
                        Request request =
                                original.newBuilder().addHeader("accept", "*/*")
                                        .addHeader("connection", "Keep-Alive")
                                        .addHeader("Charset", "UTF-8")
                                        .addHeader("User-Agent", "AndroidSpeedTest")
                                        .addHeader("Content-Type", "application/octet-stream")
                                        .addHeader("Transfer-Encoding","chunked")
                                        .build();
                        return chain.proceed(request);
                    }
                }).build();
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public HttpClient getDownloadHttpClient() {
        return downloadHttpClient;
    }

    public HttpClient getPingHttpClient() {
        return pingHttpClient;
    }

    public HttpClient getUploadHttpClient() {
        return uploadHttpClient;
    }
}
