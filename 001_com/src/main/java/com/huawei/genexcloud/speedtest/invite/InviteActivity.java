/*
 * Runs an invite-friends reward page: it loads the campaign's task state from the server, draws
 * five reward tiers with progress bars, a countdown to the campaign's end and a claim button, and
 * builds an invitation link. onCreate registers for EventBus events and sends non-Huawei devices
 * to the splash screen. initData checks privacy consent and network, then reads activityId from
 * the launching intent and fetches task info. onResume may replace activityId from a "pushscheme"
 * link and fetch again. Each task-info reply is stored in fields and rendered on the UI thread.
 * Claims and invite-code requests reuse the same spinner, and every failure ends in a dialog that
 * closes the page.
 */
package com.huawei.genexcloud.speedtest.invite;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.agconnect.applinking.AppLinking;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.application.GlobalInit;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsUtils;
import com.huawei.genexcloud.speedtest.invite.response.ClaimedRewardResponse;
import com.huawei.genexcloud.speedtest.invite.response.GetInviteCodeResponse;
import com.huawei.genexcloud.speedtest.invite.response.GetInviteTaskInfoResponse;
import com.huawei.genexcloud.speedtest.invite.view.InviteLoginDialog;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.ui.PrivacyContractActivity;
import com.huawei.genexcloud.speedtest.ui.SplashActivity;
import com.huawei.genexcloud.speedtest.ui.WebViewActivity;
import com.huawei.genexcloud.speedtest.widget.TitleView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.intent.SafeUri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields below are filled by initView or by the last task-info reply, and the render methods
 * read them from there.
 */
public class InviteActivity extends APPBaseActivity {
    private static final String TAG = "InviteActivity";

    /**
     * Activity status meaning the campaign is still running. isInvited also treats CLAIMED (1) as
     * an activity status, and any other status leaves the layout as it was.
     */
    private static final int DEFAULT_STATUS = 0;

    private static final String DEFAULT_RULES = "1:1;5:4;10:5;15:5;20:5";

    /**
     * These three values serve setCoinView as the state of one tier, and CLAIMED is also compared
     * with the activity status in isInvited.
     */
    private static final int CLAIMED = 1;

    private static final int TO_BE_CLAIMED = 2;

    private static final int UNCLAIMED = 3;

    /**
     * Flower counts of the five tiers, taken from the part after the colon in each rule. They stay
     * zero until setRewardRules parses a rules string.
     */
    private final int[] rules = new int[5];

    /**
     * Bars between tiers: pb1 fills when the second tier is reached, through pb4 for the fifth.
     */
    private ProgressBar pb1;

    private ProgressBar pb2;

    private ProgressBar pb3;

    private ProgressBar pb4;

    private RelativeLayout mLoading;

    /**
     * Labels that show each tier's flower count and its coin icon.
     */
    private TextView tv1;

    private TextView tv2;

    private TextView tv3;

    private TextView tv4;

    private TextView tv5;

    private TextView mInvitedNum;

    /**
     * Check marks, made visible only for tiers in the CLAIMED state.
     */
    private ImageView ok1;

    private ImageView ok2;

    private ImageView ok3;

    private ImageView ok4;

    private ImageView ok5;

    private RelativeLayout inviteLayout;

    private LinearLayout inviteNumLayout;

    private TextView inviteTextView;

    private ConstraintLayout tipLayout;

    private Button inviteBnt;

    private Button rewardCoin;

    private Button inviteDetail;

    private Button day;

    private Button hour;

    private Button min;

    private Button second;

    /**
     * Replaced on every task-info refresh. The old timer is cancelled first in startTimer, and the
     * last one in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private LinearLayout rewardLayout;

    /**
     * Also picks the analytics buttonType in invite(): "1" once anyone has been invited, else "0".
     */
    private int invitedUsersNum = 0;

    /**
     * Campaign end as epoch milliseconds, since startTimer subtracts System.currentTimeMillis()
     * from it.
     */
    private long expiredTime = 0L;

    private int status;

