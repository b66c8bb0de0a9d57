package com.huawei.cloudtwopizza.storm.foundation.listener;

/**
 * App 生命周期监听接口
 **/
public interface LifeCycleListener {

    /**
     * 退到后台
     */
    void background();

    /**
     * 所有Activity退出完回调
     */
    void allActivityExit();

    /**
     * 应用回到前台
     */
    void foreground();
}
