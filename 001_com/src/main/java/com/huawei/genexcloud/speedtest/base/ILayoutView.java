/*
 * Contract for screens that supply a layout id, build their views, and hand out a click listener.
 */
package com.huawei.genexcloud.speedtest.base;

import android.view.View;

/**
 * 布局view
 *
 */
public interface ILayoutView extends View.OnClickListener {
    /**
     * getLayoutId
     *
     * @return 布局id
     */
    int getLayoutId();

    /**
     * 初始化view
     *
     */
    void initView();

    View.OnClickListener getOnClickListener();
}