    /**
     * While this is empty or null, getInviteTaskInfo sends nothing. It is set from the launch
     * extra in initData, or from a "pushscheme" link in onResume.
     */
    private String activityId = "";

    private String inviteCode = "";

    /**
     * Loaded in WebViewActivity when the detail button is pressed. It is empty until the first
     * task-info reply.
     */
    private String detailUrl = "";

    /**
     * Held as a field so the dialog's own click lambda can cancel it after starting sign-in.
     */
    private InviteLoginDialog loginDialog;

    @Override
    public int getLayoutId() {
        return R.layout.invite_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request goes out, and unregistered in onDestroy, so onEvent can
        // refresh or close this page.
        EventBus.getDefault().register(this);
        // On non-Huawei devices the page is replaced by the splash screen.
        if (!DeviceUtil.isHuaweiMobile()) {
            Intent intent = new Intent(this, SplashActivity.class);
            IntentUtils.safeStartActivity(this, intent);
            finish();
        }
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.invite_titleView);
        titleView.setTitleCallBack(this::finish);
        inviteDetail = findViewById(R.id.invite_detail);
        day = findViewById(R.id.invite_day);
        hour = findViewById(R.id.invite_hour);
        min = findViewById(R.id.invite_min);
        second = findViewById(R.id.invite_second);
        pb1 = findViewById(R.id.invite_pb1);
        pb2 = findViewById(R.id.invite_pb2);
        pb3 = findViewById(R.id.invite_pb3);
        pb4 = findViewById(R.id.invite_pb4);
        tv1 = findViewById(R.id.invite_tv_flower1);
        tv2 = findViewById(R.id.invite_tv_flower2);
        tv3 = findViewById(R.id.invite_tv_flower3);
        tv4 = findViewById(R.id.invite_tv_flower4);
        tv5 = findViewById(R.id.invite_tv_flower5);
        ok1 = findViewById(R.id.invite_ok1);
        ok2 = findViewById(R.id.invite_ok2);
        ok3 = findViewById(R.id.invite_ok3);
        ok4 = findViewById(R.id.invite_ok4);
        ok5 = findViewById(R.id.invite_ok5);
        mInvitedNum = findViewById(R.id.invite_tv_invited_num);
        rewardCoin = findViewById(R.id.invite_reward_bt);
        inviteLayout = findViewById(R.id.invite_rl);
        inviteTextView = findViewById(R.id.invite_tv);
        inviteBnt = findViewById(R.id.invite_bt);
        rewardLayout = findViewById(R.id.invite_reward_layout);
        inviteNumLayout = findViewById(R.id.invite_num_rl);
        tipLayout = findViewById(R.id.invite_tip_layout);
        mLoading = findViewById(R.id.invite_loading);
        // Both buttons share the base class listener, and onClick tells them apart by view id.
        inviteBnt.setOnClickListener(getOnClickListener());
        inviteDetail.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        // Without privacy consent nothing is loaded; the dialog either closes the page or opens
        // the privacy contract.
        if (!PrivacyCacheData.getInstance().isPrivateAgree()) {
            processTrialDialog();
            return;
        }
        // The error dialog's only button finishes the activity, so the page closes without a
        // network.
        if (NetUtil.isNoNetwork()) {
            showErrorDialog(getString(R.string.net_error_content));
            return;
        }
        // The order matters. The SDK starts only after consent. activityId must be read before
        // getInviteTaskInfo, which returns early while it is empty.
        initSdk();
        getIntentData();
        getInviteTaskInfo();
    }

    /**
     * Delivered on the main thread, so the handlers may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        // Type 1 reloads the task state. Type 2 sends the user to the splash screen with a
        // not-logged-in toast. Other types, including the 21 this page posts after a claim, are
        // ignored here.
        if (eventBusEvent.getType() == 1) {
            getInviteTaskInfo();
        } else if (eventBusEvent.getType() == 2) {
            Intent intent = new Intent(this, SplashActivity.class);
            IntentUtils.safeStartActivity(this, intent);
            ToastUtil.showToastShort(R.string.not_login);
            finish();
        }
    }

    /**
     * Called only from initData, after the consent check has passed.
     */
    private void initSdk() {
        GlobalInit.getInstance().initWithPrivacySync();
        GlobalInit.getInstance().initWithPrivacyAsync();
    }

    /**
     * Switches the invite card between "nobody invited yet", "continue inviting" and the ended
     * state. The ended state greys out and disables the invite button and shows the tip layout.
     */
    private void isInvited(int invitedNum) {
        if (status == DEFAULT_STATUS) {
            if (invitedNum > 0) {
                inviteNumLayout.setVisibility(View.VISIBLE);
                inviteTextView.setVisibility(View.GONE);
                inviteLayout.setBackgroundResource(R.drawable.invite_ed);
                inviteBnt.setText(getString(R.string.inviting_download_continue));
                rewardLayout.setVisibility(View.VISIBLE);
            } else {
                inviteNumLayout.setVisibility(View.GONE);
                inviteTextView.setVisibility(View.VISIBLE);
                inviteLayout.setBackgroundResource(R.drawable.invite_ing);
                inviteBnt.setText(getString(R.string.inviting_download));
                rewardLayout.setVisibility(View.GONE);
            }
        } else if (status == CLAIMED) {
            inviteNumLayout.setVisibility(View.VISIBLE);
            inviteTextView.setVisibility(View.GONE);
            inviteLayout.setBackgroundResource(R.drawable.invite_ed);
            inviteBnt.setText(getString(R.string.invite_stop));
            inviteBnt.setBackgroundResource(R.color.invite_btn_bg);
            inviteBnt.setEnabled(false);
            rewardLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setInvitedNum(String invitedNum) {
        mInvitedNum.setText(invitedNum);
    }

    /**
     * Sets the claim button's text to a plural string for the count. The click listener is rebuilt
     * on each refresh, so it always uses the latest count.
     */
    private void setClaimedAble(int claimedAble) {
        String claimedAbleStr = getResources().getQuantityString(R.plurals.claimed_able, claimedAble, claimedAble);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(claimedAbleStr);
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        // The count is bolded only where it appears as plain digits in the plural text; otherwise
        // indexOf gives -1 and no span is set. For example, with 3 and the text "Claim 3", the span
        // covers just the "3".
        int fromIndex = claimedAbleStr.indexOf(String.valueOf(claimedAble));
        if (fromIndex >= 0) {
            spannableStringBuilder.setSpan(boldStyle, fromIndex, fromIndex + String.valueOf(claimedAble).length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        rewardCoin.setText(spannableStringBuilder);
        rewardCoin.setOnClickListener(
                v -> {
                    InviteHiAnalyticsUtils.defaultEvent(
                            InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_REWARD_BUTTON);
                    // A zero count only shows a toast, and no request is sent.
                    if (claimedAble == 0) {
                        ToastUtil.toastCenterMessage(getString(R.string.claim_0));
                    } else {
                        rewardCoinRequest(claimedAble);
                    }
                }
        );
    }

    /**
     * Each ';' entry has the form "threshold:flowers", and only the part after the first colon is
     * kept. For "10:5" the index is 3, so cutString cuts from there, and the parsed 5 goes into
     * the tier slot matching the entry's position.
     */
    private void setRewardRules(String rewardRules) {
        // An empty or null rules string keeps the earlier values, which are all zeros before the
        // first parse.
        if (TextUtils.isEmpty(rewardRules)) {
            return;
        }
        // The array is not cleared, so a shorter rules string leaves earlier values in the later
        // slots.
        String[] sourceRules = rewardRules.split(";");
        for (int i = 0; i < sourceRules.length; i++) {
            int index = sourceRules[i].indexOf(":") + 1;
            String flower = StringUtil.cutString(sourceRules[i], index);
            // stringToInteger is given 0 as the fallback for text it cannot parse.
            rules[i] = StringUtil.stringToInteger(flower, 0);
        }
    }

    /**
     * Walks the tiers in order and spends the claimed count first, then the unclaimed count. Only
     * the first tier that neither covers gets a partial bar. Example: rules {1,4,5,5,5}, claimed 1
     * and unclaimed 7. Tier 1 is claimed, leaving 0. Tier 2 is to be claimed, leaving 3. Tier 3
     * gets 3*100/5 = 60 percent. Tiers 4 and 5 are unclaimed with no progress set.
     */
    private void setRewardValue(float claimed, float unClaimed) {
        boolean tag = true;
        TextView[] flowers = new TextView[] {tv1, tv2, tv3, tv4, tv5};
        ImageView[] oks = new ImageView[] {ok1, ok2, ok3, ok4, ok5};
        // The first tier has no progress bar in the layout, so a detached one stands in for it.
        ProgressBar[] pbs = new ProgressBar[] {new ProgressBar(this), pb1, pb2, pb3, pb4};
        for (int i = 0; i < rules.length; i++) {
            flowers[i].setText(String.valueOf(rules[i]));
            if (claimed >= rules[i]) {
                pbs[i].setProgress(100);
                claimed = claimed - rules[i];
                setCoinView(flowers[i], oks[i], CLAIMED);
            } else if (unClaimed >= rules[i]) {
                pbs[i].setProgress(100);
                unClaimed = unClaimed - rules[i];
                setCoinView(flowers[i], oks[i], TO_BE_CLAIMED);
            } else {
                setCoinView(flowers[i], oks[i], UNCLAIMED);
                if (tag) {
                    // Only the leftover unclaimed count feeds the partial bar, truncated to an
                    // int. Any claimed remainder is not counted here.
                    pbs[i].setProgress(((int) unClaimed) * 100 / rules[i]);
                    tag = false;
                }
            }
        }
    }

    /**
     * Styles one tier label and its check mark for one of the three tier states. Any other value
     * changes nothing.
     */
    private void setCoinView(TextView tv, ImageView ok, int status) {
        Drawable draw;
        switch (status) {
            case CLAIMED:
                ok.setVisibility(View.VISIBLE);
                // Claimed tiers are also dimmed, unlike tiers that are only ready to claim.
                tv.setAlpha(0.4f);
                tv.setTextColor(ResUtil.getSkinColor(R.color.invite__ed));
                draw = ResUtil.getSkinDrawable(this, R.drawable.invite_flower_coin);
                if (draw != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set first or the icon would have no size.
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, draw, null);
                }
                break;
            case TO_BE_CLAIMED:
                tv.setTextColor(ResUtil.getSkinColor(R.color.invite__ed));
                draw = ResUtil.getSkinDrawable(this, R.drawable.invite_flower_coin);
                if (draw != null) {
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, draw, null);
                }
                break;
            case UNCLAIMED:
                tv.setTextColor(ResUtil.getSkinColor(R.color.invite__un));
                draw = ResUtil.getSkinDrawable(this, R.drawable.invite_get_notyet);
                if (draw != null) {
                    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, draw, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invite_bt) {
            invite();
        } else if (v.getId() == R.id.invite_detail) {
            LogManager.d(TAG, "go to WebViewActivity detailUrl = " + detailUrl);
            Intent intent = new Intent(this, WebViewActivity.class);
            // WebViewActivity reads the URL, the caller tag and the title from these extras.
            intent.putExtra("loadurl", detailUrl);
            intent.putExtra("jumpfrom", TAG);
            intent.putExtra("title", getString(R.string.activity_detail));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops further ticks from writing to the countdown buttons after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the invite-button click event with its buttonType parameter.
     */
    private void hiAnalyticsClick(String buttonType) {
        Map<String, String> map = new HashMap<>(0);
        map.put("buttonType", buttonType);
        InviteHiAnalyticsUtils.speedEvent(
                InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_INVITE_BUTTON, map);
    }

    /**
     * Asks the server to claim the rewards for activityId using the account token. The count
     * passed in is not put into the request.
     */
    private void rewardCoinRequest(float rewardCoin) {
        showProgress();
        String grsSpeedTestUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl()
                + "/promotion/v1/invitation-rewards/claim";
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(grsSpeedTestUrl);
        builder.body("activityId", activityId);
        builder.tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(),
                new HttpCallBack<ClaimedRewardResponse>() {
            @Override
            public void onSuccess(ClaimedRewardResponse response) {
                // On success this posts event 21 and re-fetches task info. That second request's
                // callbacks hide the spinner and redraw the tiers, so the spinner is not dismissed
                // here.
                runOnUiThread(
                        () -> {
                            EventBus.getDefault().post(new EventBusEvent(21));
                            ToastUtil.showToastShort(getString(R.string.claim_succeed));
                            getInviteTaskInfo();
                        }
                );
            }

            // The error dialog that follows closes the page when confirmed.
            @Override
            public void onFail(Throwable throwable) {
                dismissProgress();
                dealWithException(throwable);
            }
        }, ClaimedRewardResponse.class);
    }

    /**
     * A logged-in user goes straight to fetching the invite code. Others get a dialog whose button
     * starts sign-in with request code 0.
     */
    public void invite() {
        hiAnalyticsClick(invitedUsersNum > 0 ? "1" : "0");
        if (isLogin()) {
            getInviteCodeAndShare();
        } else {
            loginDialog = new InviteLoginDialog(this, (View v) -> {
                LoginUtil.signIn(this, 0);
                loginDialog.cancel();
            });
            loginDialog.show();
        }
    }

    private void getInviteTaskInfo() {
        // If either condition fails the page keeps its layout defaults and no spinner is shown.
        if (TextUtils.isEmpty(activityId) || !isLogin()) {
            return;
        }
        showProgress();
        String grsSpeedTestUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl()
                + "/promotion/v1/invitation-tasks/get";
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(grsSpeedTestUrl);
        builder.body("activityId", activityId);
        builder.tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(),
                new HttpCallBack<GetInviteTaskInfoResponse>() {
            @Override
            public void onSuccess(GetInviteTaskInfoResponse response) {
                dismissProgress();
                // Fields are copied here and the views are only changed inside runOnUiThread,
                // which shows this callback may run off the main thread.
                invitedUsersNum = response.getInvitedUsersNum();
                float claimedReward = response.getClaimedReward();
                float unclaimedReward = response.getUnclaimedReward();
                status = response.getStatus();
                expiredTime = response.getExpiredTime();
                detailUrl = response.getDetailUrl();
                String rewardRules = response.getRewardRules();
                runOnUiThread(
                        () -> {
                            startTimer(expiredTime);
                            // Must run before setRewardValue, which reads the rules array this
                            // fills.
                            setRewardRules(rewardRules);
                            isInvited(invitedUsersNum);
                            // The server's unclaimed reward is truncated to an int, so 2.7 becomes
                            // a count of 2.
                            setClaimedAble((int) unclaimedReward);
                            setInvitedNum(String.valueOf(invitedUsersNum));
                            // The progress split is derived from the invited count rather than the
                            // server's unclaimed value. For 7 invited and 3 claimed, tiers get
                            // claimed 3 and unclaimed 4.
                            setRewardValue(claimedReward, invitedUsersNum - claimedReward);
                        }
                );
            }

            @Override
            public void onFail(Throwable throwable) {
                dismissProgress();
                dealWithException(throwable);
            }
        }, GetInviteTaskInfoResponse.class);
    }

    private boolean isLogin() {
        return AccountMessageProvider.getInstance().isLogin();
    }

    /**
     * Shows the not-connected toast as a side effect of returning false.
     */
    private boolean isNetworkAvailable() {
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return false;
        }
        return true;
    }

    /**
     * With no network it only shows the toast: the buttons stay enabled, no spinner appears, and
     * the caller still goes on to send its request.
     */
    public void showProgress() {
        if (!isNetworkAvailable()) {
            return;
        }
        inviteBnt.setEnabled(false);
        inviteDetail.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Runs through MainExecutor, the executor the callbacks also use for their view work, so any
     * network callback can call it. The null check covers calls made before initView has found the
     * views.
     */
    public void dismissProgress() {
        MainExecutor.getInstance().execute(
                () -> {
                    if (mLoading != null) {
                        inviteBnt.setEnabled(true);
                        inviteDetail.setEnabled(true);
                        mLoading.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Gets this user's invitation code for activityId. A null reply only hides the spinner and
     * changes nothing else.
     */
    public void getInviteCodeAndShare() {
        showProgress();
        String grsSpeedTestUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl()
                + "/promotion/v1/invitation-codes/get";
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(grsSpeedTestUrl);
        builder.body("activityId", activityId);
        builder.tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(),
                new HttpCallBack<GetInviteCodeResponse>() {
            @Override
            public void onSuccess(GetInviteCodeResponse responseEntity) {
                dismissProgress();
                if (responseEntity == null) {
                    return;
                }
                inviteCode = responseEntity.getInvitationCode();
                MainExecutor.getInstance().execute(
                        () -> createAppShortLinkAndShare2Wx(inviteCode)
                );
            }

            @Override
            public void onFail(Throwable throwable) {
                dismissProgress();
                dealWithException(throwable);
            }
        }, GetInviteCodeResponse.class);
    }

    /**
     * Builds the deep link as the deep_link resource followed by "invitationCode=" and the code.
     * It then asks AppLinking for a short link with a preview, under the domain_uri_prefix prefix.
     */
    public void createAppShortLinkAndShare2Wx(String inviteCode) {
        showProgress();
        String deepLink = StringUtil.getStringRes(R.string.deep_link)
                + "invitationCode="
                + inviteCode;
        Uri linkUrl = Uri.parse(deepLink);
        AppLinking.AndroidLinkInfo androidLinkInfo = new AppLinking.AndroidLinkInfo.Builder()
                .setAndroidDeepLink(linkUrl.toString()).build();
        AppLinking.Builder builder = new AppLinking.Builder()
                .setIsShowPreview(true)
                .setUriPrefix(StringUtil.getStringRes(R.string.domain_uri_prefix))
                .setDeepLink(linkUrl)
                .setAndroidLinkInfo(androidLinkInfo);
        builder.buildShortAppLinking(ShortAppLinking.LENGTH.SHORT)
                .addOnSuccessListener(shortAppLinking -> {
                    // On success the short URL is only logged and the spinner hidden.
                    LogManager.d(TAG, "ShortAppLinking：" + shortAppLinking.getShortUrl().toString());
                    dismissProgress();
                })
                .addOnFailureListener(exception -> {
                    LogManager.e(TAG, "buildShortAppLinking failure :" + exception.toString());
                    dismissProgress();
                    ToastUtil.showToastShort(getString(R.string.net_error_content));
                });
    }

    /**
     * The first button closes the page. The second opens the privacy contract, unless one is
     * already in the activity stack, and leaves this page open underneath.
     */
    private void processTrialDialog() {
        new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.open_all_services))
                .setText(getString(R.string.all_services_tips))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.open_services))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        finish();
                    }

                    @Override
                    public void onBtn2Click() {
                        if (!SpeedActivityManager.isExistActivityInStack(PrivacyContractActivity.class,
                                InviteActivity.this)) {
                            Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(InviteActivity.this, false,
                                    true);
                            IntentUtils.safeStartActivity(InviteActivity.this, intent);
                        }
                    }
                }).build().show();
    }

    /**
     * Server error codes are looked up in InviteStatusCode's map, and the first match shows its
     * message. A non-PetalException, a missing error body or an unknown code all fall through to
     * the generic network-error text.
     */
    private void dealWithException(Throwable throwable) {
        if (throwable instanceof PetalException) {
            PetalException petalException = (PetalException) throwable;
            if (petalException.getErrorBody() != null) {
                String errorCode = petalException.getErrorBody().getCode();
                for (Map.Entry<String, Integer> entry : InviteStatusCode.getErrorCodeMap().entrySet()) {
                    String key = entry.getKey();
                    int stringRes = entry.getValue();
                    // Comparing from the map key keeps a null errorCode from throwing, since it
                    // then just fails to match.
                    if (key.equals(errorCode)) {
                        MainExecutor.getInstance().execute(
                                () -> showErrorDialog(ResUtil.getString(stringRes))
                        );
                        return;
                    }
                }
            }
        }
        MainExecutor.getInstance().execute(
                () -> showErrorDialog(ResUtil.getString(R.string.net_error_content))
        );
    }

    /**
     * Has one button that cannot be dismissed by tapping outside, and confirming it finishes the
     * activity. The second callback is empty because no second button text is set.
     */
    private void showErrorDialog(String title) {
        new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.net_error_title))
                .setText(title)
                .setBtn1Text(getString(R.string.speedtest_confirm))
                .setOutsideCancelable(false)
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        finish();
                    }

                    @Override
                    public void onBtn2Click() {
                    }
                }).build().show();
    }

    /**
     * Counts down from now to expiredTime and ticks once a second. If that time has already
     * passed, CountDownTimer goes straight to the empty onFinish, and the buttons keep their
     * previous text.
     */
    private void startTimer(long mExpiredTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(mExpiredTime - System.currentTimeMillis(), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into days and remainders. For 93,784,000 ms: ss =
                // 93784, mm = 1563, hh = 26, dd = 1, giving 1 day, 2 h, 3 min and 4 s.
                long ss = millisUntilFinished / 1000;
                long mm = ss / 60;
                long hh = mm / 60;
                long dd = hh / 24;
                long m = mm % 60;
                long s = ss % 60;
                long h = hh % 24;
                day.setText(String.valueOf(dd));
                hour.setText(String.valueOf(h));
                min.setText(String.valueOf(m));
                second.setText(String.valueOf(s));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    private void getIntentData() {
        // Can be null when the extra is absent. getInviteTaskInfo's isEmpty check covers that
        // case.
        activityId = new SafeIntent(getIntent()).getStringExtra("activityId");
    }

    /**
     * Runs on every onResume. A "pushscheme" link, once privacy is agreed, replaces activityId
     * with its query value and fetches again. Its optional "from" value is set on both analytics
     * managers before the jump-in event is sent.
     */
    private void getIntentSchema(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Uri uri = intent.getData();
            if (uri == null) {
                LogManager.e(TAG, "getData uri null");
                return;
            }
            String scheme = uri.getScheme();
            if ("pushscheme".equals(scheme) && PrivacyCacheData.getInstance().isPrivateAgree()) {
                activityId = SafeUri.getQueryParameter(uri, "activityId");
                getInviteTaskInfo();
                String from = SafeUri.getQueryParameter(uri, "from");
                LogManager.d(TAG, "activityId = " + activityId + ",from=" + from);
                if (!TextUtils.isEmpty(from)) {
                    HiAnalyticsManager.getInstance().setFrom(from);
                    com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager.getInstance().setFrom(from);
                    startEvent();
                }
            }
        } catch (NumberFormatException e) {
            LogManager.e(TAG, "getData NumberFormatException");
        } catch (Exception e) {
            LogManager.e(TAG, "getData Exception");
        }
    }

    /**
     * Sends the jump-in analytics event only when privacy consent is on record.
     */
    private void startEvent() {
        if (PrivacyCacheData.getInstance().isPrivateAgree()) {
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.JUMP_IN_TESTONAPP);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would still return the first intent, and onResume would miss a
        // newer link.
        setIntent(intent);
    }

    /**
     * Reports a page-exposure event with fixed page fields: status 1 is sent from onResume and 2
     * from onPause.
     */
    private void exposureOnEvent(int status) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0219");
        map.put("pagename", "invitation_page");
        map.put("activity", "");
        map.put("step", "");
        map.put("lastpage", "minepage");
        HiAnalyticsManager.getInstance().speedPageEvent("invitation_page", map, status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntentSchema(getIntent());
        exposureOnEvent(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }
}
