/*
 * Settings screen for switching between basic and full service. Choosing full service goes through
 * PrivacyContractActivity in trial mode. Choosing basic service asks for confirmation, turns off
 * push, and, for logged-in users, revokes the signed agreement on the server before switching.
 * Both switches finish every other activity and restart the flow from a new screen.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.secure.android.common.intent.IntentUtils;

/**
 * Description service settings: switch between basic service and full service
 */
public class ServiceSetActivity extends APPBaseActivity {

    private View allService;

    private View basicService;

    private ImageView ivAllService;

    private ImageView ivBasicService;

    /**
     * Snapshot of the agreement flag taken in initData. The full-service check uses this copy,
     * while the basic-service check reads PrivacyCacheData again.
     */
    private boolean isPrivateAgree;

    @Override
    protected void initData() {
        isPrivateAgree = PrivacyCacheData.getInstance().isPrivateAgree();
        // The check mark is drawn from stored state, not from the last tap.
        changeTagImg(isPrivateAgree);
    }

    @Override
    public void initView() {
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });

        allService = findViewById(R.id.view_all_service);
        basicService = findViewById(R.id.view_basic_service);
        ivAllService = findViewById(R.id.iv_all_service);
        ivBasicService = findViewById(R.id.iv_basic_service);

        allService.setOnClickListener(getOnClickListener());
        basicService.setOnClickListener(getOnClickListener());
        findViewById(R.id.txt_full_service).setOnClickListener(getOnClickListener());
        findViewById(R.id.txt_base_service).setOnClickListener(getOnClickListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_set;
    }

    @Override
    public void onClick(View view) {
        // The row and its text label both act as the same choice.
        if (view.getId() == R.id.view_all_service || view.getId() == R.id.txt_full_service) {
            if (isPrivateAgree) {
                ToastUtil.showToastShort(R.string.already_full_service);
                return;
            }
            // The mark moves to full service before leaving, though the agreement itself is
            // recorded only later in PrivacyContractActivity.
            changeTagImg(true);
            processSwitchToFullModel();
        } else if (view.getId() == R.id.view_basic_service || view.getId() == R.id.txt_base_service) {
            if (!PrivacyCacheData.getInstance().isPrivateAgree()) {
                ToastUtil.showToastShort(R.string.already_basic_service);
                return;
            }
            showDialog();
        }
    }

    private void changeTagImg(boolean isFullService) {
        if (isFullService) {
            ivAllService.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_service_check));
            ivBasicService.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_gray_circle));
        } else {
            ivAllService.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_gray_circle));
            ivBasicService.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_service_check));
        }
    }

    /**
     * isLogin is passed to QuitAppUtils as its first argument. This method is reached with true
     * only after a successful revocation, and with false for logged-out users.
     */
    private void processSwitchToBasicModel(boolean isLogin) {
        QuitAppUtils.setCacheOnCloseService(isLogin, false, true);
        CacheData.getInstance().setIsTrialModeSupport(true);
        // Every other activity is closed first, so the restarted SplashActivity becomes the only
        // screen in the app.
        SpeedActivityManager.getInstance().finishOthersActivity(ServiceSetActivity.class);

        Intent intent = new Intent(ServiceSetActivity.this, SplashActivity.class);
        IntentUtils.safeStartActivity(this, intent);
        finish();
    }

    private void processSwitchToFullModel() {
        CacheData.getInstance().setIsTrialModeSupport(true);
        SpeedActivityManager.getInstance().finishOthersActivity(ServiceSetActivity.class);

        // The flags passed here (false, true) become mIsFromSplash false and isTrialModeSupport
        // true. So agreeing there without login leads to the guide or main screen, not back to
        // splash.
        Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(ServiceSetActivity.this, false, true);
        IntentUtils.safeStartActivity(this, intent);
        finish();
    }

    private void showDialog() {
        new CommonConfirmDialog.Builder(this).setTitle(getString(R.string.basic_service))
            .setText(getString(R.string.basic_service_tips))
            .setBtn1Text(getString(R.string.speedtest_cancel))
            .setBtn2Text(getString(R.string.speedtest_confirm))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn2Click() {
                    // Push is turned off as soon as the user confirms, before the server result is
                    // known, so a failed revocation still leaves push off.
                    HmsMessaging.getInstance(ServiceSetActivity.this).turnOffPush();
                    boolean loginState = AccountMessageProvider.getInstance().isLogin();
                    if (loginState) {
                        submitIssue();
                    } else {
                        processSwitchToBasicModel(false);
                    }
                }

                @Override
                public void onBtn1Click() {

                }
            })
            .build()
            .show();
    }

    /**
     * The toast goes through MainExecutor, not straight from the callback thread.
     */
    private void showFailedTips() {
        MainExecutor.getInstance().execute(() -> ToastUtil.toastCenterMessage(getString(R.string.net_error_content)));
    }

    private void submitIssue(){
        // 处于登录状态时需进行撤销
        PrivacySubmitIssueManager.getInstance()
            .cancelSign(new PrivacySubmitIssueManager.PrivacyRequestCallback<SubmitIssueResponse>() {
                @Override
                public void onSuccess(SubmitIssueResponse response) {
                    // A null response leaves the user in full service and shows the failure message.
                    if (response == null) {
                        showFailedTips();
                        return;
                    }

                    if (response.getError() != null) {
                        showFailedTips();
                        return;
                    }

                    // Only error code "0" switches service. Any other code leaves full service on
                    // and shows the failure message.
                    if (response.getErrorCode().equals("0")) {
                        // 撤销签署顺利完成，切换到基础服务
                        processSwitchToBasicModel(true);
                        return;
                    }
                    showFailedTips();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    showFailedTips();
                }
            });
    }
}
