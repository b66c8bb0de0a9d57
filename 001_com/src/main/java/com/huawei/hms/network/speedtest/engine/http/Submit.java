package com.huawei.hms.network.speedtest.engine.http;

/**
 *提交任务
 */
public class Submit<T> {
}
