/*
 * Shows the privacy agreement at launch or when switching to full service, and routes the user on
 * once they agree or decline. initView reads the launch flags and builds the agreement text, with
 * two bold, clickable keywords that open the privacy and terms pages in WebViewActivity. Agreeing
 * marks the agreement in PrivacyCacheData, runs the global init, and, when login is enabled, first
 * submits the signing request and waits for it. The next screen depends on that request and on the
 * mIsFromSplash and isFromSpeed flags. Declining clears the agreement and opens
 * DisagreePrivacyActivity.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.WelcomeGuideActivity;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.privacy.response.SubmitIssueResponse;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class PrivacyContractActivity extends APPBaseActivity {

    public static final String FROM_SPLASH = "from_splash";

    public static final String TRIAL_MODE_SUPPORT = "trial_mode_support";

    public static final String FROM_SPEED = "from_speed";

    private static final String TAG = "PrivacyContractActivity";

    /**
     * Set by getDataFromIntent. When true, agreeing without login returns to SplashActivity
     * instead of the main screens.
     */
    private boolean mIsFromSplash;

    private boolean isTrialModeSupport;

    /**
     * Read only from the FROM_SPEED extra. When true and mIsFromSplash is false, agreeing without
     * login opens no next screen and this activity just finishes.
     */
    private boolean isFromSpeed;

    private TextView mPrivacyContent;

    /**
     * getDataFromIntent reads the first flag back as mIsFromSplash and trialModeSupport as
     * isTrialModeSupport. FROM_SPEED is not set here, so it reads as false for intents built by
     * this method.
     */
    public static Intent getIntentToPrivacyContractActivity(Context mContext, boolean isFromSpeed,
        boolean trialModeSupport) {
        Intent intent = new Intent(mContext, PrivacyContractActivity.class);
        intent.putExtra(FROM_SPLASH, isFromSpeed);
        intent.putExtra(TRIAL_MODE_SUPPORT, trialModeSupport);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        mPrivacyContent = (TextView) findViewById(R.id.privacy_content);
        HwButton positiveButton = (HwButton) findViewById(R.id.privacy_positive_button);
        HwButton negativeButton = (HwButton) findViewById(R.id.privacy_negative_button);
        positiveButton.setOnClickListener(getOnClickListener());
        negativeButton.setOnClickListener(getOnClickListener());

        // Flags must be read before the user can tap agree, because processDataAfterAgree branches
        // on them.
        getDataFromIntent(new SafeIntent(getIntent()));
        initPrivacyContent();

    }

    /**
     * Back does not return to an earlier screen. It records the close-service cache state and
     * exits the app.
     */
    @Override
    public void onBackPressed() {
        QuitAppUtils.setCacheOnCloseService(false, true, false);
        QuitAppUtils.quitAppExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privacy_positive_button:
                LogManager.i(TAG, "agree issue and privacy.");

                // Agreeing leaves trial mode for good, so the flag is cleared before init work
                // starts.
                CacheData.getInstance().setIsTrialModeSupport(false);

                // 全量模式下隐私协议同意后初始化
                GlobalInit.getInstance().initWithPrivacySync();
                GlobalInit.getInstance().initWithPrivacyAsync();

                // With login enabled, navigation waits for the signing result, and afterAgree
                // always opens the guide or main screen. That path does not consult mIsFromSplash
                // or isFromSpeed.
                if (AccountMessageProvider.getInstance().loginEnabled()) {
                    PrivacySubmitIssueManager.getInstance().submitIssue(true,
                        new PrivacySubmitIssueManager.PrivacyRequestCallback<SubmitIssueResponse>() {
                            @Override
                            public void onSuccess(SubmitIssueResponse submitIssueResponse) {
                                afterAgree(true);
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                afterAgree(false);
                            }
                        });
                } else {
                    processDataAfterAgree();
                }

                break;
            case R.id.privacy_negative_button:
                onCancelClick();
                break;
            default:
                break;
        }
    }

    /**
     * When an existing instance is reused, only the flags are refreshed. The agreement text built
     * in initView is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDataFromIntent(new SafeIntent(intent));
    }

    /**
     * Records agreement, opens the next screen and closes this one. isSuccess tells agreePrivacy
     * whether the earlier submission went through.
     */
    private void afterAgree(boolean isSuccess) {
        agreePrivacy(isSuccess);
        jumpSpeedMain();
        finish();

    }

    /**
     * The agreement is stored in every case. A logged-in user whose submission failed, or was
     * never made, gets one more fire-and-forget submitIssue with no callback. Logged-out users
     * submit nothing.
     */
    private void agreePrivacy(boolean isSuccess) {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        boolean loginState = AccountMessageProvider.getInstance().isLogin();

        if (!loginState) {
            return;
        }

        if (!isSuccess) {
            PrivacySubmitIssueManager.getInstance().submitIssue(true, null);
        }
    }

    /**
     * Missing extras default to false, so a bare launch behaves as neither from splash nor from
     * speed.
     */
    private void getDataFromIntent(SafeIntent intent) {
        mIsFromSplash = intent.getBooleanExtra(FROM_SPLASH, false);
        isTrialModeSupport = intent.getBooleanExtra(TRIAL_MODE_SUPPORT, false);
        isFromSpeed = intent.getBooleanExtra(FROM_SPEED, false);
    }

    /**
     * The format string receives the privacy keyword first and the terms keyword second. Each
     * keyword is then found in the formatted text and styled, and the network label is bolded as
     * well.
     */
    private void initPrivacyContent() {
        String[] mKeyWords = new String[] {
            getString(R.string.speedtest_agreement), getString(R.string.speedtest_notice_declare_bo_inside),
        };
        String mContentText =
            getString(R.string.userprivacy_content_children, mKeyWords[1], mKeyWords[0]);

        SpannableString spannableString = new SpannableString(mContentText);
        setBoldSpan(mContentText, spannableString, getString(R.string.network));
        setBoldSpan(mContentText, spannableString, mKeyWords[1]);
        setReminder(mContentText, spannableString, mKeyWords[1], new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyContractActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                IntentUtils.safeStartActivity(PrivacyContractActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 设置下划线(false表示没有下划线、true表示有下划线)
                ds.setUnderlineText(false);
            }
        });
        setBoldSpan(mContentText, spannableString, mKeyWords[0]);
        setReminder(mContentText, spannableString, mKeyWords[0], new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyContractActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getTermsUrl());
                IntentUtils.safeStartActivity(PrivacyContractActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 设置下划线(false表示没有下划线、true表示有下划线)
                ds.setUnderlineText(false);
            }
        });
        // LinkMovementMethod is what dispatches taps to the ClickableSpans. The transparent
        // highlight hides the selection tint on the tapped range.
        mPrivacyContent.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        mPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyContent.setText(spannableString);
    }

    /**
     * GuideConstant decides whether the welcome guide still has to be shown before the main speed
     * screen.
     */
    private void jumpSpeedMain() {
        Intent intent;

        if (GuideConstant.shouldShowGuide()) {
            intent = new Intent(this, WelcomeGuideActivity.class);
        } else {
            intent = new Intent(this, SpeedMainActivity.class);
        }

        IntentUtils.safeStartActivity(this, intent);
    }

    /**
     * Stores disagreement before leaving, so later reads of PrivacyCacheData see the refusal.
     */
    private void onCancelClick() {
        PrivacyCacheData.getInstance().setPrivateAgree(false);
        IntentUtils.safeStartActivity(this, new Intent(this, DisagreePrivacyActivity.class));
        finish();
    }

    /**
     * Used when login is disabled. It stores agreement and enables network access. Then it returns
     * to SplashActivity with read_privacy when mIsFromSplash is set, or goes to the guide or main
     * screen when isFromSpeed is false. Otherwise it opens no screen.
     */
    private void processDataAfterAgree() {
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        if (mIsFromSplash) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("read_privacy", true);
            IntentUtils.safeStartActivity(this, intent);
        } else if (!isFromSpeed) {
            jumpSpeedMain();
        }
        // Passing false makes a logged-in user submit the signing request here, since no
        // submission was made earlier on this path.
        agreePrivacy(false);
        finish();
    }

    /**
     * indexOf marks only the first occurrence. For example, with text "Read Terms now" and keyword
     * "Terms", the start is 5 and the end is 10. A keyword that is absent returns early with no
     * span.
     */
    private void setBoldSpan(String inlayStringValue, SpannableString spanString, String inlayString) {
        int keyWordStart = inlayStringValue.indexOf(inlayString);
        int keyWordEnd = keyWordStart + inlayString.length();
        if (keyWordStart == -1) {
            return;
        }
        if (keyWordStart > inlayStringValue.length()) { // 如果字符串不存在则赋默认值
            keyWordStart = inlayStringValue.length();
        }
        spanString.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.white)), keyWordStart, keyWordEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), keyWordStart, keyWordEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Same lookup as setBoldSpan, but the end is clamped to the text length. It adds the accent
     * color, bold style and the click handler over the same range.
     */
    private void setReminder(String inlayStringValue, SpannableString spanString, String inlayString,
        ClickableSpan clickableSpan) {
        int keyWordStart = inlayStringValue.indexOf(inlayString);
        int keyWordEnd = keyWordStart + inlayString.length();
        if (keyWordStart == -1) {
            return;
        }
        if (keyWordEnd > inlayStringValue.length()) { // 如果字符串不存在则赋默认值
            keyWordEnd = inlayStringValue.length();
        }
        spanString.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.color_5C6CF9)), keyWordStart,
            keyWordEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), keyWordStart, keyWordEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(clickableSpan, keyWordStart, keyWordEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
