/*
 * App settings screen with two entries: checking for updates, using the Huawei or the generic path
 * depending on the device, and opening the about page. While the screen is in the foreground it
 * also runs a screenshot listener, created on each resume and stopped on each pause.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.update.ApkHwUpdateHelper;
import com.huawei.genexcloud.speedtest.view.harmonyui.MineFragmentItemView;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.secure.android.common.intent.IntentUtils;

public class SettingActivity extends APPBaseActivity {
    private static final String TAG = "SettingActivity";

    PageTitleView pageTitleView;

    private MineFragmentItemView itemCheckUpdate;

    private MineFragmentItemView itemAboutUs;

    private SpeedTestScreenShotListenManager manager;

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        pageTitleView = findViewById(R.id.pageTitleView);
        itemCheckUpdate = findViewById(R.id.ll_checkupdate);
        itemAboutUs = findViewById(R.id.ll_aboutus);
        itemAboutUs.setLineBelowVisibale(false);

        pageTitleView.setRightBtnVisibility(false);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                super.leftBtnClick();
                finish();
            }
        });

        itemCheckUpdate.setOnClickListener(getOnClickListener());
        // This row uses the activity itself as listener, while the update row uses
        // getOnClickListener(). Both end in onClick below.
        itemAboutUs.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_aboutus:
                IntentUtils.safeStartActivity(SettingActivity.this, new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.ll_checkupdate:
                // Huawei devices check through the Huawei update helper, and other devices through
                // the self-update path. The true argument is passed to both.
                if (DeviceUtil.isHuaweiMobile()) {
                    ApkHwUpdateHelper.checkAppUpdate(this, true);
                } else {
                    ApkHwUpdateHelper.checkOtherMobileSelfUpdate(this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sign-out confirmation. Only the confirm button (btn2) signs out, and cancel does nothing.
     */
    private void showQuitDialog() {
        new CommonConfirmDialog.Builder(SettingActivity.this).setText(getString(R.string.sure_to_quit))
            .setBtn1Text(getString(R.string.speedtest_cancel))
            .setBtn2Text(getString(R.string.speedtest_confirm))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn2Click() {
                    quitLogin();
                }

                @Override
                public void onBtn1Click() {

                }
            })
            .build()
            .show();
    }

    /**
     * Signs out through LoginUtil, then reports the logout click event to analytics.
     */
    private void quitLogin() {
        LogManager.i(TAG, "quitLogin()");
        LoginUtil.signOut();

        HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_LOGIN_OUT_BUTTON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that happens before any onResume has created the manager.
        if (manager != null) {
            manager.stopListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is created on every resume, so each pause and resume pair starts and stops
        // its own listener.
        manager = SpeedTestScreenShotListenManager.newInstance(this);
        manager.startListener(this);
    }
}
