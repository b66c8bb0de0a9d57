package com.huawei.genexcloud.speedtest.mvp;

import android.app.Dialog;

/**
 * Implement of V1.
 */
public interface IView {
    /**
     * 初始化Loading的Dialog
     *
     * @return the loading dialog
     */
    Dialog initLoadingDialog();

    /**
     * 显示Loading的Dialog
     */
    void showProgress();

    /**
     * 取消Loading
     */
    void dismissProgress();

    /**
     * Toast Short Message
     *
     * @param textid The string id to toast
     */
    void toast(int textid);

    /**
     * Toast the String to center the screen
     *
     * @param text The string to toast
     */
    void toastCenter(String text);

    /**
     * Toast Short Message
     *
     * @param text Text of toast content
     */
    void toast(String text);

    /**
     * Toast the String to center of the screen.
     *
     * @param stringId The string id to toast
     */
    void toastCenter(int stringId);

    /**
     * Show empty view
     */
    void showEmptyView();

    /**
     * Show content view
     */
    void showContentView();

    /**
     * Show no network view
     */
    void showNoNetWorkView();

    /**
     * Both base classes answer this as the negation of NetUtil.isNoNetwork. Unlike the other
     * methods here, it changes nothing on screen.
     */
    boolean hasNetwork();

}
