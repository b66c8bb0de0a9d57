package com.huawei.naie.houseview.listener;

/**
 * HouseViewCallback
 */
public interface HouseViewCallback {
    /**
     * 加载成功
     */
    void onSuccess();

    /**
     * 加载失败
     *
     * @param error 信息
     */
    void onError(String error);
}
