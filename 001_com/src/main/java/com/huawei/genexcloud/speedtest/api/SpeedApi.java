/*
 * Retrofit GET to a full URL given on each call, with the parsed carrier body emitted as an RxJava
 * Observable.
 */
package com.huawei.genexcloud.speedtest.api;

import com.huawei.genexcloud.speedtest.beans.CarrierBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SpeedApi {
    @GET
    Observable<CarrierBean> getCarrierByIp(@Url String url);
}
