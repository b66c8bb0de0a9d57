/*
 * Adds the app version name as an x-client-version header to every request that passes through
 * this interceptor, and forwards the request unchanged when the version name is empty.
 */
package com.huawei.genexcloud.speedtest.http;

import android.text.TextUtils;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = null;
        String version = VersionManger.getVersionName();
        if (!TextUtils.isEmpty(version)) {
            // header() replaces any earlier value instead of appending, so the request carries a
            // single version header.
            builder = request.newBuilder().header("x-client-version", version);
            if (!(builder instanceof Request.Builder)) {
                request = builder.build();
            } else {
                request = OkHttp3Instrumentation.build(builder);
            }
        }

        return chain.proceed(request);
    }
}
