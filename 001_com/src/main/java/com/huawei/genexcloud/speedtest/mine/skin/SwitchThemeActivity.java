/*
 * Screen that lets the user pick between the night-black and quiet-white themes and then rebuilds
 * the affected screens. A tap on a theme row stores the theme name in CacheData, asks SkinManager
 * to load that skin and shows the matching progress view. When applySkin runs with the new name,
 * the radio icons are refreshed, the main activity is recreated or started, this activity restarts
 * itself and the progress views are hidden. processCheckView keeps the row of the current theme
 * disabled so it cannot be picked again.
 */
package com.huawei.genexcloud.speedtest.mine.skin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.skinner.car.SkinManager;

public class SwitchThemeActivity extends APPBaseActivity {
    private static final String TAG = "SwitchThemeActivity";
    /**
     * Values for setProgressState; any value other than DARK or LIGHT hides all three progress
     * views, the same as RESET.
     */
    private static final int PROGRESS_STATE_RESET = 0;
    private static final int PROGRESS_STATE_DARK = 1;
    private static final int PROGRESS_STATE_LIGHT = 2;
    private PageTitleView pageTitleView;
    private View llThemeLight;
    private View llThemeDark;
    private View rlPicBgLight;
    private View rlPicBgDark;
    private ImageView ivRadioLight;
    private ImageView ivRadioDark;
    private View progressBar;
    private View progressLight;
    private View progressDark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_theme;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
                overridePendingTransition(R.anim.slide_left_in_anim_short, R.anim.slide_right_out_anim_short);
            }
        });
        llThemeDark = findViewById(R.id.ll_theme_dark);
        llThemeLight = findViewById(R.id.ll_theme_light);
        ivRadioDark = findViewById(R.id.iv_radio_dark);
        ivRadioLight = findViewById(R.id.iv_radio_light);
        rlPicBgDark = findViewById(R.id.rl_pic_bg_dark);
        rlPicBgLight = findViewById(R.id.rl_pic_bg_light);
        progressBar = findViewById(R.id.progressView);
        progressLight = findViewById(R.id.progressLight);
        progressDark = findViewById(R.id.progressDark);
        progressDark.setOnClickListener(getOnClickListener());
        progressLight.setOnClickListener(getOnClickListener());
        llThemeDark.setOnClickListener(this);
        llThemeLight.setOnClickListener(this);
        progressBar.setOnClickListener(getOnClickListener());
        // The initial check state comes from the cached theme, so an empty or unknown value shows
        // dark as selected.
        processCheckView(CacheData.getInstance().getTheme());
    }

    @Override
    public void onClick(View v) {
        // Taps arriving within SingleClickUtils' interval are dropped, so a rapid double tap
        // triggers only one skin load.
        if (SingleClickUtils.isInInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_theme_dark:
                selectDark(UiTheme.DEFAULT_NIGHT_BLACK.getName());
                setProgressState(PROGRESS_STATE_DARK);
                break;
            case R.id.ll_theme_light:
                selectDark(UiTheme.QUIET_WHITE.getName());
                setProgressState(PROGRESS_STATE_LIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * Persisting before loading means CacheData already holds the new name when the skin is
     * applied, and SkinChangeManager reads that name for activities created later.
     */
    private void selectDark(String name) {
        CacheData.getInstance().setTheme(name);
        SkinManager.getInstance().loadSkin(name, null);
    }


    private void processCheckView(String theme) {
        // Only an exact quiet-white name selects the light row; null, empty or any other string
        // falls to the dark branch.
        if (UiTheme.QUIET_WHITE.getName().equals(theme)) {
            ivRadioDark.setImageResource(R.drawable.ic_shape_not_check);
            ivRadioLight.setImageResource(R.drawable.ic_shape_choose);
            rlPicBgLight.setBackgroundResource(R.drawable.bg_shape_stroke_select);
            rlPicBgDark.setBackgroundResource(R.color.transparent);
            // Disabling the selected row means onClick never fires for the theme that is already
            // active.
            llThemeLight.setEnabled(false);
            llThemeDark.setEnabled(true);
        } else {
            ivRadioDark.setImageResource(R.drawable.ic_shape_choose);
            ivRadioLight.setImageResource(R.drawable.ic_shape_not_check);
            rlPicBgDark.setBackgroundResource(R.drawable.bg_shape_stroke_select);
            rlPicBgLight.setBackgroundResource(R.color.transparent);
            llThemeLight.setEnabled(true);
            llThemeDark.setEnabled(false);
        }
    }

    @Override
    public void applySkin(String skinName) {
        super.applySkin(skinName);
        processCheckView(skinName);
        // SpeedMainActivity is rebuilt with the new skin, or started fresh if SpeedActivityManager
        // holds no instance of it.
        recreateActivityIfExists(SpeedMainActivity.class);
        // This screen is recreated too, from its own launch intent, so its layout picks up the new
        // skin.
        recreateActivity(this);
        setProgressState(PROGRESS_STATE_RESET);
    }

    private void recreateActivityIfExists(Class<?> clz) {
        Activity activity = SpeedActivityManager.getInstance().getActivity(clz);
        if (activity == null) {
            IntentUtils.safeStartActivity(this, new Intent(this, clz));
            overridePendingTransition(0, 0);
        } else {
            recreateActivity(activity);
        }
    }

    private void recreateActivity(Activity activity) {
        // The intent is read before finish so the new instance starts with the same extras; the
        // zero transitions suppress the animation on this activity.
        Intent intent = activity.getIntent();
        activity.finish();
        IntentUtils.safeStartActivity(activity, intent);
        overridePendingTransition(0, 0);
    }

    private void setProgressState(int state) {
        switch (state) {
            case PROGRESS_STATE_DARK:
                progressDark.setVisibility(View.VISIBLE);
                progressLight.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case PROGRESS_STATE_LIGHT:
                progressDark.setVisibility(View.GONE);
                progressLight.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case PROGRESS_STATE_RESET:
            default:
                progressDark.setVisibility(View.GONE);
                progressLight.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
