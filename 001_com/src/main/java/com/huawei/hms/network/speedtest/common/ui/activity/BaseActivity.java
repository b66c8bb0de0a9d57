package com.huawei.hms.network.speedtest.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;

/**
 * Base of the library's screens: onCreate matches the screen, sets the layout from getLayoutId,
 * colours the status bar, then runs initView before initData.
 */
public abstract class BaseActivity extends SafeAppCompatActivity implements ILayoutView {

    @Override
    public View.OnClickListener getOnClickListener() {
        return new OnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen matching changes the display metrics, so it runs before the layout is inflated.
        matchScreen();
        setContentView(getLayoutId());
        StatusBarUtils.setWindowStatusBarColor(this, getStatusBarColor());
        initView();
        initData();
    }

    /**
     * @return colour resource of the status bar
     */
    protected int getStatusBarColor() {
        return R.color.activity_bg;
    }

    /**
     * @return true when the screen should use the default configuration (font scale) rather than
     * the system one; the base keeps the system configuration
     */
    protected boolean shouldOverwriteConfig() {
        return false;
    }

    /**
     * Hook for screens that scale their layout to a design size (see ScreenMatcher).
     */
    protected void matchScreen() {
    }

    /**
     * init data
     */
    protected abstract void initData();
}
