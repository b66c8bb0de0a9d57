package com.huawei.hms.petalspeed.mobileinfo.api;

/**
 * 回调
 *
 * @param <T> 泛型
 */
public interface IDataCallback<T> {
    /**
     * 回调
     *
     * @param result 结果
     */
    void callback(T result);
}
