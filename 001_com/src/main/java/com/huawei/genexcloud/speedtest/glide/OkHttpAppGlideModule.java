/*
 * Registers an app-wide Glide module that swaps Glide's default URL fetcher for one backed by
 * OkHttp. Every GlideUrl that Glide opens as an InputStream then goes through a client that uses
 * this app's SSL socket factory, trust manager and hostname verifier.
 */
package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.huawei.hms.petalspeed.speedtest.common.http.HttpSSLSocketFactoryHelper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpAppGlideModule extends AppGlideModule {
    @Override // com.bumptech.glide.module.AppGlideModule
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The TLS pieces all come from the HttpSSLSocketFactoryHelper singleton. The connect,
        // write and read timeouts are each 20000 ms, which is 20 seconds.
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(HttpSSLSocketFactoryHelper.getInstance().getSslSocketFactory(), HttpSSLSocketFactoryHelper.getInstance().getTrustManager()).hostnameVerifier(HttpSSLSocketFactoryHelper.getInstance().getHostnameVerifier()).connectTimeout(20000, TimeUnit.MILLISECONDS).writeTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS).build();
        // replace, not append, so this loader is the only GlideUrl-to-InputStream path and Glide's
        // built-in URL connection loader is no longer used.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
