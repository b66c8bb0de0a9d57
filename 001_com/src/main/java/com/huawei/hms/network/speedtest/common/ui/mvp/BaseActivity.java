/*
 * Base MVP activity that prepares each screen in a fixed order. onCreate inflates getLayoutId,
 * binds ButterKnife views and takes the presenter from bindPresenter as a lifecycle observer. It
 * then styles the status bar, builds the loading dialog and calls initView and initData. onStart
 * registers with EventBus when isRegisterEventBus allows it. onDestroy undoes registration,
 * presenter and dialog, then clears both references.
 */
package com.huawei.hms.network.speedtest.common.ui.mvp;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.hms.network.speedtest.common.ui.activity.ILayoutView;
import com.huawei.hms.network.speedtest.common.ui.activity.OnClickListener;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeAppCompatActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;

public abstract class BaseActivity<P extends BasePresenter> extends SafeAppCompatActivity implements IView,
        ILayoutView, NetWorkHelper.OnNetWorkChangListener {

    /**
     * Set in onCreate and null after onDestroy. bindPresenter must not return null, because
     * onDestroy calls detachView on it without a check.
     */
    public P mPresenter;
    /**
     * Built in onCreate. showProgress builds it again if it has become null.
     */
    protected Dialog loadingDialog;

    @Override
    public void dismissProgress() {
        // Does nothing when the dialog is null or not showing, so onDestroy can call it without
        // checking first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Each call makes a new listener bound to this activity.
        return new OnClickListener(this);
    }

    /**
     * @return true 如果需要复写字体 否则false
     */
    protected boolean shouldOverwriteConfig() {
        return true;
    }

    @Override
    public Resources getResources() {
        // When enabled, a default Configuration (fontScale 1, among other defaults) is applied to
        // the Resources on every call. Text therefore ignores the system font size.
        // updateConfiguration changes res in place, so the same object is returned.
        if (shouldOverwriteConfig()) {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        }
        return super.getResources();
    }

    @Override
    public boolean hasNetwork() {
        return !NetUtil.isNoNetwork();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind so that the views to bind exist. The
        // presenter and dialog are ready before initView and initData, so those hooks may use
        // them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = bindPresenter();
        // The same presenter object is passed to getLifecycle().removeObserver in onDestroy.
        getLifecycle().addObserver(mPresenter);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.activity_bg);
        StatusBarUtils.statusBarDarkMode(this);
        loadingDialog = initLoadingDialog();
        initView();
        initData();
    }

    /**
     * 提供初始化presenter
     */
    public abstract P bindPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister(this) runs only when the subclass opts in through isRegisterEventBus and isRegistered(this)
        // reports true.
        if (isRegisterEventBus() && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        // The presenter is detached and unobserved while the reference is still set. It is nulled
        // only after these calls.
        mPresenter.detachView();
        getLifecycle().removeObserver(mPresenter);
        dismissProgress();
        mPresenter = null;
        loadingDialog = null;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onNetConnected(int networkType) {
    }

    @Override
    public void onNetDisconnected() {
        // Shows a fixed centered message. onNetConnected does nothing by default.
        toastCenter("网络已断开，请检查网络链接情况");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check stops a second onStart, after an onStop without onDestroy, from
        // registering twice. Unregistering happens only in onDestroy, so the activity stays
        // registered while stopped.
        if (isRegisterEventBus() && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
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
        // Builds the dialog again through initLoadingDialog if it was cleared, then shows it.
        if (loadingDialog == null) {
            loadingDialog = initLoadingDialog();
        }
        loadingDialog.show();
    }

    public abstract Dialog initLoadingDialog();

    protected abstract void initData();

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
        // getString resolves through this activity's overridden getResources.
        ToastUtil.toastCenterMessage(getString(id));
    }
}
