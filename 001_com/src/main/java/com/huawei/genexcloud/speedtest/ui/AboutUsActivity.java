package com.huawei.genexcloud.speedtest.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.database.SQLHelperProxy;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.privacy.component.ThreeBtnDialog;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.genexcloud.speedtest.tools.traceroute.ui.TraceRoutePreferencesManager;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.version.VersionManger;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.Locale;

/**
 * AboutUsActivity
 *
 */
public class AboutUsActivity extends APPBaseActivity {
    /**
     * Both years are formatted into speedtest_copytight in initView, STRING_START first and
     * STRING_END second.
     */
    private static final String STRING_START = "2020";

    private static final String STRING_END = "2025";

    private static final String TAG = "AboutUsActivity";

    /**
     * Opacity for the digits view: 0.6 draws the number at 60% opacity next to its fully opaque
     * label.
     */
    private static final float PHONE_NUMBER_ALPHA = 0.6f;

    /**
     * The same constant is shown in the digits view and dialed through a tel: URI, so the shown
     * and dialed numbers always match.
     */
    private static final String CUSTOMER_SERVICE_PHONE_NUMBER = "5550100";

    private TextView mAboutCopyRight;

    private TextView mAboutVersion;

    private LinearLayout mServiceSet;

    private LinearLayout mPersonalInfoList;

    private LinearLayout mServicePhoneNumber;

    private TextView mSpeedAppFlings;

    private TextView mSpeedNotice;

    private TextView mSpeedPrivacy;

    PageTitleView pageTitleView;

    private HwSwitch switchBtn;

    private HwTextView serverPhoneNumber;

    private HwTextView phoneNumber;

