package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;

import com.bumptech.glide.c;
import com.bumptech.glide.k;
import com.bumptech.glide.load.model.h_2;
import com.bumptech.glide.module.a;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpAppGlideModule extends a {
    @Override // com.bumptech.glide.module.a
    public void registerComponents(Context context, c glide, k registry) {
        // Image downloads use the socket factory, trust manager and hostname verifier from
        // HttpSSLSocketFactoryHelper. Connect, write and read each time out after 20000 ms (20 s).
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(), HttpSSLSocketFactoryHelper.getInstance().getTrustManager()).hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier()).connectTimeout(20000, TimeUnit.MILLISECONDS).writeTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS).build();
        // The OkHttp integration factory gets this client, so the settings above apply to the
        // loads it handles.
        registry.b(h_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c.a(client));
    }
}
