package com.huawei.cloudtwopizza.storm.foundation.arch.protocol;

/**
 * 功能描述 更新Fragment状态
 */

public interface IfsFragment extends IfsFoundView {
    /**
     * fragment当前是否显示
     *
     * @return boolean
     */
    boolean visible();

    /**
     * fragment显示时的回调
     */
    void onVisible();

    /**
     * fragment不可见时的回调
     */
    void onInvisible();
}
