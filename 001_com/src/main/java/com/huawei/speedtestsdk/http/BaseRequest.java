package com.huawei.speedtestsdk.http;

/**
 * 请求报文基类。
 *
 */
public abstract class BaseRequest 
{
    /**
     * 获取请求URL。
     *
     * @return URL。
     */
    public abstract String getUrl();

    /**
     * 是否发送json格式。
     *
     * @return true: 发送json格式；false: 非json格式。
     */
    public abstract boolean isJson();
}
