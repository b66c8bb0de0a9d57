/*
 * Retrofit GET that sends app name, channel and an integer app version as query parameters to a
 * path relative to the base URL. It emits the full Response, so the status and headers stay
 * readable.
 */
package com.huawei.genexcloud.speedtest.api;

import com.huawei.genexcloud.speedtest.response.UpdateResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApi {
    @GET("stormcommon/v1/version/update")
    Observable<Response<UpdateResponse>> checkAppUpdate(@Query("appName") String appName, @Query("channel") String channel, @Query("appVersion") int appVersion);
}
