package com.huawei.cloudtwopizza.storm.foundation.arch.protocol;

/**
 * 功能描述 cancel超类
 */

public interface Cancelable {
    /**
     * cancel状态
     *
     * @return Boolean
     */
    boolean isCanceled();

    /**
     * 取消Cancel
     */
    void cancel();
}
