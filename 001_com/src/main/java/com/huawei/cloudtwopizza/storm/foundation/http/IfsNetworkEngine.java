package com.huawei.cloudtwopizza.storm.foundation.http;

/**
 * Creates the HTTP API objects the presenters call.
 */
public interface IfsNetworkEngine {
    /**
     * @param clazz a Retrofit API interface
     * @return its implementation against the configured host
     */
    <E> E http(Class<E> clazz);
}
