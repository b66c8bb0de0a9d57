package com.huawei.genexcloud.speedtest.login;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor of the app's own client: an HTTP 401 answer means the account token has
 * expired, and reaches the caller as an IOException instead of a response.
 */
public class CheckTokenInterceptor implements Interceptor {
    private static final int CODE_TOKEN_EXPIRED = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == CODE_TOKEN_EXPIRED) {
            response.close();
            throw new IOException("token has been expired.");
        }
        return response;
    }
}
