/*
 * Builds the account and settings page: an account header, a list of setting entries (history,
 * speed unit, theme, update check, help, about) and a reward section that is shown only when an
 * invitation-activity query returns items. initView binds the views and hides entries by build
 * variant, OS level, non-Huawei device and trial mode. init loads account data only when a user is
 * logged in. Later account changes arrive as EventBus events (registered in onViewCreated,
 * unregistered in onDestroy), which refresh or reset the header and query the activities again.
 * Page exposure analytics send an enter event (1) and a leave event (2), and the isShow and
 * isOnResume flags keep each enter paired with at most one leave.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.genexcloud.speedtest.BuildVariant;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.dialog.UnitDialogBtnCallBack;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsUtils;
import com.huawei.genexcloud.speedtest.invite.response.ActivityInfosResponse;
import com.huawei.genexcloud.speedtest.invite.view.InviteLoginDialog;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.mine.skin.SwitchThemeActivity;
import com.huawei.genexcloud.speedtest.ui.AboutUsActivity;
import com.huawei.genexcloud.speedtest.ui.HistoryRecordActivity;
import com.huawei.genexcloud.speedtest.update.ApkHwUpdateHelper;
import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.genexcloud.speedtest.util.FeedbackInnerInitCallback;
import com.huawei.genexcloud.speedtest.view.harmonyui.MineFragmentItemView;
import com.huawei.genexcloud.speedtest.view.harmonyui.SingleSelectDialog;
import com.huawei.hms.framework.support.DeviceInfoUtil;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwoverscrolllayout.widget.HwOverScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";

    /**
     * Request code for SwitchThemeActivity; onActivityResult checks it to refresh the theme label.
     */
    private static final int REQUEST_CODE_GO_SWITCH_PAGE = 100;

    /**
     * Value saved under "Type" in the FAQ SDK before the help page opens.
     */
    private static final String FAQ_UPLOAD_NO_LOGIN = "2";

    private ExecutorService executorService = Executors.newFixedThreadPool(2);

    private TextView mAccountName;

    private ImageView mAccountIcon;

    private InviteLoginDialog loginDialog;

    private RecyclerView inviteRecyclerView;

    private ConstraintLayout rewardLayout;

    private HwOverScrollLayout hwOverscroll;

    private RelativeLayout mLoading;

    /**
     * True between onShow and onHide; onResume sends an enter event only while this is set, and
     * type-31 events send a leave event only while this is set.
     */
    private boolean isShow;

    /**
     * True while an enter exposure event (1) has been sent without its leave event (2); each send
     * of one event flips it, so leaves are never sent twice in a row.
     */
    private boolean isOnResume;

    private LinearLayout llMine;

    /**
     * Last filtered activity list. filterActInfoList reads the old value to carry flags over, so
     * it must run before this field is reassigned.
     */
    private List<ActivityInfosResponse.ActInfo> mActInfoList;

    private MineFragmentItemView itemSpeedUnit, itemCheckUpdate, itemAboutUs, itemHelp,
            itemHistory, itemThemeSwitch;

    /**
     * Kept as a field so that onDestroy can drop the reference to the dialog callback.
     */
    private UnitDialogBtnCallBack dialogBtnCallBack;

    private View accountLoginFixed;

    @Override
    protected void init(Bundle savedInstanceState) {
        // When no user is logged in nothing is loaded here; a later event of type 1 or 4 calls
        // initData through onEvent.
        if (!AccountMessageProvider.getInstance().isLogin()) {
            LogManager.d(TAG, "userId isEmpty");
        } else {
            LogManager.d(TAG, "userId isfull");
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        accountLoginFixed = findViewById(R.id.account_login_fixed);
        llMine = findViewById(R.id.ll_mine);
        hwOverscroll = findViewById(R.id.hwOverscroll);
        mAccountName = findViewById(R.id.account_name);
        mAccountIcon = findViewById(R.id.account_image);
        mLoading = findViewById(R.id.loading_relate);
        inviteRecyclerView = findViewById(R.id.invite_rv);
        rewardLayout = findViewById(R.id.reward_layout);

        itemHistory = findViewById(R.id.ll_history);
        itemSpeedUnit = findViewById(R.id.ll_speed_unit);
        itemThemeSwitch = findViewById(R.id.ll_theme_switch);
        itemCheckUpdate = findViewById(R.id.ll_checkupdate);
        itemHelp = findViewById(R.id.ll_help);
        itemAboutUs = findViewById(R.id.ll_aboutus);
        itemThemeSwitch.setLineBelowVisibale(false);
        itemAboutUs.setLineBelowVisibale(false);

        String chooseUnit = CacheData.getInstance().getChooseUnit();
        boolean hasShowThemeBadge = CacheData.getInstance().hasShowThemeBadge();
        // An empty cached unit shows "Mbps" as the label, but showDialog still passes the raw
        // cached value, which may be empty.
        itemSpeedUnit.setRightContent(TextUtils.isEmpty(chooseUnit) ? "Mbps" : chooseUnit);
        setThemeName();

        /**
         * 海外版本隐藏我的界面"帮助与反馈"入口
         */
        if (BuildVariant.isAbroadEdition()) {
            itemHelp.setVisibility(View.GONE);
        }

        // Android 10 以上版本才开放主题切换
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            itemThemeSwitch.setVisibility(View.GONE);
        }else {
            // The badge stays hidden once goSwitchThemePage has stored the flag, so it shows only
            // until the theme page is first opened.
            itemThemeSwitch.hideBadge(hasShowThemeBadge);
            itemThemeSwitch.setOnClickListener(this);
        }

        // These views use the listener from getOnClickListener() instead of this, yet onClick
        // below still has cases for their ids.
        mLoading.setOnClickListener(getOnClickListener());
        mLoading.setVisibility(View.GONE);
        accountLoginFixed.setVisibility(View.GONE);
        mAccountIcon.setOnClickListener(getOnClickListener());
        itemHistory.setOnClickListener(this);
        itemSpeedUnit.setOnClickListener(this);
        itemCheckUpdate.setOnClickListener(getOnClickListener());
        itemHelp.setOnClickListener(this);
        itemAboutUs.setOnClickListener(this);

        mAccountName.setOnClickListener(getOnClickListener());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        inviteRecyclerView.setLayoutManager(mLayoutManager);
        // Runs before the trial-mode check; on Huawei devices it replaces the help listener set
        // above, and trial mode then hides further entries.
        initNoHuaweiDeviceLayout();
        if (isTrialMode()) {
            initTrailModeLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: the label is refreshed from the cached theme whenever the
        // theme page returns.
        if (requestCode == REQUEST_CODE_GO_SWITCH_PAGE) {
            setThemeName();
        }
    }

    private boolean isTrialMode() {
        return CacheData.getInstance().getIsTrialModeSupport();
    }

    private boolean checkDevice() {
        if (!DeviceUtil.isHuaweiMobile()) {
            LogManager.w(TAG, "must be huawei manufacturer.");
            return false;
        }
        int feature = DeviceInfoUtil.getDeviceFeature(getActivity());
        LogManager.i(TAG, "deviceFeature: " + feature);
        // 0: phone, 1: pad
        if (feature != 0 && feature != 1) {
            LogManager.w(TAG, "must be phone or pad.");
            return false;
        }
        return true;
    }

    private void initNoHuaweiDeviceLayout() {
        // On non-Huawei devices help and rewards are hidden and llMine is forced visible; on
        // Huawei devices only the help listener changes.
        if (!DeviceUtil.isHuaweiMobile()) {
            llMine.setVisibility(View.VISIBLE);
            itemHelp.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
        } else {
            itemHelp.setOnClickListener(getOnClickListener());
        }
    }

    private void initTrailModeLayout() {
        itemHistory.setVisibility(View.GONE);
        itemSpeedUnit.setVisibility(View.GONE);
        itemThemeSwitch.setVisibility(View.GONE);
        itemHelp.setVisibility(View.GONE);
    }

    private void getActivityInfo() {
        // No query for non-Huawei devices, trial mode or the abroad edition, so the reward layout
        // keeps whatever visibility initView left.
        if (!DeviceUtil.isHuaweiMobile() || isTrialMode() || BuildVariant.isAbroadEdition()) {
            return;
        }
        // POST with no body to the GRS speed-test base URL plus the query path; the response is
        // parsed as ActivityInfosResponse.
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl()
                + "/promotion/v1/invitation-activities/query";
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(), new HttpCallBack<ActivityInfosResponse>() {
            @Override
            public void onSuccess(ActivityInfosResponse response) {
                LogManager.d(TAG, "getActivityInfo onSuccess");
                // The previous list is still in the field while filterActInfoList runs, which is
                // what makes the red-dot and completed carry-over work.
                mActInfoList = filterActInfoList(response);
                Activity mActivity = getActivity();
                // If the fragment has no activity any more, the list is still stored, but the
                // visibility is not changed.
                if (mActivity != null) {
                    mActivity.runOnUiThread(() -> {
                        // Example: a response with 7 activities keeps 5 and shows the reward
                        // layout; a null list becomes empty and hides it.
                        if (mActInfoList != null && mActInfoList.size() > 0) {
                            rewardLayout.setVisibility(View.VISIBLE);
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the error is only logged; the reward layout and mActInfoList stay
                // unchanged.
                LogManager.d(TAG, "getActivityInfo onFail");
            }
        }, ActivityInfosResponse.class);
    }

    private void hiAnalyticsBannerClick(ActivityInfosResponse.ActInfo actInfo) {
        Map<String, String> param = new HashMap<>(0);
        param.put("appOrder", String.valueOf(actInfo.getBannerIndex()));
        param.put("relatedName", actInfo.getName());
        param.put("relatedId", actInfo.getActivityId());
        InviteHiAnalyticsUtils.speedEvent(InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_BANNER_ITEM,
                param);
    }

    @Override
    public void onClick(View v) {
        // The ids handled here include views wired through getOnClickListener() in initView and
        // initNoHuaweiDeviceLayout, not only those using this.
        switch (v.getId()) {
            case R.id.ll_history:
                HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HISTORICAL_RECORDS);
                Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
                IntentUtils.safeStartActivity(getContext(), intent);
                break;
            case R.id.ll_speed_unit:
                HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_MEASUREMENT_UNIT);
                showDialog();
                break;
            case R.id.ll_theme_switch:
                goSwitchThemePage();
                break;
            case R.id.ll_help:
                HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_FEEDBACK);
                myHelpClick();
                break;
            case R.id.ll_aboutus:
                FragmentActivity mActivity = getActivity();
                if (mActivity != null) {
                    Intent aboutUsIntent = new Intent(mActivity, AboutUsActivity.class);
                    IntentUtils.safeStartActivity(getContext(), aboutUsIntent);
                }
                break;
            case R.id.ll_checkupdate:
                // Reuses the mActivity variable declared in the ll_aboutus case, since all cases
                // share one switch scope.
                mActivity = getActivity();
                if (mActivity != null) {
                    // Huawei devices use the Huawei update check; other devices use the app's own
                    // update check.
                    if (DeviceUtil.isHuaweiMobile()) {
                        ApkHwUpdateHelper.checkAppUpdate(mActivity, true);
                    } else {
                        ApkHwUpdateHelper.checkOtherMobileSelfUpdate(mActivity, true);
                    }
                }
                break;
            case R.id.account_name:
                // In trial mode, event 39 is posted and the method returns before any analytics
                // event is recorded.
                if (isTrialMode()) {
                    EventBus.getDefault().post(new EventBusEvent(39));
                    return;
                }
                HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_LOGIN_ACCOUNT);
                // Sign-in starts only when the stored "uid" is empty; a logged-in user's click
                // only writes a log line.
                if (TextUtils.isEmpty(AccountMessageProvider.getInstance().getAccountData("uid"))) {
                    checkNetworkAndSignIn();
                } else {
                    LogManager.i(TAG, "already signed in");
                }
                break;
            case R.id.account_image:
                if (isTrialMode()) {
                    EventBus.getDefault().post(new EventBusEvent(39));
                    return;
                }
                onAccountImageClick();
                break;
            default:
                break;
        }
    }

    private void onAccountImageClick() {
        // The head-click event is always recorded. Logged-in users go to the account settings
        // screen through an intent action, while others also record a login-click event and start
        // sign-in.
        HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_HEAD);
        if (AccountMessageProvider.getInstance().isLogin()) {
            Intent intent = new Intent("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            SafeIntent safeIntent = new SafeIntent(intent);
            IntentUtils.safeStartActivity(getContext(), safeIntent);
        } else {
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_LOGIN_ACCOUNT);
            checkNetworkAndSignIn();
        }
    }

    private void checkNetworkAndSignIn() {
        // With no network a short toast replaces the sign-in attempt; sign-in uses the application
        // context from ContextHolder.
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(ContextHolder.getContext().getString(R.string.network_not_connected_hint));
        } else {
            LoginUtil.signIn(ContextHolder.getContext(), 0);
        }
    }

    private void goSwitchThemePage() {
        // The flag is saved before the launch so that initView keeps the badge hidden later; the
        // result comes back in onActivityResult.
        CacheData.getInstance().setShowThemeBadge(true);
        itemThemeSwitch.hideBadge(true);
        Intent intent = new Intent(getContext(), SwitchThemeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_GO_SWITCH_PAGE);
    }

    private void analyticsEvent(Object userInfo, String cache) {
        if (userInfo instanceof Integer) {
            loginEvent(HiAnalyticsEventConstant.JUMP_OUT_ACCOUNT, cache);
        } else {
            loginEvent(HiAnalyticsEventConstant.JUMP_OUT_ACCOUNT, cache);
        }
    }

    /**
     * Sends event with a "loginType" parameter; onEvent passes "1" for event types 1 and 4 and "2"
     * for type 2.
     */
    private void loginEvent(HiAnalyticsEventConstant event, String type) {
        Map<String, String> param = new HashMap<>(0);
        param.put("loginType", type);
        HiAnalyticsManager.getInstance().speedEvent(event, param);
    }

    public void cancelOverScroll() {
        // The null check lets this run before initView has bound the layout; it stops any drag and
        // scrolls back to the top.
        if (hwOverscroll != null) {
            hwOverscroll.cancelDragAndDrop();
            hwOverscroll.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onViewCreated; the executor is shut down and nulled so it
        // is released only once.
        EventBus.getDefault().unregister(this);
        if (dialogBtnCallBack != null) {
            dialogBtnCallBack = null;
        }
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdown();
            }
            executorService = null;
        }
    }

    private void showDialog() {
        String chooseUnit = CacheData.getInstance().getChooseUnit();
        // A new callback bound to itemSpeedUnit is made each time the dialog opens; the dialog
        // preselects the cached unit.
        dialogBtnCallBack = new UnitDialogBtnCallBack(itemSpeedUnit);
        SingleSelectDialog.builder(getContext()).
                setTitle(getString(R.string.speedtest_unit)).
                setBtn1Text(getString(R.string.speedtest_cancel)).
                setBtn2Text(getString(R.string.speedtest_confirm)).
                setSelectedUnit(chooseUnit).
                setCallBack(dialogBtnCallBack).
                show();
    }

    private void initData() {
        LogManager.i(TAG, "initData()");
        // The header is filled first, then the FAQ token is refreshed and the activities are
        // queried.
        setViewContent();
        initLogin();
    }

    private void initLogin() {
        FeedBackUtils.updateAccessToken();
        // The token refresh runs even when logged out; the activity query runs only for a
        // logged-in user.
        if (AccountMessageProvider.getInstance().isLogin()) {
            getActivityInfo();
        }
    }

    /**
     * Keeps at most five activities and carries over the red dot and completed state of the previous list.
     */
    private List<ActivityInfosResponse.ActInfo> filterActInfoList(ActivityInfosResponse response) {
        // A null list gives an empty list, which becomes mActInfoList and so leaves no flags for
        // the next carry-over.
        List<ActivityInfosResponse.ActInfo> tmpList = response.getActInfoList();
        if (tmpList == null) {
            return new ArrayList<>();
        }
        List<ActivityInfosResponse.ActInfo> actInfoList = new ArrayList<>();
        for (int i = 0; i < tmpList.size() && i < 5; i++) {
            actInfoList.add(tmpList.get(i));
        }
        if (mActInfoList != null && mActInfoList.size() > 0) {
            // Flags are matched by position, not by activity id. Example: old list 3, new list 7
            // gives 5 kept items, where items 0 to 2 take the old flags and items 3 and 4 keep the
            // response values; the items are the response's own objects, changed in place.
            for (int i = 0; i < actInfoList.size() && i < mActInfoList.size(); i++) {
                actInfoList.get(i).setShowRedDot(mActInfoList.get(i).isShowRedDot());
                actInfoList.get(i).setCompleted(mActInfoList.get(i).isCompleted());
            }
        }
        return actInfoList;
    }

    private void myHelpClick() {
        // Does nothing on non-Huawei devices. "Type" is saved before the activity check, so it is
        // stored even when the method returns early.
        if (DeviceUtil.isHuaweiMobile()) {
            SdkFaqManager.getSdk().saveSdk("Type", FAQ_UPLOAD_NO_LOGIN);
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Network type -1 opens the FAQ page without checking feedback init. Otherwise: init
            // result 0 refreshes the token and opens it, a not-yet-started init begins with a
            // callback, and an init already running shows a failure toast.
            if (NetUtil.getNetworkType() != -1) {
                if (FeedBackUtils.getInitResult() == 0) {
                    FeedBackUtils.updateAccessToken();
                    SdkFaqManager.getManager().goToFaqCateActivity(activity);
                } else if (!FeedBackUtils.isInitializing()) {
                    FeedBackUtils.initFeedBack(new FeedbackInnerInitCallback(activity));
                } else {
                    ToastUtil.showToastShort(getResources().getString(R.string.feed_back_open_failed));
                }
            } else {
                SdkFaqManager.getManager().goToFaqCateActivity(activity);
            }
        }
    }

    /**
     * 重置账号信息
     */
    private void resetInfo() {
        LogManager.i(TAG, "resetInfo()");
        // Called for event type 3; setViewContent cannot undo a logged-in header because it skips
        // empty values.
        mAccountName.setText(getString(R.string.login_huawei));
        mAccountIcon.setImageResource(ResUtil.getSkinResId(R.drawable.icon_default_head));
    }

    private void setViewContent() {
        LogManager.i(TAG, "setViewContent");
        // Account data is read before the context check; a null context leaves both the icon and
        // the name untouched.
        String userIcon = AccountMessageProvider.getInstance().getAccountData("user_photo");
        String userName = AccountMessageProvider.getInstance().getAccountData("user_name");
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The photo is loaded with Glide only when the URL is non-empty, so the current icon stays
        // otherwise.
        if (!TextUtils.isEmpty(userIcon) && userIcon.length() > 0) {
            Glide.with(context)
                    .load(userIcon)
                    .into(mAccountIcon);
        }
        if (!TextUtils.isEmpty(userName)) {
            mAccountName.setText(userName);
        } else {
            LogManager.i(TAG, "userName empty");
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        // A leave event is sent only if an enter event is still open; this blocks a second leave
        // after onPause already sent one.
        isShow = false;
        if (isOnResume) {
            exposureOnEvent(2);
            isOnResume = false;
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        isShow = true;
        // The enter event is sent without checking isOnResume, then the flag is set so onPause or
        // onHide sends the matching leave.
        exposureOnEvent(1);
        isOnResume = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each show or hide resets any overscroll so the page reopens at the top.
        cancelOverScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: onShow sends 1, onPause sends 2, then onResume sees isShow true and isOnResume
        // false and sends 1 again.
        if (isShow && !isOnResume) {
            exposureOnEvent(1);
            isOnResume = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOnResume) {
            exposureOnEvent(2);
            isOnResume = false;
        }
    }

    private void exposureOnEvent(int filedId) {
        // Fixed page id "0104" and name "mine_page"; filedId selects enter (1) or leave (2).
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("pageid", "0104");
        data.put("pagename", "mine_page");
        data.put("activity", "");
        data.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("mine_page", data, filedId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        if (event.getType() == 1
                || event.getType() == 4) {
            initData();
            analyticsEvent(event.getData(), "1");
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } else if (event.getType() == 3) {
            resetInfo();
        } else if (event.getType() == 2) {
            analyticsEvent(event.getData(), "2");
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } else if (event.getType() == 16) {
            setViewContent();
            getActivityInfo();
        } else if (event.getType() == 21) {
            getActivityInfo();
        } else if (event.getType() == 31 && isShow && isOnResume) {
            exposureOnEvent(2);
            isOnResume = false;
        } else if (event.getType() == 7) {
            if (AccountMessageProvider.getInstance().isLogin()) {
                getActivityInfo();
            }
        }
    }

    public void showHuaweiLoginDialog(FragmentActivity activity) {
        // The lambda reads the loginDialog field when clicked, after it was assigned below; each
        // call replaces the previous dialog in the field.
        loginDialog = new InviteLoginDialog(activity, v -> {
            InviteHiAnalyticsUtils.defaultEvent(InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_LOGIN_HUAWEIACCOUNT_BUTTON);
            LoginUtil.signIn(getContext(), 0);
            loginDialog.cancel();
        });
        loginDialog.show();
    }

    private void setThemeName() {
        // Skipped before initView binds the item or once the fragment is detached, because
        // getString needs resources.
        if (itemThemeSwitch != null && !isDetached()) {
            String themeCache = CacheData.getInstance().getTheme();
            // Only the name of QUIET_WHITE gives the light label; any other cached value,
            // including null, gives the dark label.
            if (UiTheme.QUIET_WHITE.getName().equals(themeCache)) {
                itemThemeSwitch.setRightContent(getString(R.string.theme_name_light));
            } else {
                itemThemeSwitch.setRightContent(getString(R.string.theme_name_dark));
            }
        }

    }
}
