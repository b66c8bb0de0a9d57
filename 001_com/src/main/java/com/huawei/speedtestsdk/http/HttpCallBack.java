package com.huawei.speedtestsdk.http;

/**
 * HTTP请求结果回调。
 *
 */
public interface HttpCallBack<T> 
{
    /**
     * 请求成功。
     *
     * @param response 服务器返回结果。
     */
    void onSuccess(T response);

    /**
     * 请求成功。
     *
     * @param s 服务器返回结果。
     */
    void onSuccessForGetString(String s);

    /**
     * 请求失败。
     *
     * @param errorMessage 失败原因。
     */
    void onFail(String errorMessage);
}
