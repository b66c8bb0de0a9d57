/*
 * Builds one shared HTTP stack for calling the speed-test backend and hands out the generated
 * SpeedTestAuthenticService proxy. The private constructor first configures an HttpClient with the
 * TLS socket factory, trust manager and hostname verifier from HttpSSLSocketFactoryHelper. It adds
 * an interceptor that stamps every outgoing request with a trace id and the client version, then
 * wraps the client in a RestClient with a Gson converter. getInstance creates the manager lazily
 * with double-checked locking. The base URL is read through ContextHolder's context, so that
 * context must be set before the first call.
 */
package com.huawei.hms.network.speedtest.inner.http;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hms.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.network.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;
import com.huawei.hms.network.speedtest.inner.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class RestClientManager {
    private static final String TAG = "RestClientManager";

    public static final String AUTHORIZATION = "Authorization";

    public static final String X_TRACE_ID = "x-trace-id";

    public static final String X_CLIENT_VERSION = "x-client-version";

    /**
     * Volatile so the unlocked first check in getInstance cannot see a reference to a manager
     * whose constructor has not finished.
     */
    private static volatile RestClientManager INSTANCE;

    private final SpeedTestAuthenticService speedTestHttpService;

    /**
     * Per-instance request counter: incrementAndGet gives the first request suffix 1, then 2, and
     * so on, and past Integer.MAX_VALUE it wraps to negative numbers.
     */
    private final AtomicInteger atomicInteger = new AtomicInteger();

    private RestClientManager() {
        HttpClient httpClient = new HttpClient.Builder()
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                        HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response<ResponseBody> intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The trace id is the UDID with the counter appended, so a UDID "abc" on
                        // the third request gives "abc3".
                        builder.addHeader(X_TRACE_ID, DeviceUtil.getUDID() + atomicInteger.incrementAndGet())
                                .addHeader(X_CLIENT_VERSION, VersionManger.getVersionName()).build();
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        speedTestHttpService = new RestClient.Builder()
                .baseUrl(ContextHolder.getContext().getString(R.string.base_http_address))
                .httpClient(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SpeedTestAuthenticService.class);
    }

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

    public SpeedTestAuthenticService getSpeedTestHttpService() {
        return speedTestHttpService;
    }
}
