package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.privacy.utils.IssueUrlUtil;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Offers agree, exit or trial mode; both back paths return to PrivacyContractActivity.
 */
public class DisagreePrivacyActivity extends APPBaseActivity {
    private TextView tvTip;

    private HwButton btnAgree;
    private HwButton btnExit;
    private HwButton btnTrialMode;
    private ImageView ivBack;
    private TextView tvPrivacy;

    /**
     * Colors white and bolds length characters from start; a start of -1 (not found) sets no span.
     * The end is clamped to the text length: length 20, start 15, span length 10 gives end 20.
     */
    private void setBoldSpan(int start, int length, SpannableString spannableString) {
        int textEnd = Math.min(spannableString.length(), start + length);
        if (start == -1) {
            return;
        }
        // A start past the end moves to the last character: length 20, start 25 spans 19..20.
        if (start > spannableString.length()) {
            start = spannableString.length() - 1;
        }
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getSkinColor(R.color.white)), start, textEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, start, textEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void setTipText() {
        String sectionFeaturesTitle = getString(R.string.trial_mode_description);
        String networkText = getString(R.string.network);
        SpannableString spannableString = new SpannableString(sectionFeaturesTitle);
        // If the network word is not found in the translated description, indexOf gives -1 and
        // nothing is bolded.
        int networkStart = sectionFeaturesTitle.indexOf(networkText);
        int networkLength = networkText.length();
        setBoldSpan(networkStart, networkLength, spannableString);
        tvTip.setText(spannableString);
    }

    private void processTipsText() {
        String[] hyperTextList = new String[2];
        hyperTextList[0] = getResources().getString(R.string.speedtest_agreement);
        hyperTextList[1] = getResources().getString(R.string.speedtest_notice_declare_bo_inside);
        // Both link texts are placed into privacy_note and must appear verbatim in it for their
        // spans to be set.
        String sectionFeaturesTitle = getString(R.string.privacy_note, hyperTextList[0], hyperTextList[1]);
        SpannableString spannableString = new SpannableString(sectionFeaturesTitle);
        setReminder(sectionFeaturesTitle, spannableString, hyperTextList[0], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(DisagreePrivacyActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getTermsUrl());
                IntentUtils.safeStartActivity(DisagreePrivacyActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });

        setReminder(sectionFeaturesTitle, spannableString, hyperTextList[1], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(DisagreePrivacyActivity.this, WebViewActivity.class);
                intent.putExtra("loadurl", IssueUrlUtil.getPrivacyUrl());
                IntentUtils.safeStartActivity(DisagreePrivacyActivity.this, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        tvPrivacy.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(spannableString);
    }

    /**
     * set foreground ColorSpan and Texts of color, set clickable
     * textView text
     * span
     *
     * @param coloredTxt the text to be set with foreground color span
     * @param myClick set the click listener
     */
    private void setReminder(String allContent, SpannableString spannableString, String coloredTxt,
            ClickableSpan myClick) {
        // which keyword need to be highlighted
        int startSpan = allContent.indexOf(coloredTxt);
        int endSpan = startSpan + coloredTxt.length();
        if (startSpan == -1) {
            return;
        }
        if (endSpan > allContent.length()) {
            endSpan = allContent.length();
        }

        // color keyword
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5C6CF9")), startSpan, endSpan,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // normal style keyword
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        // Unlike the About screen, link text keeps normal weight and is marked only by color.
        spannableString.setSpan(styleSpan, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // click keyword
        spannableString.setSpan(myClick, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        btnAgree = findViewById(R.id.btn_agree);
        btnExit = findViewById(R.id.btn_exit);
        btnTrialMode = findViewById(R.id.btn_trial_mode);
        tvTip = findViewById(R.id.tv_tips);
        tvPrivacy = findViewById(R.id.tv_tips_two);
        ivBack.setOnClickListener(getOnClickListener());
        btnAgree.setOnClickListener(getOnClickListener());
        btnExit.setOnClickListener(getOnClickListener());
        btnTrialMode.setOnClickListener(getOnClickListener());
        setTipText();
        processTipsText();
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disagree_privacy;
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the back icon and returns to the privacy contract instead of
        // just finishing.
        toPrivacy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            toPrivacy();
        } else if (view.getId() == R.id.btn_agree) {
            // All three flags are written before SplashActivity starts, with read_privacy true.
            CacheData.getInstance().setIsTrialModeSupport(false);
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            PrivacyCacheData.getInstance().setPrivateAgree(true);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("read_privacy", true);
            IntentUtils.safeStartActivity(this, intent);
            finish();
        } else if (view.getId() == R.id.btn_exit) {
            // The activity finishes before the app-wide quit.
            finish();
            QuitAppUtils.quitAppExit();
        } else if (view.getId() == R.id.btn_trial_mode) {
            // Logged-in users have close-service state cached and are signed out before entering
            // trial mode. This branch does not finish the activity.
            CacheData.getInstance().setIsTrialModeSupport(true);
            if (AccountMessageProvider.getInstance().isLogin()) {
                QuitAppUtils.setCacheOnCloseService(true, false, true);
                LoginUtil.signOutWithoutToast();
            }
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("read_privacy", false);
            IntentUtils.safeStartActivity(this, intent);
        }
    }

    private void toPrivacy() {
        Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(this, false, true);
        IntentUtils.safeStartActivity(this, intent);
        // The incoming page has no animation (0); page_left_in plays as the exit animation.
        overridePendingTransition(0, R.anim.page_left_in);
        finish();
    }
}
