/*
 * Holds one process-wide HTTP client and runs PetalRequest objects through it, either blocking or
 * with a callback. A successful body becomes a String or a Gson-parsed object, and failures become
 * PetalException. Each request first passes an inline interceptor that adds client, OS and package
 * headers, plus UDID and trace headers while setEnableUDID(true) is in force. It then passes
 * CheckTokenInterceptor, which holds PetalTokenGetFactory and any factories added later, and
 * finally the network-level HttpLogInterceptor. A non-OK reply becomes a PetalException carrying
 * the status code and either the parsed error body or the response message.
 */
package com.huawei.hms.petalspeed.speedtest.inner.httpclient;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.version.Version;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalErrorBody;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.TokenGetFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientManager {

    private static final String TAG = "HttpClientManager";

    /**
     * description：全局调用的单例实体
     */
    private static volatile HttpClientManager instance;

    /**
     * description：用于生成TraceId中获取自增长的步长变量
     */
    private final AtomicInteger atomicInteger = new AtomicInteger();

    /**
     * description：是否在请求中携带UDID及TraceId
     */
    private static boolean sEnableUDID;

    /**
     * description：HTTP客户端
     */
    private final HttpClient httpClient;

    /**
     * description：校验token合法性
     */
    private final CheckTokenInterceptor tokenInterceptor;

    /**
     * description：默认构造函数 定制token构造实情，开启token合法性服务，请求log服务
     */
    private HttpClientManager() {
        // Created before the client so the same object can be added as an interceptor below and
        // still receive factories through addTokenGetFactory afterwards.
        tokenInterceptor = new CheckTokenInterceptor();
        tokenInterceptor.addTokenGetFactory(new PetalTokenGetFactory());
        // 客户端参数：开启smallPkt-fec
        JSONObject jsonObject = new JSONObject();
        try {
            // Client-wide options become {"smallPkt-fec":true}; if put fails, the client is built
            // with an empty object.
            jsonObject.put("smallPkt-fec", true);
        } catch (JSONException e) {
            LogManager.w(TAG, "parames catch exception.", e);
        }
        // Interceptors run in the order added: header interceptor, then token check, then network
        // interceptor, so the token check receives the request with the common headers already
        // added.
        httpClient = new HttpClient.Builder().options(jsonObject.toString()).enableQuic(true)
                .sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(),
                        HttpSSLSocketFactoryHelper.getInstance().getTrustManager())
                .hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response<ResponseBody> intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("x-client-version", Version.getVersionName()).addHeader("x-os-type", "android")
                                .addHeader("x-pkg-name", ContextHolder.getContext().getPackageName());
                        if (sEnableUDID) {
                            // One trace id is reused for x-trace-id, net-msg-id and the
                            // per-request metrics_data option, so all three agree for a request.
                            // For example, a device id D gives D-1, then D-2, on successive
                            // requests.
                            String traceId = getTraceId();
                            builder.addHeader("x-udid", DeviceUtil.getUniqueID()).addHeader("x-trace-id", traceId);
                            builder.addHeader("net-msg-id", traceId);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                JSONObject metricsData = new JSONObject();
                                metricsData.put("trace_id", traceId);
                                jsonObject.put("metrics_data", metricsData);
                            } catch (JSONException e) {
                                LogManager.w(TAG, "metrics_data parames catch exception.", e);
                            }
                            // Sets per-request options to {"metrics_data":{"trace_id":...}}; when
                            // UDID is disabled, no per-request options are set here.
                            builder.options(jsonObject.toString());
                        }
                        return chain.proceed(builder.build());
                    }
                }) // 添加公共请求头
                .addInterceptor(tokenInterceptor) // 定制 token 合法性验证
                .addNetworkInterceptor(new HttpLogInterceptor()) // 网络层拦截器
                .build();
    }

    /**
     * description：实现单例模式
     */
    public static HttpClientManager getInstance() {
        // Same double-checked locking as a volatile-field singleton, so racing first calls still
        // produce one instance.
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    private String getTraceId() {
        // AtomicInteger keeps ids distinct across concurrent requests; after Integer.MAX_VALUE the
        // counter wraps to negative numbers.
        return DeviceUtil.getUniqueID() + "-" + atomicInteger.incrementAndGet();
    }

    /**
     * description：打印连接的IP信息
     * param requestFinishedInfo :  记录通信过程
     */
    private void printRequestFinishedInfo(RequestFinishedInfo requestFinishedInfo) {
        LogManager.i(TAG, "connectIP = " + requestFinishedInfo.getMetrics().getSuccessIp());
        LogManager.i(TAG, "connectIPs = " + requestFinishedInfo.getMetrics().getConnectIps());
        try {
            // getAllByName performs a DNS lookup of the host on the calling thread; a failure only
            // logs a warning.
            LogManager.i(TAG, "all Ip = " + Arrays.toString(InetAddress.getAllByName(requestFinishedInfo.getHost())));
        } catch (UnknownHostException exception) {
            LogManager.w(TAG, "UnknownHostException");
        }
    }

    /**
     * description： 启用 UDID统计
     */
    public static void setEnableUDID(boolean enableUDID) {
        sEnableUDID = enableUDID;
    }

    /**
     * description： 添加 token 访问校验的服务端信息
     */
    public void addTokenGetFactory(TokenGetFactory factory) {
        // Adds to the interceptor already inside the built client, so the new factory applies to
        // later requests without rebuilding the client.
        tokenInterceptor.addTokenGetFactory(factory);
    }

    /**
     * description： 定制可异步的http访问方式
     * param petalRequest  ：定制的访问报文主体
     * param httpCallBack ：访问后的可回调处理数据对象
     * param <T>：传入的类名
     */
    public <T> void httpAsyn(PetalRequest petalRequest, final HttpCallBack<T> httpCallBack, final Class<T> clazz) {
        // onFail is called for transport errors and non-OK codes. With a null callback or clazz,
        // the response is closed unread.
        Submit<ResponseBody> submit = httpClient.newSubmit(petalRequest.parseToRequest(httpClient.newRequest()));
        submit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Submit<ResponseBody> request, Throwable e) {
                LogManager.w(TAG, "httpAsyn onFail", e);
                if (httpCallBack != null) {
                    httpCallBack.onFail(new PetalException(e));
                }
            }

            @Override
            public void onResponse(Submit<ResponseBody> request, Response<ResponseBody> response) throws IOException {
                // Connection info is logged before the null checks, so it is printed even when the
                // response is discarded.
                printRequestFinishedInfo(request.getRequestFinishedInfo());
                if (httpCallBack != null && clazz != null) {
                    if (response.isOK()) {
                        // String results are decoded from the raw bytes as UTF-8; any other class
                        // is read by Gson from the character stream. The unchecked cast holds in
                        // the String branch because T is then String.
                        if (clazz.equals(String.class)) {
                            httpCallBack.onSuccess((T) new String(response.getBody().bytes(), StandardCharsets.UTF_8));
                        } else {
                            httpCallBack.onSuccess(GsonUtil.fromReaderToBean(response.getBody().charStream(), clazz));
                        }
                    } else {
                        LogManager.i(TAG, "httpAsyn response code is: " + response.getCode());
                        PetalException petalException;
                        // A parsed error body is preferred; without one, the exception carries the
                        // status code and the HTTP reason message.
                        if (response.getErrorBody() != null) {
                            petalException = new PetalException(response.getCode(),
                                    GsonUtil.fromReaderToBean(response.getErrorBody().charStream(), PetalErrorBody.class));
                        } else {
                            petalException = new PetalException(response.getCode(), response.getMessage());
                        }
                        LogManager.w(TAG, "httpAsyn onFail", petalException);
                        httpCallBack.onFail(petalException);
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * description： 定制可同步的http访问方式
     * param petalRequest : 定制的访问报文主体
     * param clazz  ：返回数据的类型
     * return 可回调处理数据对象
     * throws IOException ：数据异常指针
     */
    public <T> T httpSyn(PetalRequest petalRequest, Class<T> clazz) throws IOException {
        try {
            Submit<ResponseBody> submit = httpClient.newSubmit(petalRequest.parseToRequest(httpClient.newRequest()));
            // execute blocks the calling thread until the response arrives or an exception is
            // thrown.
            Response<ResponseBody> response = submit.execute();
            if (response.isOK()) {
                // String results return here, before printRequestFinishedInfo, so connection info
                // is logged only for Gson-parsed bodies.
                if (clazz.equals(String.class)) {
                    return (T) new String(response.getBody().bytes(), StandardCharsets.UTF_8);
                }
                printRequestFinishedInfo(submit.getRequestFinishedInfo());
                return GsonUtil.fromReaderToBean(response.getBody().charStream(), clazz);
            } else {
                LogManager.i(TAG, "httpSyn response code is :" + response.getCode());
                if (response.getErrorBody() != null) {
                    // PetalException is an IOException, so this throw lands in the catch below and
                    // is rethrown as is rather than wrapped again.
                    throw new PetalException(response.getCode(),
                            GsonUtil.fromReaderToBean(response.getErrorBody().charStream(), PetalErrorBody.class));
                } else {
                    throw new PetalException(response.getCode(), response.getMessage());
                }
            }
        } catch (IOException e) {
            LogManager.w(TAG, "httpSyn exception", e);
            // Any other IOException, such as a transport error, is wrapped, so callers of httpSyn
            // only ever receive PetalException from this method.
            if (e instanceof PetalException) {
                throw e;
            } else {
                throw new PetalException(e);
            }
        }
    }
}
