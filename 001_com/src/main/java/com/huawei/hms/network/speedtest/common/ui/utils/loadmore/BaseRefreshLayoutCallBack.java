/*
 * Refresh callback base for the swipe-refresh layout: subclasses supply onRefreshStart, while
 * refreshing stays enabled, needToWait answers true and scroll-up does nothing.
 */
package com.huawei.hms.network.speedtest.common.ui.utils.loadmore;

import com.huawei.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/**
 * SwipeRefresh组件切换控件BaseRefreshLayoutCallBack
 */
public abstract class BaseRefreshLayoutCallBack implements HwSwipeRefreshLayout.Callback{
    @Override
    public abstract void onRefreshStart();

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean needToWait() {
        return true;
    }

    @Override
    public void onScrollUp() {
    }
}
