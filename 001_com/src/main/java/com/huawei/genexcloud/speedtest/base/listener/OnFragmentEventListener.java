package com.huawei.genexcloud.speedtest.base.listener;

import androidx.fragment.app.Fragment;

import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;

/**
 * 监听event
 *
 * @param <T> 事件类型
 */
public interface OnFragmentEventListener<T> {
    /**
     * 监听fragment中的view的点击事件
     *
     * @param fragment fragment
     * @param event    event
     * @param userInfo userInfo
     * @return true已处理
     */
    boolean onFragmentViewClick(Fragment fragment, int event, T userInfo);

    /**
     * 子fragment被创建
     *
     * @param fragment 子fragment
     */
    void addFragemnt(BaseFragment fragment);

    /**
     * 子fragment要被销毁
     *
     * @param fragment 子fragment
     */
    void removeFragment(BaseFragment fragment);
}
