/*
 * Keeps one process-wide holder that builds its Retrofit engine lazily from the host set by init
 * and the interceptors added so far. Both init and addInterceptor drop the cached engine, so the
 * next getNetworkEngine call builds one with the current settings. updateHostUrl puts a given
 * engine in place until one of those two drops it.
 */
package com.huawei.cloudtwopizza.storm.foundation.http;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsEngineHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's network engine: Retrofit on OkHttp (Gson bodies, RxJava 2 calls) against the
 * host given to init; interceptors added later apply to the engine built next.
 */
public final class NetworkEngineHelper implements IfsEngineHelper {
    private static final long TIMEOUT_SECONDS = 30L;

    private static final NetworkEngineHelper INSTANCE = new NetworkEngineHelper();

    private final List<Interceptor> interceptors = new ArrayList<>();

    private String host;

    /**
     * Volatile, so the unlocked read in getNetworkEngine sees a fully built engine that another
     * thread published.
     */
    private volatile IfsNetworkEngine engine;

    private NetworkEngineHelper() {
    }

    public static NetworkEngineHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(HttpConfig config) {
        host = config.getHost();
        engine = null;
    }

    public IfsNetworkEngine getNetworkEngine() {
        IfsNetworkEngine current = engine;
        if (current == null) {
            synchronized (this) {
                // Checked again under the lock, so two threads racing past the first null check
                // build only one engine.
                if (engine == null) {
                    engine = buildEngine();
                }
                current = engine;
            }
        }
        return current;
    }

    public <E> E http(Class<E> clazz) {
        return getNetworkEngine().http(clazz);
    }

    private IfsNetworkEngine buildEngine() {
        // Without init there is no host to form a base URL, so the first engine request fails
        // here.
        if (host == null) {
            throw new IllegalStateException("NetworkEngineHelper.init was not called");
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // Retrofit needs a base URL ending in a slash, so one is appended when the host lacks it.
        String baseUrl = host.endsWith("/") ? host : host + "/";
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The engine is Retrofit's create, bound to this client and base URL.
        return retrofit::create;
    }

    @Override
    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        engine = null;
    }

    @Override
    public String getCurrentHost() {
        return host;
    }

    @Override
    public List<Interceptor> interceptor() {
        // Returns the live list, not a copy. Changes made through it reach an engine only when one
        // is next built.
        return interceptors;
    }

    @Override
    public synchronized void updateHostUrl(IfsNetworkEngine engine) {
        this.engine = engine;
    }
}
