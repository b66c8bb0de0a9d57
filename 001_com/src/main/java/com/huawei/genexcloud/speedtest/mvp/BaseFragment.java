/*
 * Provides a generic fragment base that creates the presenter in onCreate and registers it as a
 * lifecycle observer. The subclass layout is inflated in onCreateView and kept for getLayout, and
 * the loading dialog is prepared once the view exists. onDestroy removes the observer, closes the
 * dialog and clears both references. The toast and progress methods follow the activity base, but
 * resolve strings through a context that is never null.
 */
package com.huawei.genexcloud.speedtest.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;
import com.huawei.hms.network.speedtest.common.ui.activity.OnClickListener;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFoundFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

/**
 * The base class of fragment
 */
public abstract class BaseFragment<P extends BasePresenter> extends BaseFoundFragment implements IView, ILayoutView {
    /**
     * Set by binPresenter in onCreate and null after onDestroy.
     */
    public P mPresenter;

    protected Dialog loadingDialog;

    /**
     * Null until onCreateView runs; getLayout returns it.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = binPresenter();
        getLifecycle().addObserver(mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps a dialog created on an earlier view creation instead of building a
        // second one.
        if (null == loadingDialog) {
            loadingDialog = initLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops lifecycle callbacks reaching the presenter before its
        // reference is cleared below.
        getLifecycle().removeObserver(mPresenter);
        dismissProgress();
        loadingDialog = null;
        mPresenter = null;
    }

    @Override
    public void showProgress() {
        // The dialog is built lazily if showProgress is called before onViewCreated or after
        // onDestroy.
        if (null == loadingDialog) {
            loadingDialog = initLoadingDialog();
        }
        loadingDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void toast(int textId) {
        ToastUtil.showToastShort(textId);
    }

    @Override
    public void toastCenter(String text) {
        ToastUtil.toastCenterMessage(text);
    }

    @Override
    public void toast(String text) {
        ToastUtil.showToastShort(text);
    }

    @Override
    public void toastCenter(int stringId) {
        // getNoNullContext is used because getContext returns null while the fragment is not
        // attached to a host.
        ToastUtil.toastCenterMessage(getNoNullContext().getString(stringId));
    }

    /**
     * Returns the fragment's context when it is attached, otherwise the process-wide context held
     * by ContextHolder, so string lookups still work after detach.
     */
    protected Context getNoNullContext() {
        Context context = getContext();
        if (context != null) {
            return context;
        }
        return ContextHolder.getContext();
    }

    @Override
    public void showEmptyView() {
        // Default implement is don't show empty view.
    }

    @Override
    public void showContentView() {
        // Default implement is don't show content view.
    }

    @Override
    public void showNoNetWorkView() {
        // Default implement is don't show no network view.
    }

    @Override
    public boolean hasNetwork() {
        return !NetUtil.isNoNetwork();
    }

    /**
     * Binding presenter.
     */
    public abstract P binPresenter();

    @Override
    public abstract Dialog initLoadingDialog();

    @Override
    public View getLayout() {
        return rootView;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new OnClickListener(this);
    }

}
