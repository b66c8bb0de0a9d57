/*
 * Base activity for the media picker screens, fixing the order in which pages set themselves up.
 * onCreate applies a theme and status bar style, sets the requested orientation, and inflates
 * getLayoutId(). It then calls the subclass hooks initView, initListener and initData in that
 * order, with action bar setup in between. setAppTheme records whether a fallback theme was
 * needed, and setStatusBarTransparent reads that flag, so it must run afterwards. On configuration
 * changes it resizes views through setViewSize and updates the requested orientation whenever the
 * landscape state flips.
 */
package com.huawei.phoneservice.feedback.media.impl.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.utils.EmuiUtil;
import com.huawei.phoneservice.feedback.media.impl.utils.OrientationUtil;
import com.huawei.phoneservice.feedback.media.impl.utils.ViewUtil;

/**
 * Base Activity abstraction.
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Last known landscape state, compared in onConfigurationChanged so the orientation request
     * only changes when the state actually flips.
     */
    private boolean wasLandscape;
    /**
     * Set by setAppTheme when the platform theme is missing, and read by setStatusBarTransparent
     * to decide whether to change the status bar icon style.
     */
    private boolean useFallbackTheme = false;

    /**
     * Used to show a loading mask.
     */
    private ProgressDialog progressDialog;

    /**
     * Get the page layout.
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * Initialize the view.
     */
    protected abstract void initView();

    /**
     * Initialize the listener.
     */
    protected abstract void initListener();

    /**
     * init data.
     */
    protected abstract void initData();

    /**
     * Set the status bar colour and icon style.
     */
    protected void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.faq_emui_white_bg, null));
            // Only the fallback theme adjusts the status bar icon style
            if (!useFallbackTheme) {
                return;
            }
            int currentFlags = window.getDecorView().getSystemUiVisibility();
            // In night mode on API 29 and later, clearing the light-status-bar flag gives light
            // icons; otherwise the flag is set for dark icons over the white bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isNightMode()) {
                currentFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                currentFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(currentFlags);
        }
    }

    protected void setAppTheme() {
        // getIdentifier returns 0 when no such resource exists on the device, which selects the
        // bundled MediaActivityTheme and marks the fallback.
        int themeId = getResources().getIdentifier("androidhwext:style/Theme.Emui.NoActionBar", null, null);
        if (themeId == 0) {
            themeId = R.style.MediaActivityTheme;
            useFallbackTheme = true;
        }
        super.setTheme(themeId);
    }

    protected boolean isNightMode() {
        // Keeps only the night bits of uiMode, so this is true only for an explicit night setting,
        // not for undefined or unset.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether the current page needs to be fixed vertically.
     *
     * @return .
     */
    protected boolean isFixedPortrait() {
        return false;
    }

    /**
     * Set view size.
     */
    protected void setViewSize() {
        FaqLogger.e("model_medias", "BaseActivity setViewSize");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandScape = OrientationUtil.isLandscape(this);
        FaqLogger.e("BaseActivity", "onConfigurationChanged newConfig.orientation:", newConfig.orientation);
        // setViewSize runs on every configuration change, while the orientation request below runs
        // only when landscape and portrait swap.
        setViewSize();
        if (isLandScape != wasLandscape) {
            wasLandscape = isLandScape;
            if (!isFixedPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so it is in place before the
        // window and views are created. It also runs before setStatusBarTransparent, which reads
        // useFallbackTheme.
        setAppTheme();
        setStatusBarTransparent();
        // If the orientation request throws IllegalStateException, the exception is logged and
        // creation continues with the current orientation.
        try {
            wasLandscape = OrientationUtil.isLandscape(this);
            //Page adaptation
            if (!OrientationUtil.isRotationAllowed(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (IllegalStateException e) {
            FaqLogger.e("model_medias", e.getMessage());
        }

        // Subclass hooks run in a fixed order: views first, then listeners, then action bar setup,
        // and initData last, once everything else exists.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListener();
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.feedback_sdk_ic_back_public);
        }
        // Looks up the framework's own action bar view by its system id; it may be null, in which
        // case no margin adjustment happens.
        final View actionBarView = findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        if (EmuiUtil.isEmui() && actionBarView != null) {
            // Posting defers the margin adjustment until after the action bar has been laid out.
            actionBarView.post(() -> applyDefaultMargin(actionBarView));
        }

        initData();
    }

    /**
     * Apply the default back button margin.
     *
     * @param actionBarView .
     */
    private void applyDefaultMargin(View actionBarView) {
        adjustNavigationIconMargin(actionBarView, true);

    }

    /**
     * Shifts the action bar horizontally so the back icon sits a fixed distance from the edge. If
     * the icon's start margin still reads 0 on the first pass, it retries once after 50 ms with
     * isNeedWaitMargin false, so the retry always applies an offset. The offset is fourDip minus
     * the current margin, plus eightDip when the orientation code is 3. For example, with fourDip
     * 12, eightDip 24 and marginStart 0, that gives 12, or 36 for code 3. Any failure, such as a
     * cast error, is logged and ignored.
     */
    private void adjustNavigationIconMargin(View actionBarView, boolean isNeedWaitMargin) {
        if (actionBarView == null) {
            return;
        }
        try {
            ViewGroup actionBar = (ViewGroup) actionBarView;
            View navView = actionBar.getChildAt(0);
            if (navView instanceof ImageView) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
                int marginStart = marginLayoutParams.getMarginStart();
                if (marginStart == 0 && isNeedWaitMargin) {
                    //Wait until the margin of the back button is set in time.
                    navView.postDelayed(() -> adjustNavigationIconMarginLater(actionBarView), 50L);
                } else {
                    int fourDip = (int) getResources().getDimension(R.dimen.feedback_sdk_common_4_dip);
                    int eightDip = (int) getResources().getDimension(R.dimen.feedback_sdk_common_8_dip);
                    int currScreenOrientation = OrientationUtil.getScreenOrientation();
                    int distanceLeft = fourDip - marginStart;
                    if (3 == currScreenOrientation) {
                        distanceLeft += eightDip;
                    }
                    ViewUtil.setHorizontalOffsets(actionBarView, distanceLeft, distanceLeft);
                }
            }
        } catch (Throwable e) {
            FaqLogger.e("model_medias", "BaseActivity" + "initActionBat Ex" + e.getMessage());
        }
    }

    /**
     * Set the margin later.
     *
     * @param actionBarView .
     */
    private void adjustNavigationIconMarginLater(View actionBarView) {
        adjustNavigationIconMargin(actionBarView, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Aborts the loading dialog that is already displayed.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
