package com.huawei.hms.network.speedtest.engine.config;

public interface ConfigCallBack {
    /**
     * 远端配置异步获取完成
     * @param value 配置值
     */
    void onResult(String value);

    /**
     * Called when the remote fetch fails, with the exception from the fetch task.
     */
    void onError(Exception e);
}
