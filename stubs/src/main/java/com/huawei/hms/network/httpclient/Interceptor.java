package com.huawei.hms.network.httpclient;

import java.io.IOException;

/**
 * Stand-in for the HMS Network Kit interceptor: sees each request on its way out and may change it
 * or the response.
 */
public abstract class Interceptor {
    public abstract Response<ResponseBody> intercept(Chain chain) throws IOException;

    /**
     * The rest of the call from this interceptor on.
     */
    public abstract static class Chain {
        public abstract Request request();

        public abstract Response<ResponseBody> proceed(Request request) throws IOException;
    }
}
