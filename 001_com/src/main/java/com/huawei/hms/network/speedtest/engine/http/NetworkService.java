package com.huawei.hms.network.speedtest.engine.http;

/**
 * 网络请求
 */
public interface NetworkService {
}
