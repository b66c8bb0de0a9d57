/*
 * Base dialog fragment. A subclass supplies the layout id and two setup hooks, and the base class
 * inflates the layout and runs the hooks in a fixed order.
 */
package com.huawei.cloudtwopizza.storm.foundation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * 功能描述 自定义弹框基类
 */

public abstract class BaseDialog extends DialogFragment {

    /**
     * 弹框view实例
     */
    protected View mView;

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 获取布局文件id
     *
     * @return int
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before initData, so views found from mView are ready when the data is
        // bound to them.
        initView();
        initData();
        return mView;
    }
}
