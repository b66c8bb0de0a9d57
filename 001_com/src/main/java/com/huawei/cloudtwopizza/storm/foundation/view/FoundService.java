package com.huawei.cloudtwopizza.storm.foundation.view;

import android.content.Context;

import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFoundView;
import com.huawei.secure.android.common.activity.SafeService;

/**
 * Service的基类
 */
public abstract class FoundService extends SafeService implements IfsFoundView {
    /**
     * 请求开始
     *
     * @param tag 标志
     * @param message 描述
     * @param cancelable 标志
     */
    @Override
    public void start(String tag, String message, boolean cancelable) {

    }

    /**
     * 请求结束
     *
     * @param tag 标志
     */
    @Override
    public void onFinish(String tag) {

    }

    /**
     * 请求成功
     *
     * @param tag 标志
     * @param response 参数
     */
    @Override
    public void onSuccess(String tag, Object response) {

    }

    /**
     * 请求失败
     *
     * @param tag 标志
     * @param error 描述
     * @param unauth 标志
     * @param isShowToast 标志
     */
    @Override
    public void onFail(String tag, String error, boolean unauth, boolean isShowToast) {

    }

    /**
     * 请求进度
     *
     * @param tag 标志
     * @param current 当前值
     * @param total 最大值
     */
    @Override
    public void onProgress(String tag, long current, long total) {

    }

    /**
     * 当前Context
     *
     * @return 获取当前Service对象
     */
    @Override
    public Context context() {
        // All request callbacks here do nothing; subclasses override the ones they need. context()
        // always returns the service itself.
        return this;
    }
}
