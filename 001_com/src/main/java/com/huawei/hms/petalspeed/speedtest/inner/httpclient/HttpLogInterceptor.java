/*
 * Network-level interceptor that forwards each request unchanged and returns the response as
 * received.
 */
package com.huawei.hms.petalspeed.speedtest.inner.httpclient;

import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.IOException;

/**
 * description：网络层拦截器，请求直接透传
 */
public class HttpLogInterceptor extends Interceptor {
    private static final String TAG = "HttpLogInterceptor";

    /**
     * param request ：当前请求消息体
     * param response : 当前请求发送结果
     */
    private void logReqAndRsp(Request request, Response<ResponseBody> response) {
        LogManager.d(TAG, "url : " + request.getUrl());
        LogManager.d(TAG, "method : " + request.getMethod());
        // logReqAndRsp writes its lines at debug level; headers are logged only when at least one
        // exists.
        if (request.getHeaders().size() > 0) {
            LogManager.d(TAG, "headers : " + request.getHeaders().toString());
        }

        RequestBody requestBody = request.getBody();
        // Content type and length are logged only for a body whose content type is known. A
        // failure reading the length is logged as a warning, and the response lines still print.
        if (requestBody != null && requestBody.contentType() != null) {
            LogManager.d(TAG, "mediaType : " + requestBody.contentType());
            try {
                LogManager.d(TAG, "contentLength : " + requestBody.contentLength());
            } catch (IOException e) {
                LogManager.w(TAG, "HttpLogInterceptor contentLength catch error", e);
            }
        }

        LogManager.d(TAG, "response code: " + response.getCode());
        LogManager.d(TAG, "response message : " + response.getMessage());
    }

    /**
     * param chain ：servicey一次完整操作的对象，用于后续的请求
     * return 请求结果--成功时
     * throws IOException  ：请求服务发送异常--失败时
     */
    @Override
    public Response<ResponseBody> intercept(Chain chain) throws IOException {
        // Passing chain.request() straight on means this interceptor alters neither the request
        // nor the response.
        return chain.proceed(chain.request());
    }
}
