package com.huawei.hms.network.speedtest.common.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * 多个fragment之间跳转的事件回消息接口
 *
 *  <br>fragment之间的切换需要通过OnFragmentEventListener接口事件实现。<br><br>
 *  其中，OnFragmentEventListener有以下方法需要实现:<br>
 *      {@link OnFragmentEventListener#addFragemnt(BaseFragment)}
 *    <br>
 *      主要作用是负责把fragment加载前要做的操作放在里面实现，
 *      fragment加载时会调用此方法<br><br>
 *      {@link OnFragmentEventListener#removeFragment(BaseFragment)}
 *
 *      主要作用是负责把添加到当前Activity前最后一个fragment移除掉<br><br>
 *      {@link OnFragmentEventListener#onFragmentViewClick(Fragment, int, Object)}
 *
 *      处理Fragment布局中的点击事件
 */
public interface OnFragmentEventListener<T> {

    /**
     * *负责把{@link BaseFragment fragment}加载前要做的操作放在里面实现，
     *      fragment加载时会调用此方法<br><br>
     * @param fragment
     *          要显示的{@link BaseFragment fragment}
     */
    void addFragemnt(BaseFragment fragment);

    /**
     * *负责把添加到当前Activity前最后一个{@link BaseFragment fragment}移除掉
     * @param baseFragment
     *      当前显示的{@link BaseFragment fragment}
     */
    public void removeFragment(BaseFragment baseFragment);

    /**
     * 处理Fragment布局中的点击事件
     *
     * @param fragment
     *          操作此点击事件的{@link Fragment fragment}
     * @param viewId
     *              点击的View的id
     * @param data
     *              需要处理的数据
     * @return
     *          true 表示消费掉此点击事件，fragment内部不再处理
     */
    boolean onFragmentViewClick(Fragment fragment, int viewId, T data);
}
