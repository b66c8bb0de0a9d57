package com.huawei.genexcloud.speedtest.share;

/**
 * LoadListener
 */
public interface LoadListener {
    /**
     * 当加载成功时调用
     */
    void onLoadSuccess();

}
