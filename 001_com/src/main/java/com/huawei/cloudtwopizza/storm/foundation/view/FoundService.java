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
     * @param arg0 标志
     * @param arg1 描述
     * @param arg2 标志
     */
    @Override
    public void start(String arg0, String arg1, boolean arg2) {

    }

    /**
     * 请求结束
     *
     * @param arg0 标志
     */
    @Override
    public void onFinish(String arg0) {

    }

    /**
     * 请求成功
     *
     * @param arg0 标志
     * @param arg1 参数
     */
    @Override
    public void onSuccess(String arg0, Object arg1) {

    }

    /**
     * 请求失败
     *
     * @param arg0 标志
     * @param arg1 描述
     * @param arg2 标志
     * @param arg3 标志
     */
    @Override
    public void onFail(String arg0, String arg1, boolean arg2, boolean arg3) {

    }

    /**
     * 请求进度
     *
     * @param arg0 标志
     * @param arg1 当前值
     * @param arg2 最大值
     */
    @Override
    public void onProgress(String arg0, long arg1, long arg2) {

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
