/*
 * Builds, once per process, the REST client that all speed test requests use, and hands out the
 * generated SpeedTestHttpService. The private constructor puts the shared TLS settings and a
 * header-adding interceptor into an HTTP client, then builds a Gson-backed RestClient on top of
 * it. getInstance creates the single instance lazily with double-checked locking, and callers
 * fetch the service from it.
 */
package com.huawei.hms.network.speedtest.http;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hms.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.network.speedtest.R;
import com.huawei.hms.network.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;
import com.huawei.hms.network.speedtest.inner.AuthenticManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * use restclient for sending http request
 */
public class RestClientManager {

    private static final String TAG = "RestClientManager";

    /**
     * X_TRACE_ID
     */
    public static final String X_TRACE_ID = "x-trace-id";

    /**
     * X_CLIENT_VERSION
     */
    public static final String X_CLIENT_VERSION = "x-client-version";

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built manager once the
     * reference is non-null.
     */
    private static volatile RestClientManager INSTANCE;

    private final SpeedTestHttpService speedTestHttpService;

    /**
     * Request counter shared by every thread that sends through this client, hence atomic; it
     * keeps each trace id distinct.
     */
    private final AtomicInteger atomicInteger = new AtomicInteger();


    private RestClientManager() {
        // Connection failures are not retried (retry count 0), so a failed connect reaches the
        // caller on the first attempt.
        HttpClient httpClient = new HttpClient.Builder()
            .sslSocketFactory(
                HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
            .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
            .retryTimeOnConnectionFailure(0)
            .addInterceptor(new Interceptor() {
                @Override
                public Response<ResponseBody> intercept(Interceptor.Chain chain) throws IOException {
                    // Headers go on a copy of the outgoing request. The token is read again on
                    // every request, so a new token applies to the next call without rebuilding
                    // the client.
                    Request.Builder builder = chain.request().newBuilder();
                    // The trace id is the device UDID followed by the next counter value, e.g. the
                    // UDID plus 1 for the first request and the UDID plus 2 for the second.
                    builder
                        .addHeader(X_TRACE_ID,  DeviceUtil.getUDID() + atomicInteger.incrementAndGet())
                        .addHeader(X_CLIENT_VERSION, VersionManger.getVersionName())
                        .addHeader("Authorization", AuthenticManager.getInstance(ContextHolder.getContext()).getToken());
                    return chain.proceed(builder.build());
                }
            })
            .build();
        // The base address is read from a string resource, so ContextHolder must hold a context
        // before the first getInstance call.
        RestClient restClient = new RestClient.Builder()
            .baseUrl(ContextHolder.getContext().getString(R.string.base_http_address))
            .httpClient(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .validateEagerly(true)
            .build();
        speedTestHttpService = restClient.create(SpeedTestHttpService.class);
    }

    /**
     * get RestClientManager
     *
     * @return RestClientManager
     */
    public static RestClientManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RestClientManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RestClientManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * get SpeedTestHttpService
     *
     * @return SpeedTestHttpService
     */
    public SpeedTestHttpService getSpeedTestHttpService() {
        return speedTestHttpService;
    }

}
