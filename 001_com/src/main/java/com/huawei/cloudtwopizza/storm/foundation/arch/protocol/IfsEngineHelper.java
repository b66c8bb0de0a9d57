package com.huawei.cloudtwopizza.storm.foundation.arch.protocol;

import com.huawei.cloudtwopizza.storm.foundation.http.IfsNetworkEngine;

import java.util.List;

import okhttp3.Interceptor;

/**
 * 功能描述 引擎帮助接口类
 */

public interface IfsEngineHelper {
    /**
     * 添加拦截器
     *
     * @param ir
     */
    void addInterceptor(Interceptor ir);

    /**
     * 获取当前的host
     *
     * @return String
     */
    String getCurrentHost();

    /**
     * 拦截器集合
     *
     * @return List
     */
    List<Interceptor> interceptor();

    /**
     * 更新网络引擎地址
     *
     * @param engine
     */
    void updateHostUrl(IfsNetworkEngine engine);
}