    /**
     * Wipes all of this app's data through ActivityManager. clearApplicationUserData exists from
     * API 19 (KITKAT), so older devices only log. Any exception is logged and swallowed, and the
     * caller gets no signal that nothing was cleared.
     */
    private void removeAllPermission() {
        LogManager.i(TAG, "Clear cache data. ");
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            try {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
                am.clearApplicationUserData(); // 清除所有数据
            } catch (Exception e) {
                LogManager.i(TAG, "Clear cache data failed. ");
            }
        } else {
            LogManager.i(TAG, "SDK version is too low, can not clear cache data. ");
        }
    }

    /**
     * Posted through MainExecutor so it can be called from request and database callbacks,
     * whatever thread they run on.
     */
    private void failToast() {
        MainExecutor.getInstance().execute(() -> ToastUtil.toastCenterMessage(
                getString(R.string.cancel_fail_open_permission)));
    }

    @Override
    protected void initData() {
        String versionName = VersionManger.getVersionName(this);
        // Locale.ENGLISH keeps the formatted version text the same whatever the device locale.
        mAboutVersion.setText(String.format(Locale.ENGLISH,
                getString(R.string.speedtest_version_show), versionName));
    }

    private void initNoticeContent() {
        // The whole string is both the text and the link text, so the span covers every character.
        String sectionFeaturesTitle = getResources().getString(R.string.speedtest_open_source_license);
        SpannableString spannableString = new SpannableString(sectionFeaturesTitle);
        setReminder(sectionFeaturesTitle, spannableString, sectionFeaturesTitle, new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                LogManager.d(TAG, "click Open Source");
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getNoticeUrl());
                intent.putExtra("title", "Open Source License");
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        // Transparent highlight stops a tapped link from flashing a background. LinkMovementMethod
        // is what delivers taps to the ClickableSpan.
        mSpeedNotice.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        mSpeedNotice.setMovementMethod(LinkMovementMethod.getInstance());
        mSpeedNotice.setText(spannableString);
    }

    private void initPrivacyContent() {
        String[] hyperTextList = new String[2];
        hyperTextList[0] = getResources().getString(R.string.speedtest_agreement);
        hyperTextList[1] = getResources().getString(R.string.speedtest_notice_declare);
        // Both link texts are placed into speedtest_and. setReminder finds each by indexOf, so
        // each must appear verbatim in the translated result. Only its first occurrence gets a
        // span, and a missing one is left as plain text.
        String sectionFeaturesTitle = getString(R.string.speedtest_and, hyperTextList[0], hyperTextList[1]);
        SpannableString spannableString = new SpannableString(sectionFeaturesTitle);
        setReminder(sectionFeaturesTitle, spannableString, hyperTextList[1], new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                LogManager.d(TAG, "click privacy");
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        setReminder(sectionFeaturesTitle, spannableString, hyperTextList[0], new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                LogManager.d(TAG, "click terms");
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getTermsUrl());
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        mSpeedPrivacy.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        mSpeedPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mSpeedPrivacy.setText(spannableString);
    }

    private void initAppFlingsContent() {
        // The same resource is read twice, so the link text equals the full text and all of it is
        // clickable.
        String appFlings = getResources().getString(R.string.speed_appflings);
        String sectionFeaturesTitle = getResources().getString(R.string.speed_appflings);
        SpannableString spannableString = new SpannableString(sectionFeaturesTitle);
        setReminder(sectionFeaturesTitle, spannableString, appFlings, new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                LogManager.d(TAG, "click AppFlings");
                // This is the value of Intent.ACTION_VIEW. The URI comes from check_appflings_uri
                // and opens in whichever app handles it.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(getResources().getString(R.string.check_appflings_uri)));
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        mSpeedAppFlings.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        mSpeedAppFlings.setMovementMethod(LinkMovementMethod.getInstance());
        mSpeedAppFlings.setText(spannableString);
    }

    /**
     * set foregroundColor and Texts of color, set clickable span
     *
     * @param allContent full showed texts
     * @param coloredTxt the text to be set with foreground color span
     * @param myClick set the click listener
     */
    private void setReminder(String allContent, SpannableString spannableString, String coloredTxt,
            ClickableSpan myClick) {
        // Styles and links only the first occurrence of coloredTxt; if it is absent, no span is
        // set. Example: allContent "Terms and Privacy", coloredTxt "Privacy" gives start 10 and
        // end 17, the full length.
        int startSpan = allContent.indexOf(coloredTxt);
        int endSpan = startSpan + coloredTxt.length();
        if (startSpan == -1) {
            return;
        }
        if (endSpan > allContent.length()) {
            endSpan = allContent.length();
        }
        // INCLUSIVE_INCLUSIVE would extend the span over text inserted at its edges; the string is
        // not edited after this.
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.color_5C6CF9)),
                startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The click span only responds because each caller sets LinkMovementMethod on its
        // TextView.
        spannableString.setSpan(myClick, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public void initView() {
        pageTitleView = findViewById(R.id.pageTitleView);
        mAboutVersion = findViewById(R.id.aboutus_version);
        mServiceSet = findViewById(R.id.about_us_service_set);
        mPersonalInfoList = findViewById(R.id.about_us_info_list);
        mServicePhoneNumber = findViewById(R.id.customer_service_phone_number);
        mSpeedNotice = findViewById(R.id.speed_notice);
        mSpeedPrivacy = findViewById(R.id.speed_privicy);
        mSpeedAppFlings = findViewById(R.id.speed_appflings);
        mAboutCopyRight = findViewById(R.id.aboutus_copyright);
        switchBtn = findViewById(R.id.switchBtn);
        serverPhoneNumber = findViewById(R.id.service_phone_number);
        phoneNumber = findViewById(R.id.service_phone_number_digtal);
        findViewById(R.id.block).setVisibility(View.GONE); // 先不显示
        mAboutCopyRight.setText(String.format(Locale.ENGLISH, getString(R.string.speedtest_copytight), STRING_START,
                STRING_END));
        mAboutVersion.setOnClickListener(getOnClickListener());
        mServiceSet.setOnClickListener(getOnClickListener());
        mPersonalInfoList.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getPersonalInfoListUrl());
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }
        });
        serverPhoneNumber.setText(getString(R.string.service_phone_number));
        phoneNumber.setText(CUSTOMER_SERVICE_PHONE_NUMBER);
        phoneNumber.setAlpha(PHONE_NUMBER_ALPHA);
        mServicePhoneNumber.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + CUSTOMER_SERVICE_PHONE_NUMBER);
                intent.setData(data);
                IntentUtils.safeStartActivity(AboutUsActivity.this, intent);
            }
        });
        findViewById(R.id.rlStopServiceBtn).setOnClickListener(getOnClickListener());
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        initNoticeContent();
        initPrivacyContent();
        initAppFlingsContent();
        // In trial mode the stop-service row, the personal info list and their separator lines are
        // hidden once the listeners are already set.
        if (isTrialMode()) {
            findViewById(R.id.improvement_layout_line).setVisibility(View.GONE);
            findViewById(R.id.stop_service_layout).setVisibility(View.GONE);
            findViewById(R.id.stop_service_line).setVisibility(View.GONE);
            findViewById(R.id.sdk_line).setVisibility(View.GONE);
            findViewById(R.id.about_us_info_list).setVisibility(View.GONE);
        }
    }

    private boolean isTrialMode() {
        return CacheData.getInstance().getIsTrialModeSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_service_set:
                Intent intent = new Intent(this, ServiceSetActivity.class);
                IntentUtils.safeStartActivity(this, intent);
                break;
            case R.id.rlStopServiceBtn:
                // The dialog is skipped while SingleClickUtils reports a click within its
                // interval, so rapid taps do not stack dialogs.
                if (!SingleClickUtils.isInInterval()) {
                    showStopServiceChooseDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    /**
     * Button 1 leads to stopping with cloud data kept (stopOperate(false)). Button 2 leads to a
     * second confirmation that deletes cloud data (stopOperate(true)).
     */
    private void showStopServiceChooseDialog() {
        ThreeBtnDialog.builder(this)
                .setTitle(getString(R.string.speedtest_stop_service))
                .setText(getString(R.string.speedtest_stop_service_content))
                .setCallBack(new ThreeBtnDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        showDialog();
                    }

                    @Override
                    public void onBtn2Click() {
                        showConfirmDialog();
                    }
                })
                .show();
    }

    /**
     * Extra confirmation before cloud data is deleted. Cancel only dismisses the dialog.
     */
    private void showConfirmDialog() {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.speedtest_tip))
                .setText(getString(R.string.speedtest_stop_service_content_delete_cloud_data))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_stop))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        stopOperate(true);
                    }
                })
                .build();
        commonConfirmDialog.show();
    }

    private void showDialog() {
        CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.speedtest_tip))
                .setText(getString(R.string.speedtest_stop_service_content))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_stop))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        stopOperate(false);
                    }
                });
        CommonConfirmDialog commonConfirmDialog = builder.build();
        commonConfirmDialog.show();
    }

    /**
     * Logged-in users first cancel the sign-up on the server and are wiped locally only after it
     * succeeds. Logged-out users skip the server and are wiped at once, with the tables dropped
     * first when deleting.
     */
    private void stopOperate(boolean isDeleteCloudData) {
        if (isDeleteCloudData) {
            // This runs before the login and network checks, so the traceroute key is cleared even
            // when submitIssue stops early for lack of network.
            TraceRoutePreferencesManager.getInstance().putString("traceroute_key", "");
        }
        if (AccountMessageProvider.getInstance().isLogin()) {
            submitIssue(isDeleteCloudData);
        } else {
            if (isDeleteCloudData) {
                // The drop result is ignored: app data is cleared whether or not the drop
                // succeeded, through MainExecutor.
                SQLHelperProxy.getSQLiteProxy().stopServiceDropTable(isSuccess -> MainExecutor.getInstance().execute(
                        AboutUsActivity.this::removeAllPermission));
            } else {
                removeAllPermission();
            }
        }
    }

    private void submitIssue(boolean isDeleteCloudData) {
        // With no network only a toast is shown; nothing is sent and nothing beyond the traceroute
        // key is cleared.
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(R.string.network_not_connected_hint);
            return;
        }
        PrivacySubmitIssueManager.getInstance().cancelSign(new PrivacySubmitIssueManager.PrivacyRequestCallback<SubmitIssueResponse>() {
            @Override
            public void onSuccess(SubmitIssueResponse submitIssueResponse) {
                LogManager.i(TAG, "subpost onSuccess");
                // A null response ends silently, with no toast and no data cleared.
                if (submitIssueResponse == null) {
                    return;
                }
                if (submitIssueResponse.getError() != null) {
                    LogManager.e(TAG, "subpost submitIssueResponse.getError()=" + submitIssueResponse.getError());
                    failToast();
                    return;
                }

                // Only error code "0" continues. Any other code ends here with no toast and
                // nothing cleared.
                if (submitIssueResponse.getErrorCode().equals("0")) {
                    if (isDeleteCloudData) {
                        // Order is cloud data, then local tables, then app data. If the cloud
                        // delete fails, a toast is shown and local data is kept.
                        QuitAppUtils.deleteUserData(new HttpCallBack<Object>() {
                            @Override
                            public void onFail(Throwable e) {
                                failToast();
                            }

                            @Override
                            public void onSuccess(Object response) {
                                // The drop result is ignored here too, but removeAllPermission is
                                // called directly in the drop callback, not through MainExecutor.
                                SQLHelperProxy.getSQLiteProxy().stopServiceDropTable(isSuccess -> removeAllPermission());
                            }
                        });
                    } else {
                        removeAllPermission();
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // On request failure the user gets a toast and nothing local is cleared.
                failToast();
                LogManager.d(TAG, "subpost onFail msg= " + e.getMessage());
            }
        });
    }
}
