/*
 * Base for request objects; each subclass supplies its endpoint URL and an isJson flag.
 */
package com.huawei.genexcloud.speedtest.request;

public abstract class BaseRequest {
    public abstract String getUrl();

    public abstract boolean isJson();
}
