/*
 * Provides a generic activity base that sets up each screen in onCreate in a fixed order: layout,
 * view binding, presenter creation and lifecycle registration, status bar colour, loading dialog,
 * then the subclass hooks initView and initData. The presenter receives this activity's lifecycle
 * events as an observer until onDestroy detaches it, removes it and clears the reference. EventBus
 * registration is opt-in through isRegisterEventBus, and getResources can be redirected to a
 * context passed in through setContext.
 */
package com.huawei.genexcloud.speedtest.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;
import com.huawei.hms.network.speedtest.common.ui.activity.OnClickListener;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeAppCompatActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * base activity
 */
public abstract class BaseActivity<P extends BasePresenter> extends SafeAppCompatActivity implements IView, ILayoutView, NetWorkHelper.OnNetWorkChangListener {

    /**
     * Created by bindPresenter in onCreate and set to null in onDestroy, so it is non-null only
     * between those two calls.
     */
    public P mPresenter;
    protected Dialog loadingDialog;
    /**
     * Set only through setContext; while non-null, getResources serves resources from this context
     * instead of the activity's own.
     */
    Context otherContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // inflated layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = bindPresenter();
        // From here until removeObserver in onDestroy, the presenter receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(mPresenter);
        StatusBarUtils.setWindowStatusBarColor(this);

        // The dialog is built before initView and initData, so those hooks can already call
        // showProgress.
        loadingDialog = initLoadingDialog();

        initView();
        initData();
    }

    @Override
    public void onNetDisconnected() {
        // Shows a centred toast telling the user the network is disconnected; onNetConnected does
        // nothing by default.
        toastCenter("网络已断开，请检查网络链接情况");
    }

    @Override
    public void onNetConnected(int netWorkType) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only subclasses that return true from isRegisterEventBus get here. The isRegistered(this) check
        // stops register(this) from running again on each later onStart.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This uses the same isRegistered check as onStart, so unregister runs only when
        // registration actually happened.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is detached and removed as an observer before its reference is dropped;
        // dismissProgress closes a still-visible dialog so it does not outlive the activity
        // window.
        mPresenter.detachView();
        getLifecycle().removeObserver(mPresenter);
        dismissProgress();
        mPresenter = null;
        loadingDialog = null;

    }

    @Override
    public void showProgress() {
        // The dialog is rebuilt lazily when the field is null, for example after onDestroy has
        // cleared it.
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
        ToastUtil.toastCenterMessage(getString(stringId));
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
    public abstract P bindPresenter();

    /**
     * init Data for the child self
     */
    protected abstract void initData();

    @Override
    public abstract Dialog initLoadingDialog();

    /**
     * Returns false by default; a subclass returns true to be registered with the default EventBus
     * in onStart and unregistered in onDestroy.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new OnClickListener(this);
    }

    /**
     * Controls whether getResources resets the external context's configuration; true by default.
     */
    protected boolean shouldOverwriteConfig() {
        return true;
    }

    @Override
    public Resources getResources() {
        // Returns otherContext's resources when both are non-null. On each call, and only if
        // shouldOverwriteConfig allows it, their configuration is first reset to defaults (for
        // example fontScale 1.0) using the current display metrics. Otherwise it falls back to the
        // activity's own resources.
        Resources resources = null;
        if (otherContext != null) {
            resources = otherContext.getResources();
            if (resources != null) {
                if (shouldOverwriteConfig()) {
                    Configuration configuration = new Configuration();
                    configuration.setToDefaults();
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }

                return resources;
            }
        }
        return super.getResources();
    }

    /**
     * Passing null restores normal resource lookup in getResources.
     */
    public void setContext(Context context) {
        otherContext = context;
    }
}
