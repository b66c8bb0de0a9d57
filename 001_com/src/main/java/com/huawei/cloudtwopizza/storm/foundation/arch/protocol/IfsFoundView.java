package com.huawei.cloudtwopizza.storm.foundation.arch.protocol;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 功能描述 更新presenter状态
 */
public interface IfsFoundView {
    /**
     * 无登录
     */
    String NO_LOGIN = "no_login";

    /**
     * 开始网络请求
     *
     * @param type
     * @param url
     * @param requested
     */
    default void start(@NonNull String type, @NonNull String url, boolean requested) {
        // need Override
    }

    /**
     * 成功响应
     *
     * @param type
     * @param response
     */
    void onSuccess(@NonNull String type, @NonNull Object response);

    /**
     * 失败响应
     *
     * @param type
     * @param message
     * @param noInterActorWithUser
     * @param noNet
     */
    default void onFail(@NonNull String type, @NonNull String message, boolean noInterActorWithUser, boolean noNet) {
        // need Override
    }

    /**
     * 响应进度
     *
     * @param type
     * @param data
     * @param total
     */
    default void onProgress(@NonNull String type, long data, long total) {
        // need Override
    }

    /**
     * 请求结束
     *
     * @param type
     */
    default void onFinish(@NonNull String type) {
        // need Override
    }

    /**
     * 返回的Context
     *
     * @return Context
     */
    Context context();
}
