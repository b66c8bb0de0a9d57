/*
 * Adds token headers chosen by a request's token_type header, and turns an HTTP 401 reply into an
 * IOException after asking the matching factory to clear its token and cache. Factories are kept
 * in a map keyed by their getName(), and intercept looks one up by the token_type header value. A
 * request with no token_type header, or an unknown one, goes out unchanged but is still subject to
 * the 401 check.
 */
package com.huawei.hms.petalspeed.speedtest.inner.httpclient;

import com.huawei.hms.network.base.common.Headers;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.petalspeed.speedtest.inner.TokenGetFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * description：具有校验token合法性（实际上是校验响应结果明确提示token到期：401）失败的必要操作
 */
public class CheckTokenInterceptor extends Interceptor {
    private static final String TAG = "CheckTokenInterceptor";
    /**
     * description：token 校验的接口集合(剩余参数用于清除token及对应缓存)
     */
    private final Map<String, TokenGetFactory> factorys;

    public CheckTokenInterceptor() {
        /**
         * description：实例化对象
         */
        factorys = new HashMap<String, TokenGetFactory>();
    }

    /**
     * description：判断token是否到期
     * param response  ：服务请求结果
     * return token是否到期标志 ，true : token到期
     */
    private boolean isTokenExpired(Response<ResponseBody> response) {
        // Only status 401 counts; other errors such as 403 or 500 are returned to the caller as
        // normal responses.
        if (response.getCode() == 401) {
            /**
             * description：仅仅当返回HTTP:401 时，才确认token是到期失效
             */
            return true;
        }
        return false;
    }

    /**
     * description：添加定制token应用开发的工厂
     * param factory ：当前token应用的实例
     */
    public void addTokenGetFactory(TokenGetFactory factory) {
        factorys.put(factory.getName(), factory);
    }

    /**
     * param chain ：servicey一次完整操作的对象，用于后续的请求
     * return 请求结果--成功时
     * throws IOException  ：请求服务发送异常--失败时
     */
    @Override
    public Response<ResponseBody> intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /**
         * description：当前请求的所有消息体中获取token_type
         */
        String tokenType = Headers.of(request.getHeaders()).get("token_type");
        // Example: a request carrying token_type PetalTokenGetFactory gets the headers of the
        // factory registered under that name. A missing header gives a null key, which matches
        // nothing unless a factory named null was added.
        TokenGetFactory factory = factorys.get(tokenType);
        if (factory != null) {
            Request.Builder builder = request.newBuilder();
            // tokenHeaders() is asked again on every matching request, so the factory decides per
            // request which token headers are sent.
            for (Map.Entry<String, String> entry : factory.tokenHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            request = builder.build();
        }

        /**
         * description：发送请求
         */
        Response<ResponseBody> response = chain.proceed(request);
        if (isTokenExpired(response)) {
            // A 401 body is the error body, not getBody(); closing the response releases it.
            response.close();
            /**
             * description：判定了到期错误信息 , 如果有的话将清除token对象及其归属的缓存
             */
            if (factory != null) {
                factory.clearTokenAndCache();
            }
            // Throwing instead of returning the 401 means callers see a failed request, never that
            // response.
            throw new IOException("token has been expired.");
        }
        return response;
    }

}
