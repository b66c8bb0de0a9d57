/*
 * Base MVP fragment. onCreate takes the presenter from binPresenter and adds it as a lifecycle
 * observer. onCreateView inflates getLayoutId and keeps the root for getLayout. onViewCreated, or
 * showProgress when needed, builds the loading dialog. onDestroy removes the observer, dismisses
 * the dialog and clears both references. Unlike BaseActivity, it does not call detachView and does
 * not touch EventBus.
 */
package com.huawei.hms.network.speedtest.common.ui.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;
import com.huawei.hms.network.speedtest.common.ui.activity.OnClickListener;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFoundFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

public abstract class BaseFragment<P extends BasePresenter> extends BaseFoundFragment implements IView,
        ILayoutView {
    /**
     * Set in onCreate and null after onDestroy. It must be non-null for addObserver and
     * removeObserver.
     */
    public P mPresenter;

    protected Dialog loadingDialog;

    /**
     * Kept from onCreateView for getLayout. onDestroy does not clear it.
     */
    private View rootView;

    @Override
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View getLayout() {
        return rootView;
    }

    protected Context getNoNullContext() {
        // Falls back to the app-wide ContextHolder context when getContext returns null, for
        // example after the fragment is detached.
        return getContext() != null ? getContext() : ContextHolder.getContext();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new OnClickListener(this);
    }

    @Override
    public boolean hasNetwork() {
        return !NetUtil.isNoNetwork();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = binPresenter();
        getLifecycle().addObserver(mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed with the same presenter object that onCreate added, before the
        // reference is cleared.
        getLifecycle().removeObserver(mPresenter);
        dismissProgress();
        loadingDialog = null;
        mPresenter = null;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view,
        @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps an existing dialog when the view is created again, because here
        // only onDestroy clears it.
        if (loadingDialog == null) {
            loadingDialog = initLoadingDialog();
        }
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showNoNetWorkView() {
    }

    @Override
    public void showProgress() {
        // Builds the dialog again if it was cleared, then shows it.
        if (loadingDialog == null) {
            loadingDialog = initLoadingDialog();
        }
        loadingDialog.show();
    }

    @Override
    public void toast(int id) {
        ToastUtil.showToastShort(id);
    }

    @Override
    public void toastCenter(String msg) {
        ToastUtil.toastCenterMessage(msg);
    }

    @Override
    public void toast(String msg) {
        ToastUtil.showToastShort(msg);
    }

    @Override
    public void toastCenter(int id) {
        // Uses getNoNullContext so the string still resolves after the fragment is detached.
        ToastUtil.toastCenterMessage(getNoNullContext().getString(id));
    }

    /**
     * Binding presenter.
     */
    public abstract P binPresenter();

    public abstract Dialog initLoadingDialog();
}
