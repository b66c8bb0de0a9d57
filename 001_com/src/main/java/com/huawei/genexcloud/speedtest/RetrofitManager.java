package com.huawei.genexcloud.speedtest;

import android.content.Context;

import common.network.http.client.HttpClientBuilder;
import retrofit2.Retrofit;

/**
 * Keeps the house SDK's Retrofit client for the server last asked for.
 */
public class RetrofitManager {
    private static RetrofitManager instance;

    private final String baseUrl;

    private final Retrofit retrofit;

    private RetrofitManager(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        this.retrofit = new HttpClientBuilder(context, baseUrl).build();
    }

    /**
     * @param context context
     * @param baseUrl server address ending with "/"
     * @return the manager of that server
     */
    public static synchronized RetrofitManager getInstance(Context context, String baseUrl) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitManager(context, baseUrl);
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
