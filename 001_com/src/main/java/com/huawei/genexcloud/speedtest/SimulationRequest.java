package com.huawei.genexcloud.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.naie.houseview.R;

/**
 * One simulation request: the simulation service on the house server. The context must be set
 * before it is created.
 */
public class SimulationRequest {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public final HouseApi api;

    public SimulationRequest() {
        api = RetrofitManager.getInstance(context, context.getString(R.string.house_server))
            .getRetrofit()
            .create(HouseApi.class);
    }
}
