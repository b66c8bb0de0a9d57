package com.huawei.cloudtwopizza.storm.foundation.mvp.view;

/**
 * 基础的V层接口
 *
 * @param <T> 不同V层，返回的可能性不一样
 */
public interface IView<T> {
    /**
     * 没登录
     */
    int NO_LOGIN = 501;

    /**
     * 网络请求发出
     *
     * @param className 网络请求的类名
     * @param toast     网络请求期间显示的提示
     */
    default void onStart(String className, String toast) {
    }

    /**
     * 网络请求失败
     *
     * @param className 网络请求的类名
     * @param data      返回的数据
     * @param message   返回的消息
     */
    default void onFailed(String className, int rexultCode, T data, String message) {
    }

    /**
     * 网络请求错误
     *
     * @param className 网络请求的类名
     * @param throwable 错误
     */
    default void onError(String className, Throwable throwable) {
    }

    /**
     * 网络请求成功
     *
     * @param className 网络请求的类名
     * @param data      返回的数据
     */
    default void onSuccess(String className, T data) {
    }
}
