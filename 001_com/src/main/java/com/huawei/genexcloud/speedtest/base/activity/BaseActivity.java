/*
 * Base screen that sets up its layout, view binding and status bar on creation, then runs the
 * subclass hooks. onCreate calls, in order, getLayoutId, initView and then initData.
 */
package com.huawei.genexcloud.speedtest.base.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.huawei.cloudtwopizza.storm.foundation.view.ActivityCollector;
import com.huawei.cloudtwopizza.storm.foundation.view.SafeAppCompatActivity;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.ILayoutView;
import com.huawei.genexcloud.speedtest.base.listener.OnClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarHelper;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;

/**
 * BaseActivity
 *
 */
public abstract class BaseActivity extends SafeAppCompatActivity implements ILayoutView {

    @Override
    public View.OnClickListener getOnClickListener() {
        // Each call returns a new throttled wrapper that forwards clicks to this activity's
        // onClick.
        return new OnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到ActivityCollector中
        ActivityCollector.addActivity(this);
        // 设置布局文件
        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // 设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.activity_bg);
        StatusBarHelper.statusBarDarkMode(this);

        // initView runs before initData, so data loading can rely on bound and initialised views.
        initView();
        initData();
    }

    /**
     * init data
     */
    protected abstract void initData();
}
