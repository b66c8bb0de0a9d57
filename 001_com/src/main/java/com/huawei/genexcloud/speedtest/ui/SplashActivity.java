/*
 * Launch screen that sets the theme before super.onCreate, closes at once when the repack check
 * returns true, and otherwise styles its two text lines and decides where to go. Without trial
 * mode and without privacy consent it opens the privacy contract. Otherwise it runs the
 * privacy-dependent init and either goes straight to the main screen (trial mode) or reads an app
 * link once to choose between the invitation screen, the welcome guide and the main screen. Delays
 * are measured from startUptime so the splash stays up for about one second in total. onDestroy
 * clears and nulls the handler, which jumpSpeedMain checks before posting.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.guide.WelcomeGuideActivity;
import com.huawei.genexcloud.speedtest.guide.constant.GuideConstant;
import com.huawei.genexcloud.speedtest.invite.InvitationSuccessActivity;
import com.huawei.genexcloud.speedtest.invite.InviteData;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ScreenMatcher;
import com.huawei.hms.network.speedtest.common.ui.utils.StatusBarUtils;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.detect.SecurityDetect;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Set;

/**
 * 闪屏页面
 *
 */
public class SplashActivity extends APPBaseActivity {
    public static final String READ_PRIVACY = "read_privacy";

    /**
     * 86,400,000 milliseconds, which is 24 hours.
     */
    public static final int ONE_DAY_INT = 86400000;

    public static final float DIP_WIDTH_ICON = 22;   // 插入图片宽度，单位dp
    public static final float DIP_HEIGHT_ICON = 12;  // 插入图片高度，单位dp

    private static final String TAG = "SplashActivity";

    private static final long REMAIN_TIME_MILLI = 1000L;

    private static final long SPEED_DELAY_ONE_MILLIS = 0x1L;

    /**
     * Created during activity construction, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Set in onCreate from uptimeMillis; every jump delay subtracts the time already spent since
     * then.
     */
    private long startUptime = 0;

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // Returning here skips all view setup and routing.
        if (isRepack()) {
            LogManager.d(TAG, "Check repack result is true ! ");
            finish();
            return;
        }
        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        runOnUiThread(() -> {
            textView.setTextColor(ResUtil.getSkinColor(SplashActivity.this, R.color.white));
            textView2.setTextColor(ResUtil.getSkinColor(SplashActivity.this, R.color.white_80));
            setIcon(textView2);
            initAndJump();
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AccessNetworkManager.getInstance().setAccessNetwork(false);
        startUptime = SystemClock.uptimeMillis();
        // setTheme must come before super.onCreate so the window is built with the chosen splash
        // style.
        if (UiTheme.QUIET_WHITE.getName().equals(CacheData.getInstance().getTheme())) {
            setTheme(R.style.splash_light);
            StatusBarUtils.setStatusBarText(this, true);
        } else {
            setTheme(R.style.splash_dark);
            StatusBarUtils.setStatusBarText(this, false);
        }
        super.onCreate(savedInstanceState);
    }

    private boolean isRepack() {
        return SecurityDetect.irpj();
    }

    private void initAndJump() {
        ScreenMatcher.cancelScreenMatch(this);
        boolean isTrialSupport = CacheData.getInstance().getIsTrialModeSupport();
        // Delay example: if 300 ms have passed since onCreate, the delay is max(0, 1000 - 300) =
        // 700 ms; if 1200 ms have passed, it is 0 and the jump runs at once.
        if (!isTrialSupport && !isAuth()) {
            long startTime = SystemClock.uptimeMillis();
            mHandler.postDelayed(() -> {
                Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(this, true, true);
                IntentUtils.safeStartActivity(this, intent);
                finish();
            }, Math.max(0L, REMAIN_TIME_MILLI - (startTime - startUptime)));
        } else {
            // Privacy-dependent init runs only on this branch, that is, after consent or in trial
            // mode.
            GlobalInit.getInstance().initWithPrivacySync();
            GlobalInit.getInstance().initWithPrivacyAsync();
            if (!isTrialSupport) {
                // No delay is added here; jumpSpeedMain applies the remaining wait just before
                // opening the main screen.
                mHandler.post(this::jump);
            } else {
                long startTime = SystemClock.uptimeMillis();
                mHandler.postDelayed(() -> {
                    // Trial mode opens the main screen without reading an app link, showing the
                    // guide or forwarding the intent data.
                    Intent intent = new Intent(this, SpeedMainActivity.class);
                    IntentUtils.safeStartActivity(this, intent);
                    finish();
                }, Math.max(0L, REMAIN_TIME_MILLI - (startTime - startUptime)));
            }
        }
    }

    private boolean isAuth() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Consent counts if the launch intent carries read_privacy=true or the stored agreement is
        // set.
        return safeIntent.getBooleanExtra(READ_PRIVACY, false) || PrivacyCacheData.getInstance().isPrivateAgree();
    }

