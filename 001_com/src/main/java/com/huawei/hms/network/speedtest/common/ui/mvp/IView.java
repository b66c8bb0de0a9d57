/*
 * Screen callbacks a presenter can drive: the loading dialog, empty, no-network and content
 * states, a network check, and toasts.
 */
package com.huawei.hms.network.speedtest.common.ui.mvp;

import android.app.Dialog;

public interface IView {
    void showProgress();

    void dismissProgress();

    Dialog initLoadingDialog();

    void showEmptyView();

    void showNoNetWorkView();

    void showContentView();

    boolean hasNetwork();

    void toast(int id);

    void toast(String msg);

    void toastCenter(int id);

    void toastCenter(String msg);
}
