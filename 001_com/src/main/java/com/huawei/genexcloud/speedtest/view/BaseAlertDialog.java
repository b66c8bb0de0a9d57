/*
 * Dialog base that puts a subclass's content layout inside the fl_content frame of a fixed outer
 * layout and sizes that frame by orientation. show(manager, gravity) records where the content
 * sits. onCreateView lets the parent inflate the outer layout, then finds the frame and inflates
 * the content into it. A configuration change re-runs the sizing. Subclasses supply only
 * getContentLayoutId and have no presenter.
 */
package com.huawei.genexcloud.speedtest.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.mvp.presenter.ProxyPresenter;

public abstract class BaseAlertDialog<P extends ProxyPresenter> extends BaseDialogFragment<P> {
    private static final String TAG = BaseAlertDialog.class.getSimpleName();
    private ViewGroup contentRoot;
    private int mGravity;

    /**
     * 配置更改时重新设置内容区域布局
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sizes the content frame when orientation changes without the view being recreated. It
        // does nothing before onCreateView has found the frame.
        initContentRootView();
    }

    /**
     * 创建视图
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState 已储存状态的Bundle对象实例
     * @return 根视图
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Must follow super, because findViewById only works once the parent has set its root
        // view.
        initContentView(inflater);

        return rootView;
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, the stored gravity falls back to BOTTOM until a show overload
        // sets it again.
        mGravity = Gravity.BOTTOM;
    }

    /**
     * 弹出框默认居中
     *
     * @param manager FragmentManager
     */
    public void show(FragmentManager manager) {
        show(manager, Gravity.CENTER);
    }

    /**
     * 显示指定位置的自定义义弹窗
     *
     * @param manager FragmentManager
     * @param gravity 弹窗显示位置
     */
    public void show(FragmentManager manager, int gravity) {
        mGravity = gravity;
        super.show(manager, TAG);
    }


    private void initContentRootView() {
        if (null == contentRoot) {
            return;
        }

        // The cast assumes fl_content sits in a FrameLayout inside dialog_base_alert.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape ignores the requested gravity: content is centred at half of what
            // getmScreenHeight returns, e.g. 1080 gives 540.
            layoutParams.width = FoundEnvironment.getmScreenHeight() / 2;
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait keeps full width and ORs CENTER_HORIZONTAL into the requested gravity, so
            // BOTTOM becomes bottom-centred.
            layoutParams.gravity = mGravity | Gravity.CENTER_HORIZONTAL;
        }

        contentRoot.setLayoutParams(layoutParams);
    }

    private void initContentView(LayoutInflater inflater) {
        contentRoot = findViewById(R.id.fl_content);
        initContentRootView();
        // attachToRoot is true, so the content becomes a child of the frame that was just sized.
        inflater.inflate(getContentLayoutId(), contentRoot, true);
    }

    /**
     * 布局
     *
     * @return layoutId
     */
    @Override
    protected final int getLayoutId() {
        // Final so subclasses cannot replace the outer layout whose fl_content frame
        // initContentView looks up.
        return R.layout.dialog_base_alert;
    }

    /**
     * 内容布局
     *
     * @return layoutId
     */
    protected abstract int getContentLayoutId();

    /**
     * presenter
     *
     * @return P extends ProxyPresenter
     */
    @Override
    protected P getPresenter() {
        // Returns null, so the parent's mPresenter stays null and the presenter attach and detach
        // steps are skipped.
        return null;
    }
}