    private void jump() {
        if (InviteData.getIsReadAppLink()) {
            jumpSpeedMain();
        } else {
            readAppLink();
        }
    }

    private void jumpSpeedMain() {
        // The handler is null after onDestroy, so an app-link callback that arrives late does
        // nothing.
        if (mHandler == null) {
            return;
        }
        // The guide opens at once, without the minimum splash delay.
        if (GuideConstant.shouldShowGuide()) {
            goToWelcomeActivity();
        } else {
            long startTime = SystemClock.uptimeMillis();
            mHandler.postDelayed(this::goToMainActivity, Math.max(0L, REMAIN_TIME_MILLI - (startTime - startUptime)));
        }
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, SpeedMainActivity.class);
        // Forwards the launch intent's data URI so the main screen can handle it.
        intent.setData(getIntent().getData());
        IntentUtils.safeStartActivity(this, intent);
        finish();
    }

    private void goToWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeGuideActivity.class);
        IntentUtils.safeStartActivity(this, intent);
        finish();
    }

    private void readAppLink() {
        // The flag is set before the asynchronous request, so jump skips the app-link read
        // whenever this flag is already set.
        InviteData.setIsReadAppLink(true);
        LogManager.i(TAG, "readAppLink");
        AGConnectAppLinking.getInstance().getAppLinking(this).addOnSuccessListener(resolvedLinkData -> {
            Uri deepLink = null;
            if (resolvedLinkData != null) {
                deepLink = resolvedLinkData.getDeepLink();
            }
            if (deepLink != null) {
                String lastPathSegment = deepLink.getLastPathSegment();
                try {
                    // Only a deep link whose last path segment is "invite" is considered; for
                    // example, a query "?a=&b=XYZ" skips a and yields XYZ as the code.
                    if ("invite".equals(lastPathSegment)) {
                        Set<String> queryParameterNames = deepLink.getQueryParameterNames();
                        // 拿到所有的query后的参数，取第一个非空的参数值作为邀请码
                        for (String queryParameterName : queryParameterNames) {
                            String inviteCode = deepLink.getQueryParameter(queryParameterName);
                            if (!TextUtils.isEmpty(inviteCode)) {
                                LogManager.d(TAG, "inviteCode:" + inviteCode);
                                // Both analytics managers are tagged with the "invite" source
                                // before the invitation screen opens.
                                HiAnalyticsManager.getInstance().setFrom("invite");
                                com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager.getInstance().setFrom("invite");
                                Intent intent = new Intent(this, InvitationSuccessActivity.class);
                                intent.putExtra("invitationCode", inviteCode);
                                IntentUtils.safeStartActivity(this, intent);
                                finish();
                                return;
                            }
                        }
                    }
                } catch (UnsupportedOperationException unsupportedOperationException) {
                    LogManager.e(TAG, "readAppLink catch a UnsupportedOperationException");
                }
            }
            // Reached when there is no link, the link is not an invite, or no query value is
            // non-empty.
            jumpSpeedMain();
        }).addOnFailureListener(e -> {
            // A failed app-link lookup still continues to the normal route, so the splash never
            // stays open.
            LogManager.e(TAG, "getAppLinking:onFailure" + e.getMessage());
            jumpSpeedMain();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending delayed jumps so none starts an activity after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setIcon(TextView tv) {
        // 在tv完成布局后再插入图标
        tv.post(() -> {
            // 把文字加入到span中
            SpannableString textSpannable = new SpannableString(tv.getText() + "  ");
            Drawable drawable = getDrawable(R.drawable.icon_ipv6);
            // 定义插入图片的bounds范围
            drawable.setBounds(0, 0,
                    DisplayUtil.dip2px(ContextHolder.getContext(), DIP_WIDTH_ICON),
                    DisplayUtil.dip2px(ContextHolder.getContext(), DIP_HEIGHT_ICON));
            // 图片替换文字末尾的空格，按基线对齐
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span covers only the final character; for example, "IPv6" becomes "IPv6  " with
            // length 6, so the span runs from 5 to 6.
            textSpannable.setSpan(span, textSpannable.length() - 1, textSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 将带图标的文字设置回tv
            tv.setText(textSpannable);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_splash;
    }
}
