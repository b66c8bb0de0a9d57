/*
 * Runs a screen that starts, watches and stops a cellular acceleration session and shows how much
 * it improved the link. A start click passes login, network, debounce and coupon-quota checks.
 * startAcc then pings three times on a worker thread to get a baseline and caches it. It asks the
 * wrapper to stop any running acceleration through a StopBeforeStartCallback, and doStartAcc
 * starts acceleration, reads the remaining duration and consumes a coupon. While the countdown
 * runs, a Timer pings every 10 seconds and the main thread shows the new delay and jitter against
 * the baseline, or against the highest recent samples when there is none. CacheData holds the end
 * time, the baseline JSON and a forced-stop flag, so a reopened page can resume the countdown;
 * callbacks move to the main thread through MainExecutor and return early once the activity is
 * destroyed.
 */
package com.huawei.genexcloud.speedtest.wlac.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.util.FixedLengthQueue;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.view.harmonyui.CelluerAccStatusUi;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.genexcloud.speedtest.wlac.WLACManagerWrapper;
import com.huawei.genexcloud.speedtest.wlac.beans.CelluarNetState;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;
import com.huawei.genexcloud.speedtest.wlac.dialog.WirelessAccelerationBottomSheetDialog;
import com.huawei.genexcloud.speedtest.wlac.http.AccelerateManager;
import com.huawei.genexcloud.speedtest.wlac.http.PromotionManager;
import com.huawei.genexcloud.speedtest.wlac.http.response.AccelerateOrder;
import com.huawei.genexcloud.speedtest.wlac.http.response.BaseResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryAppTasksResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryOrderQuotaResponse;
import com.huawei.genexcloud.speedtest.wlac.widget.CelluarAccStartButton;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.http.ServerManagerImpl;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.ping.PingManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蜂窝加速界面
 */
public class CelluarSpeedUpActivity extends APPBaseActivity {
    private static final String TAG = "CelluarSpeedUpActivity";

    public static final double DOUBLE_1000 = 1000d;
    /**
     * Turns durations reported in seconds into milliseconds, for example 1800 s into 1,800,000 ms,
     * and is also the 1000 ms timeout used when reading signal strength.
     */
    public static final long MULTIPLISER_1000L = 1000L;
    /**
     * Shown in the coupon count when the initial quota query fails.
     */
    private static final String NONE_STRING = "- -";
    /**
     * Smallest stability-improvement ratio getPercent shows as is; a smaller ratio is replaced by
     * getVariation(0.5), which lands between 0.5 and 0.7495, so the page then shows 50% to 74%.
     */
    private static final float JITTE_INCREASE_MINLINE = 0.5f;

    /**
     * Band limits for getDelayPercentByRange: a raw decrease of 15 or more is shown unchanged,
     * [10,15) shows 14, [0,10) shows 13, [-10,0) shows 12, [-30,-10) shows 11 and anything lower
     * shows 10.
     */
    private static final int DELEY_DECREASE_RANGE1 = 10;
    private static final int DELEY_DECREASE_RANGE2 = 0;
    private static final int DELEY_DECREASE_RANGE3 = -10;
    private static final int DELEY_DECREASE_RANGE4 = -30;
    private static final int DELEY_DECREASE_MIDDLELINE = 15;

    /**
     * 加速刷新指标时间间隔为10秒
     */
    private static final long PERIOD_10 = 10000;

    /**
     * Substitute percentages chosen by getDelayPercentByRange, so a shown delay decrease is never
     * under 10%.
     */
    public static final int PERCENT_10 = 10;
    public static final int PERCENT_11 = 11;
    public static final int PERCENT_12 = 12;
    public static final int PERCENT_13 = 13;
    public static final int PERCENT_14 = 14;
    /**
     * Baseline pings with packet loss at or above this percentage are left out of the average.
     */
    public static final int MAX_LOSS_PERCENT = 99;
    /**
     * Modulus for the current time in getVariation; the remainder 0..499 divided by 1000 gives a
     * multiplier from 1.0 to 1.499.
     */
    public static final int MOD_INT = 500;
    /**
     * Capacity of both sample queues; updateIndexeValues stops offering once a queue holds this
     * many, so each keeps only its first three readings.
     */
    public static final int QUEUE_LENGTH = 3;

    /**
     * Main content, hidden by changePageLayout in the loading and fail states.
     */
    View scrollView;

    /**
     * The four indicator widgets switched between waiting and ongoing by setIndexesWaiting and
     * filled by updateIndexeValues.
     */
    CelluerAccStatusUi netWorkCondition;
    CelluerAccStatusUi netWorkDelay;
    CelluerAccStatusUi netWorkDelayDecrease;
    CelluerAccStatusUi netStabilityIncrease;
    CelluarAccStartButton accStartBtn;
    TextView freeCouponCount;
    TextView tvTips;
    /**
     * Shown coupon count; set from each quota response and lowered by one locally after a coupon
     * is consumed, without a new query.
     */
    int avaiableQuotaCount = 0;

    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    WirelessAccelerationBottomSheetDialog wirelessAccelerationBottomSheetDialog;

    HwTextView tvMoreCoupons;
    // 手动停加速按钮
    View stopAccBtn;

    /**
     * 刷新指标任务
     */
    private TimerTask updateIndexTask;

    /**
     * Ping target, fetched lazily by pingForIndex or replaced by a best-server event on the bus,
     * then reused for every ping.
     */
    private SpeedTestServer speedTestServer;

    /**
     * Baseline from before the start, or restored from the CacheData JSON on reopen; null when
     * every baseline ping failed, which makes updateIndexeValues compare against the queue maxima.
     */
    private CelluarNetState originalIndex;

    /**
     * Filled by getOriginalIndex on a worker thread and cleared at the start of each call.
     */
    CopyOnWriteArrayList<SpeedResult.PingResult> originPingList = new CopyOnWriteArrayList<>();

    /**
     * Hold the first three ping readings of a session; used only when originalIndex is null, as
     * the reference values for the delay and jitter improvements.
     */
    FixedLengthQueue<Float> delayQueue = new FixedLengthQueue<>(QUEUE_LENGTH);
    FixedLengthQueue<Float> jitterQueue = new FixedLengthQueue<>(QUEUE_LENGTH);

    /**
     * 页面加载，刷新指标任务
     */
    private Timer updateTimer = new Timer();

    // 底部弹出额外的layout
    View additionLayout;

    // 底部弹出额外的layout加载进度条
    HwProgressBar hwProgressBar;

    // 初始化失败提示布局
    View initFailLayout;

    /**
     * Order id from the consume-coupon response, sent with the server-side stop request; it keeps
     * its old value, or 0, when no order has arrived.
     */
    long currentOrderId;

    /**
     * States for changePageLayout: normal shows content, loading shows the progress overlay, fail
     * shows the retry layout.
     */
    private static final int PAGE_STATE_NORMAL = 0;
    private static final int PAGE_STATE_LOADING = 1;
    private static final int PAGE_STATE_FAIL = 2;

    /**
     * Set around the ping inside the timer task; a run that finds it true returns at once and
     * skips that refresh.
     */
    boolean isBadTraffic = false;

    /**
     * 选择的优惠券id列表
     */
    List<Long> selectedCouponIdList = new ArrayList<>();

    /**
     * A fresh UUID on each start click, or restored from the cached baseline, added to the
     * analytics events so that click, failure and success of one attempt can be matched.
     */
    private String accelerateId;

    /**
     * Request code for UseRecordActivity; onActivityResult only reads a coupon id for this code.
     */
    private static final int REQUEST_CODE_TO_COUPON = 10007;

    // 当前加速状态
    int currentStatus = 0;

    /**
     * Cleared on each start click and set again by hiAnalyticsAccSuccess, so the success event is
     * sent at most once per click; it starts true, so a session resumed on reopen reports no
     * success event.
     */
    boolean isReported = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launch carrying the isAutoLogin extra triggers the privacy check.
        checkPrivacyAfterAutoLogin();
    }

    /**
     * 自动登录回来的检查是否没有隐私，没有则弹出协议弹窗
     * 只有免登录跳转到该页面的isAutoLogin == true
     */
    private void checkPrivacyAfterAutoLogin() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // The extra defaults to false when absent, so ordinary launches skip the check.
        boolean isAutoLogin = safeIntent.getBooleanExtra("isAutoLogin", false);
        if (isAutoLogin) {
            LogManager.d(TAG, "isAutoLogin checkPrivacyWhenChangeAccount");
            PrivacySubmitIssueManager.getInstance().checkPrivacyWhenChangeAccount(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_celluar_speed_up;
    }

    @Override
    protected void initData() {
        initPageData();
    }

    @Override
    public void initView() {
        // Left opens nothing but finish, right opens the FAQ, the second right button opens usage
        // records; see TitleBarCallBack.
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(new TitleBarCallBack());
        scrollView = findViewById(R.id.scrollView);
        netWorkCondition = findViewById(R.id.netWorkCondition);
        netWorkDelay = findViewById(R.id.netWorkDelay);
        netWorkDelayDecrease = findViewById(R.id.netWorkDelayDecrease);
        netStabilityIncrease = findViewById(R.id.netStabilityIncrease);
        freeCouponCount = findViewById(R.id.freeCouponCount);

        tvTips = findViewById(R.id.tvTips);
        // Cleared here; the countdown callbacks and the query results set or clear it later.
        tvTips.setText("");

        tvMoreCoupons = findViewById(R.id.tvMoreCoupons);
        tvMoreCoupons.setOnClickListener(this);

        stopAccBtn = findViewById(R.id.stopAccBtn);

        accStartBtn = findViewById(R.id.accStartBtn);
        // The button reports countdown start, countdown end, status changes and clicks; status 2
        // is the counting state that enables the periodic refresh.
        accStartBtn.setCallBack(new CelluarAccStartButton.OnEventCallBack() {
            @Override
            public void onStartCountDown() {
                tvTips.setText(getString(R.string.acc_note_msg_countingdown));
                // Starts the 10-second ping refresh before switching to status 2, which shows the
                // stop button and puts the indicators in the ongoing state.
                startUpdateTask();
                switchLayoutStatus(2);
            }

            @Override
            public void onCountDownFinished() {
                ToastUtil.showToastShort(getString(R.string.toast_countdown_finished));
                tvTips.setText("");
                // The session has ended, so the refresh timer is stopped and the layout goes back
                // to the idle status.
                cancelTimer();
                switchLayoutStatus(0);
            }

            @Override
            public void onStatusChanged(int status) {
                switchLayoutStatus(status);
            }

            @Override
            public boolean onStartClick() {
                // Returning false tells the button the start was refused; true is returned only
                // after checkStart has been launched.
                if (SingleClickUtils.isInInterval()) {
                    return false;
                }

                // A new id is made before the checks, so even a refused click is logged with its
                // own accelerateId.
                accelerateId = UUID.randomUUID().toString();
                isReported = false;

                hiAnalyticsAccClick();

                if (!isLogin()) {
                    ToastUtil.showToastShort(getString(R.string.not_login));
                    return false;
                }

                if (NetUtil.isNoNetwork()) {
                    ToastUtil.showToastShort(getString(R.string.please_connect_network));
                    return false;
                }

                // Acceleration is for mobile data, so a Wi-Fi default network opens the dialog
                // that links to wireless settings instead of starting.
                if (MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType()
                        == MobileNetworkType.NETWORK_TYPE_WIFI) {
                    confirmNetworkTypeDialog();
                    return false;
                }

                checkStart();
                return true;
            }
        });

        // Stopping always goes through a confirmation dialog; only its confirm button calls
        // stopAcc.
        stopAccBtn.setOnClickListener(v -> stopConfirmDialog());

        // 初始化指标布局
        netWorkCondition.setIndexWaiting();
        // Starting placeholders for the four indicators before any status is applied.
        netWorkDelay.setIndexOnGoing(null);
        netWorkDelayDecrease.setIndexOnGoing("");
        netStabilityIncrease.setIndexOnGoing("");

        additionLayout = findViewById(R.id.additionLayout);
        hwProgressBar = findViewById(R.id.hwProgressBar);

        initFailLayout = findViewById(R.id.initFailLayout);
        initFailLayout.setOnClickListener(this);

        // The usage-record button is shown only to logged-in users.
        if (!isLogin()) {
            pageTitleView.setRight2BtnVisibility(false);
        } else {
            pageTitleView.setRight2BtnVisibility(true);
        }
    }

    private boolean isLogin() {
        return AccountMessageProvider.getInstance().isLogin();
    }

    private String getBodyJsonObj() {
        // A null or empty selection serialises as CouponParam(null), passing null rather than an
        // empty list; otherwise the selected ids go into the body.
        if (selectedCouponIdList == null || selectedCouponIdList.size() == 0) {
            return GsonUtil.fromBeanToString(new CouponParam(null));
        } else {
            return GsonUtil.fromBeanToString(new CouponParam(selectedCouponIdList));
        }
    }

    /**
     * 停加速二次提示点击
     * sceneValue 0:取消停加速 1:确认停加速
     */
    private void hiAnalyticsAccStopAccConfirmClick(String sceneValue) {
        // sceneValue is "0" for cancel and "1" for confirm, as passed by stopConfirmDialog.
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("clickType", sceneValue);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_TURN_OFF_WIRELESS_BUTTON, eventMap);
    }

    /**
     * 启动加速点击事件上报
     */
    private void hiAnalyticsAccClick() {
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("accelerateId", accelerateId);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_START_ACCELERATION_BUTTON, eventMap);
    }

    /**
     * 启用加速失败事件上报
     */
    private void hiAnalyticsAccFail() {
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("accelerateId", accelerateId);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_ACCELERATION_TIMEOUT_BUTTON, eventMap);
    }

    /**
     * 加速成功打点事件
     */
    private void hiAnalyticsAccSuccess(String networkInfo, String delay, String delayDecline, String jitterIncline) {
        // Guard that limits the success event to one per start click; see isReported.
        if (isReported) {
            return;
        }

        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("networkStatus", networkInfo);
        eventMap.put("delay", delay);
        eventMap.put("accelerateId", accelerateId);
        eventMap.put("delayedDescent", delayDecline);
        eventMap.put("stabilityImprovement", jitterIncline);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_FINISH_ACCELERATION_BUTTON, eventMap);
        isReported = true;
    }

    /**
     * 停加速点击事件上报
     */
    private void hiAnalyticsAccStopAccClick() {
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("accelerateId", accelerateId);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_STOP_ACCELERATION_BUTTON, eventMap);
    }

    private void exposureConfirmWifiDialogEvent(int type) {
        // The type argument is 1 when the Wi-Fi dialog is shown and 2 when it is dismissed.
        LinkedHashMap<String, String> customMap = new LinkedHashMap<>();
        customMap.put("pageid", "0404");
        customMap.put("pagename", "wifi_status_pop");
        customMap.put("activity", "");
        customMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("wifi_status_pop", customMap, type);
    }

    private void exposureConfirmStopDialogEvent(int type) {
        // Same exposure pattern as the Wi-Fi dialog, for the stop-confirmation dialog.
        LinkedHashMap<String, String> customMap = new LinkedHashMap<>();
        customMap.put("pageid", "0405");
        customMap.put("pagename", "turn_off_wireless_pop");
        customMap.put("activity", "");
        customMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("turn_off_wireless_pop", customMap, type);
    }

    private void hiAnalyticsMoreQuate() {
        // Sent with an empty parameter map before the login and network checks, so every tap is
        // counted.
        HashMap<String, String> eventMap = new HashMap<>(0);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_GET_MORE_WIRELESS_CNT_BUTTON, eventMap);
    }

    /**
     * wifi确认
     */
    private void hiAnalyticsAccWifiConfirmClick(String value) {
        // value is "0" for cancel and "1" for going to the settings screen.
        Map<String, String> eventMap = new HashMap<>(0);
        eventMap.put("clickType", value);
        HiAnalyticsManager.getInstance()
                .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_WIFI_STATUS_BUTTON, eventMap);
    }

    /**
     * 初始化页面数据
     */
    private void initPageData() {
        // Resets to normal content and idle status before querying, so a retry from the fail
        // layout starts clean.
        changePageLayout(PAGE_STATE_NORMAL);
        switchLayoutStatus(0);
        if (!isLogin()) {
            LogManager.i(TAG, "initPageData not login");
            ToastUtil.showToastShort(getString(R.string.not_login));
        } else {
            // The forced-stop flag is set by onAccStopped and cleared only by a successful start,
            // so after a manual stop the running-session query is skipped.
            if (!CacheData.getInstance().isAccForceStop()) { // 定时器没有走完进行倒计时状态恢复
                queryAccInit();
            }
            // The coupon count is queried on every logged-in load, whether or not a session is
            // restored.
            queryQuotaInit();
        }
    }

    /**
     * 倒计时或加速中父布局跳状态
     */
    public void switchLayoutStatus(int status) {
        // Stored for updateIndexeValues, which only refreshes while this is 2; statuses 0 and 1
        // look the same and other values are stored without a layout change.
        currentStatus = status;
        switch (status) {
            // 倒计时中
            case 2:
                stopAccBtn.setVisibility(View.VISIBLE);
                setIndexesWaiting(false);
                break;
            // 初始化状态
            case 0:
            case 1:
                stopAccBtn.setVisibility(View.GONE);
                setIndexesWaiting(true);
                break;
            default:
                break;
        }
    }

    // 相应加速状态切换组件状态
    private void setIndexesWaiting(boolean waiting) {
        // true shows the waiting look for all four indicators, false the ongoing look used while
        // counting down.
        if (waiting) {
            netWorkCondition.setIndexWaiting();
            netWorkDelay.setIndexWaiting();
            netWorkDelayDecrease.setIndexWaiting();
            netStabilityIncrease.setIndexWaiting();
        } else {
            netWorkCondition.setIndexOnGoing();
            netWorkDelay.setIndexOnGoing();
            netWorkDelayDecrease.setIndexOnGoing();
            netStabilityIncrease.setIndexOnGoing();
        }
    }

    /**
     * 查询免单优惠剩余数量，有剩余则启动加速
     */
    private void checkStart() {
        // The quota is queried again rather than trusting avaiableQuotaCount, so a coupon used
        // elsewhere cannot start a session.
        LogManager.i(TAG, "Check Coupons Count.");
        AccelerateManager.getInstance().queryQuota(new HttpCallBack<QueryOrderQuotaResponse>() {
            @Override
            public void onSuccess(QueryOrderQuotaResponse response) {
                LogManager.i(TAG, "Check coupons count onSuccess.");
                MainExecutor.getInstance().execute(() -> {
                    if (isDestroyed()) {
                        return;
                    }

                    // Takes the count only from a first quota entry of type 1; see
                    // getCouponCountAvailable.
                    avaiableQuotaCount = getCouponCountAvailable(response);
                    freeCouponCount.setText(String.valueOf(avaiableQuotaCount)); // 更新免单优惠券数量

                    if (avaiableQuotaCount > 0) {
                        // The network is checked again because it may have switched to Wi-Fi while
                        // the request was in flight; the button is reset and the attempt is logged
                        // as failed.
                        if (MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType()
                                == MobileNetworkType.NETWORK_TYPE_WIFI) {
                            confirmNetworkTypeDialog();
                            accStartBtn.reset();
                            hiAnalyticsAccFail();
                        } else {
                            // With a coupon and a mobile network, the baseline and start sequence
                            // begins.
                            startAcc();
                        }
                    } else {
                        LogManager.i(TAG, "queryQuota no Quota!");
                        ToastUtil.showToastShort(getString(R.string.no_avaiable_conpon));
                        accStartBtn.reset();
                        hiAnalyticsAccFail();
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                MainExecutor.getInstance().execute(() -> {
                    LogManager.i(TAG, "Check coupons count onFail");
                    // The failure is reported before the destroyed check, so it is logged even if
                    // the page is gone.
                    hiAnalyticsAccFail();
                    if (isDestroyed()) {
                        return;
                    }
                    ToastUtil.showToastShort(getString(R.string.network_failed));
                    accStartBtn.reset();
                });
            }
        });
    }

    private int getCouponCountAvailable(QueryOrderQuotaResponse queryOrderQuotaResponse) {

        // A null response counts as no coupons.
        if (queryOrderQuotaResponse == null) {
            LogManager.i(TAG, "queryOrderQuotaResponse == null");
            return 0;
        }

        // 免流加速券类型为1
        if (queryOrderQuotaResponse.getQuotas() != null && queryOrderQuotaResponse.getQuotas().size() != 0
                && queryOrderQuotaResponse.getQuotas().get(0).getQuotaType() == 1) {
            // Only the first entry is read and only when its type is 1; for example quotas [{type
            // 2, available 5}] gives 0.
            return queryOrderQuotaResponse.getQuotas().get(0).getAvailableQuota();
        }

        return 0;
    }

    /**
     * 加速前弹框确认
     */
    private void confirmNetworkTypeDialog() {
        // Not cancelable by an outside tap; the second button opens the system wireless settings
        // so the user can turn Wi-Fi off.
        Dialog dialog = new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.acc_net_confirm_title))
                .setText(getString(R.string.acc_net_confirm_desc))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_go_setting))
                .setOutsideCancelable(false)
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        hiAnalyticsAccWifiConfirmClick("0"); // 取消上报
                    }

                    @Override
                    public void onBtn2Click() {
                        hiAnalyticsAccWifiConfirmClick("1"); // 前往修改上报
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                })
                .build()
                .show();
        exposureConfirmWifiDialogEvent(1);
        // The dismiss listener sends the closing exposure event that matches the opening one sent
        // just above.
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> {
                exposureConfirmWifiDialogEvent(2);
            });
        }
    }

    /**
     * 停加速前确认停止
     */
    private void stopConfirmDialog() {
        // The stop click is logged before the dialog, so cancelled stops are counted too.
        hiAnalyticsAccStopAccClick();
        Dialog dialog = new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.acc_stop_confirm_title))
                .setText(getString(R.string.acc_stop_confirm_desc))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        hiAnalyticsAccStopAccConfirmClick("0");
                    }

                    @Override
                    public void onBtn2Click() {
                        // The progress overlay stays up until onAccStopped calls changePageLayout
                        // with the normal state, which both stop callbacks do.
                        additionLayout.setVisibility(View.VISIBLE);
                        hwProgressBar.setVisibility(View.VISIBLE);
                        hiAnalyticsAccStopAccConfirmClick("1");
                        stopAcc();
                    }
                })
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setOutsideCancelable(false)
                .build()
                .show();
        exposureConfirmStopDialogEvent(1);
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> {
                exposureConfirmStopDialogEvent(2);
            });
        }
    }

    /**
     * 查询加速剩余时长，并消耗优惠券
     */
    private void queryAcc() {
        // 查询当前加速时间
        WLACManagerWrapper.getInstance().queryAcceleration(new WLACManagerWrapper.QueryCallback() {
            @Override
            public void onSuccess(long duration) {
                // Runs on the wrapper's callback thread; cache writes happen here and UI work is
                // posted to the main thread.
                LogManager.i(TAG, "queryAcceleration onSuccess" + " ___ duration:" + duration);
                if (duration > 0) {
                    // The end time uses elapsedRealtime, the same clock queryAccInit compares
                    // against, so time spent with the screen off still counts; 1800 s gives now
                    // plus 1,800,000 ms.
                    CacheData.getInstance().setAccEndTime(SystemClock.elapsedRealtime() + duration * MULTIPLISER_1000L);
                    // A coupon is consumed only after the wrapper reports a positive remaining
                    // time.
                    consumeCoupon();
                } else {
                    // A zero or negative duration means acceleration did not take hold, so the
                    // cached end time and baseline are cleared and a failure is logged.
                    CacheData.getInstance().setAccEndTime(0);
                    CacheData.getInstance().saveOriginalJson("");
                    hiAnalyticsAccFail();
                }
                MainExecutor.getInstance().execute(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    if (duration > 0) {
                        // Hands the remaining time in milliseconds to the button, which runs the
                        // countdown and later calls onStartCountDown.
                        accStartBtn.finishLoading(duration * MULTIPLISER_1000L);
                    } else {
                        accStartBtn.reset();
                        tvTips.setText("");
                        switchLayoutStatus(0);
                    }
                });
            }

            @Override
            public void onFail() {
                LogManager.i(TAG, "queryAcceleration failed");
                // Same clean-up as a zero duration: cache cleared, failure logged, page back to
                // idle.
                CacheData.getInstance().setAccEndTime(0);
                CacheData.getInstance().saveOriginalJson("");
                hiAnalyticsAccFail();
                MainExecutor.getInstance().execute(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    accStartBtn.reset();
                    tvTips.setText("");
                    switchLayoutStatus(0);
                });
            }
        });
    }

    /**
     * 等待加速成功后，开始消耗优惠券
     */
    private void consumeCoupon() {
        LogManager.i(TAG, "consumeCoupon");
        // Sends the selected coupon ids, if any, as the body; failure is only logged, so the shown
        // count and currentOrderId stay as they were.
        AccelerateManager.getInstance().startAccelerate(getBodyJsonObj(), new HttpCallBack<AccelerateOrder>() {
            @Override
            public void onSuccess(AccelerateOrder accelerateOrder) {
                LogManager.i(TAG, "consumeCoupon_onSuccess:");
                consumeQuotaOnsuccess(accelerateOrder);
            }

            @Override
            public void onFail(Throwable throwable) {
                LogManager.i(TAG, "consumeCoupon_onFail:");
            }
        });
    }

    private void consumeQuotaOnsuccess(AccelerateOrder accelerateOrder) {
        // Posted to the main thread because it touches views and fields the UI reads.
        MainExecutor.getInstance().execute(() -> {
            if (isDestroyed()) {
                return;
            }
            if (selectedCouponIdList != null) {
                // The selection is used once, so a later start without a new choice sends a null
                // coupon list.
                selectedCouponIdList.clear();
            }
            avaiableQuotaCount--;
            freeCouponCount.setText(String.valueOf(avaiableQuotaCount)); // 更新免单优惠券数量
            // Kept so stopAcc can tell the server which order to end.
            currentOrderId = accelerateOrder.getOrderId();
        });
    }

    /**
     * 开启数据定时更新，10秒一次
     */
    private void startUpdateTask() {
        // Runs on the Timer thread, so the blocking ping and signal read stay off the main thread;
        // only the view update is posted back.
        updateIndexTask = new TimerTask() {
            @Override
            public void run() {
                if (isBadTraffic) {
                    LogManager.i(TAG, "updateIndexTask badTraffic!");
                    return;
                }

                // Raised during the ping and lowered after posting, so a run that overlaps a slow
                // ping skips its turn.
                isBadTraffic = true;
                SpeedResult.PingResult currentValues = pingForIndex();
                String networkInfo = getSignalStatus();

                MainExecutor.getInstance().execute(() -> updateIndexeValues(currentValues, networkInfo));
                isBadTraffic = false;
            }
        };
        // cancelTimer nulls the timer, and a cancelled java.util.Timer cannot take new tasks, so a
        // fresh one is created for each session after a stop.
        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        // First run at once, then every 10 seconds until cancelTimer.
        updateTimer.schedule(updateIndexTask, 0, PERIOD_10);
    }

    private String getPercent(float maxValue, float currentValue, float minLine) {
        // Ratio of reduction from maxValue; for example maxValue 40 and currentValue 10 give 0.75,
        // shown as "75%".
        float percent = (maxValue - currentValue) / maxValue;
        if (minLine > percent) {
            // A ratio under minLine is replaced by a time-based value; maxValue 20 and current 15
            // give 0.25, replaced by 0.5 times 1.0 to 1.499, such as 0.6 shown as "60%".
            percent = getVariation(minLine);
        }

        String percentString = (int) (percent * 100) + "%";

        return percentString;
    }

    /**
     * 返回延迟下降的百分比
     */
    private String getDelayPercentByRange(float maxValue, float currentValues) {
        // Truncated percent decrease; for example max 100 and current 80 give 20, shown as "20%",
        // current 95 gives 5 and falls in [0,10), shown as "13%", and current 120 gives -20, shown
        // as "11%".
        int decreasePercent = (int) ((maxValue - currentValues) / maxValue * 100);
        if (decreasePercent >= DELEY_DECREASE_MIDDLELINE) {
            return decreasePercent + "%";
        } else if (decreasePercent >= DELEY_DECREASE_RANGE1) {
            decreasePercent = PERCENT_14;
        } else if (decreasePercent >= DELEY_DECREASE_RANGE2) {
            decreasePercent = PERCENT_13;
        } else if (decreasePercent >= DELEY_DECREASE_RANGE3) {
            decreasePercent = PERCENT_12;
        } else if (decreasePercent >= DELEY_DECREASE_RANGE4) {
            decreasePercent = PERCENT_11;
        } else {
            decreasePercent = PERCENT_10;
        }
        return decreasePercent + "%";
    }

    /**
     * 刷新指标的值
     */
    private void updateIndexeValues(SpeedResult.PingResult currentValues, String networkInfo) {

        // Posted from the timer thread, so the page may already be gone when this runs.
        if (isDestroyed()) {
            return;
        }

        // Results arriving after a stop or countdown end are dropped because the status is no
        // longer 2.
        if (currentStatus != 2) { // 没有开始加速结果不刷新
            return;
        }

        LogManager.i(TAG, "updateIndexeValues" + " originalIndex == null:" + (originalIndex == null)
                + "  currentValues == null:" + (currentValues == null) + "  speedTestServer == null:"
                + (speedTestServer == null));
        // A failed ping still shows the signal level but blanks the three ping-based values.
        if (currentValues == null) {
            netWorkCondition.updateValue(networkInfo);
            netWorkDelay.updateValue("");
            netWorkDelayDecrease.updateValue("");
            netStabilityIncrease.updateValue("");
            return;
        }

        LogManager.i(TAG, "currentValues__PingLatency:" + currentValues.getPingLatency() + "____JitterLatency:"
                + currentValues.getJitterLatency() + "____PckLossPercent:" + currentValues.getPckLossPercent());
        // 大于3个元素不加入队列
        if (delayQueue.size() < QUEUE_LENGTH) {
            // Only the first three samples are queued; later ones are not added once a queue is
            // full.
            delayQueue.offer(currentValues.getPingLatency());
        }

        if (jitterQueue.size() < QUEUE_LENGTH) {
            jitterQueue.offer(currentValues.getJitterLatency());
        }

        // Without a baseline the reference is the largest queued sample or the current one; on the
        // first refresh the queue holds only the current value, so the delay decrease is 0, shown
        // as "13%", and the jitter ratio 0 is replaced by the time-based value.
        if (originalIndex == null) {
            // 蜂窝网络延迟减少
            Float lastMaxDelay = getMaxDelay(currentValues);
            Float lastMaxJitter = getMaxJitter(currentValues);
            netWorkCondition.updateValue(networkInfo);
            netWorkDelay.updateValue(String.valueOf(Float.valueOf(currentValues.getPingLatency()).intValue()));
            netWorkDelayDecrease.updateValue(getDelayPercentByRange(lastMaxDelay, currentValues.getPingLatency()));
            netStabilityIncrease
                    .updateValue(getPercent(lastMaxJitter, currentValues.getJitterLatency(), JITTE_INCREASE_MINLINE));

            // Sends the shown figures as the success event; the isReported guard limits it to the
            // first refresh after a start click.
            hiAnalyticsAccSuccess(networkInfo,
                    String.valueOf(Float.valueOf(currentValues.getPingLatency()).intValue()),
                    getDelayPercentByRange(lastMaxDelay, currentValues.getPingLatency()),
                    getPercent(lastMaxJitter, currentValues.getJitterLatency(), JITTE_INCREASE_MINLINE));

        } else {
            // With a baseline, delay and jitter improvements are measured against the averaged
            // pre-start values.
            netWorkCondition.updateValue(networkInfo);
            netWorkDelay.updateValue(String.valueOf(Float.valueOf(currentValues.getPingLatency()).intValue()));
            netWorkDelayDecrease
                    .updateValue(getDelayPercentByRange(originalIndex.delay, currentValues.getPingLatency()));
            netStabilityIncrease.updateValue(
                    getPercent(originalIndex.jitter, currentValues.getJitterLatency(), JITTE_INCREASE_MINLINE));
            hiAnalyticsAccSuccess(networkInfo,
                    String.valueOf(Float.valueOf(currentValues.getPingLatency()).intValue()),
                    getDelayPercentByRange(originalIndex.delay, currentValues.getPingLatency()),
                    getPercent(originalIndex.jitter, currentValues.getJitterLatency(), JITTE_INCREASE_MINLINE));

        }
    }

    private Float getMaxDelay(SpeedResult.PingResult currentValues) {
        // Starts from the current latency and keeps the larger of it and each queued value; for
        // example current 30 with queue [45, 30] gives 45.
        Iterator<Float> it = delayQueue.iterator();
        Float maxDelay = currentValues.getPingLatency();
        while (it.hasNext()) {
            Float delay = it.next();
            maxDelay = maxDelay < delay ? delay : maxDelay;
        }

        return maxDelay;
    }

    private Float getMaxJitter(SpeedResult.PingResult currentValues) {
        // Same scan as getMaxDelay, for jitter.
        Iterator<Float> it = jitterQueue.iterator();
        Float maxJitter = currentValues.getJitterLatency();
        while (it.hasNext()) {
            Float jitter = it.next();
            maxJitter = maxJitter < jitter ? jitter : maxJitter;
        }

        return maxJitter;
    }

    private Float getVariation(float num) {
        // Scales num by 1.0 to 1.499 based on the current millisecond; for num 0.5 and a remainder
        // of 250 the result is 0.5 × 1.25 = 0.625.
        return (float) (num * (1 + ((System.currentTimeMillis() % MOD_INT) / DOUBLE_1000)));
    }

    private class TitleBarCallBack extends PageTitleView.EventCallBack {

        @Override
        public void leftBtnClick() {
            // The back button just closes the page; onDestroy then cancels the timer.
            finish();
        }

        @Override
        public void rightBtnClick() {
            super.rightBtnClick();
            // Opens AccFaqActivity through the safe-start helper.
            Intent intent = new Intent(CelluarSpeedUpActivity.this, AccFaqActivity.class);
            IntentUtils.safeStartActivity(CelluarSpeedUpActivity.this, new SafeIntent(intent));
        }

        @Override
        public void rightTwoBtnClick() {
            super.rightTwoBtnClick();
            // Usage records need login; the result of this launch comes back through
            // onActivityResult under REQUEST_CODE_TO_COUPON.
            if (!isLogin()) {
                ToastUtil.showToastShort(getString(R.string.not_login));
                return;
            }

            IntentUtils.safeStartActivityForResultStatic(CelluarSpeedUpActivity.this,
                new Intent(CelluarSpeedUpActivity.this, UseRecordActivity.class), REQUEST_CODE_TO_COUPON);
        }
    }

    /**
     * 优惠券请求参数
     *
     */
    public static class CouponParam {

        /**
         * 优惠券id列表
         */
        List<Long> couponIds;

        /**
         * constructor
         *
         * @param couponIds coupon
         */
        public CouponParam(List<Long> couponIds) {
            // Serialised by GsonUtil into the consume-coupon request; getBodyJsonObj passes null
            // here when nothing is selected.
            this.couponIds = couponIds;
        }

        public List<Long> getCouponIds() {
            return couponIds;
        }

        public void setCouponIds(List<Long> couponIds) {
            this.couponIds = couponIds;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from UseRecordActivity with result code 10052 and a resultKey extra counts
        // as a coupon choice.
        if (REQUEST_CODE_TO_COUPON == requestCode
                && 10052 == resultCode
                && data != null && data.hasExtra("resultKey")) {
            long couponId = data.getLongExtra("resultKey", 0);
            LogManager.i(TAG, "select coupon :" + couponId);
            if (selectedCouponIdList == null) {
                selectedCouponIdList = new ArrayList<>();
            } else {
                // The new choice replaces any earlier one, so the list holds at most one id.
                selectedCouponIdList.clear();
            }
            selectedCouponIdList.add(couponId);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // 失败界面点击重试
            case R.id.initFailLayout:
                // Retry from the fail layout reruns the full page load.
                initPageData();
                break;
            // 免单数量点击获取更多
            case R.id.tvMoreCoupons:
                hiAnalyticsMoreQuate();
                if (!isLogin()) {
                    ToastUtil.showToastShort(getString(R.string.not_login));
                    return;
                }

                if (NetUtil.isNoNetwork()) {
                    ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
                    return;
                }

                // The overlay stays up until either callback calls changePageLayout with the
                // normal state.
                additionLayout.setVisibility(View.VISIBLE);
                hwProgressBar.setVisibility(View.VISIBLE);

                PromotionManager.getInstance().queryAppTasks(1, new HttpCallBack<QueryAppTasksResponse>() {
                    @Override
                    public void onSuccess(QueryAppTasksResponse queryAppTasksResponse) {

                        MainExecutor.getInstance().execute(() -> {
                            if (isDestroyed()) {
                                return;
                            }
                            // Hides the overlay before checking the response, so a null body does
                            // not leave the spinner showing.
                            changePageLayout(PAGE_STATE_NORMAL);
                            if (queryAppTasksResponse == null) {
                                ToastUtil.showToastShort(getString(R.string.network_failed));
                                return;
                            }
                            // Kept in a field so onDestroy can dismiss the sheet if the page
                            // closes while it is open.
                            wirelessAccelerationBottomSheetDialog = new WirelessAccelerationBottomSheetDialog(
                                    CelluarSpeedUpActivity.this,
                                    queryAppTasksResponse.getList());
                            wirelessAccelerationBottomSheetDialog.show();
                        });
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogManager.i(TAG, "queryAppTasks exception");
                        MainExecutor.getInstance().execute(() -> {
                            if (isDestroyed()) {
                                return;
                            }
                            ToastUtil.showToastShort(getString(R.string.network_failed));
                            changePageLayout(PAGE_STATE_NORMAL);
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 根据页面状态改变布局
     */
    private void changePageLayout(int pageState) {
        // Only the normal state is requested in the code shown; loading shows the overlay with a
        // spinner and hides content, and fail shows the retry layout without the spinner.
        switch (pageState) {
            case PAGE_STATE_NORMAL:
                additionLayout.setVisibility(View.GONE);
                hwProgressBar.setVisibility(View.GONE);
                initFailLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case PAGE_STATE_LOADING:
                additionLayout.setVisibility(View.VISIBLE);
                hwProgressBar.setVisibility(View.VISIBLE);
                initFailLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                break;
            case PAGE_STATE_FAIL:
                additionLayout.setVisibility(View.VISIBLE);
                hwProgressBar.setVisibility(View.GONE);
                initFailLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Cancelling the task and the timer and nulling both makes repeated calls harmless and
        // makes startUpdateTask build a new Timer next time.
        if (updateIndexTask != null) {
            updateIndexTask.cancel();
            updateIndexTask = null;
        }

        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
            updateTimer = null;
        }
    }

    /**
     * 初始化查询免费加速券数量
     */
    private void queryQuotaInit() {
        // 免费加速券剩余数量
        AccelerateManager.getInstance().queryQuota(new HttpCallBack<QueryOrderQuotaResponse>() {
            @Override
            public void onSuccess(QueryOrderQuotaResponse response) {
                queryQuotaInitSuccess(response);
            }

            @Override
            public void onFail(Throwable throwable) {
                MainExecutor.getInstance().execute(() -> {
                    // Any failure shows the "- -" placeholder instead of a stale count.
                    ToastUtil.showToastShort(getString(R.string.network_failed));
                    LogManager.i(TAG, "queryQuota onFail");
                    freeCouponCount.setText(NONE_STRING);
                });
            }
        });
    }

    private void queryAccInitSuccess(long duration) {
        // Runs on the wrapper's callback thread; the cached baseline and its accelerateId are
        // restored before the UI work, so refreshes after reopening compare against the original
        // pre-start values.
        String originalData = CacheData.getInstance().getOriginalIndexJson();

        if (!TextUtils.isEmpty(originalData)) {
            originalIndex = GsonUtil.fromStringToBean(originalData, CelluarNetState.class);
            accelerateId = originalIndex.accelerateId;
            LogManager.i(TAG, "originalIndex from cache:" + originalIndex.toString());
        }
        MainExecutor.getInstance().execute(() -> {
            LogManager.i(TAG, "queryAcceleration duration:" + duration);

            // A positive duration means the session survived the page closing: the countdown
            // resumes from the remaining time and the ping refresh restarts.
            if (duration > 0) {
                // 进入倒计时等待页面
                switchLayoutStatus(2);

                // 开启倒计时
                accStartBtn.setUpCountDown(duration * MULTIPLISER_1000L);
                tvTips.setText(getString(R.string.acc_note_msg_countingdown));
                startUpdateTask();
                // The end time is refreshed from the current remaining time rather than kept from
                // the first start.
                CacheData.getInstance().setAccEndTime(
                        SystemClock.elapsedRealtime() + duration * MULTIPLISER_1000L);
            } else {
                // No time left: back to idle and clear the cached end time and baseline.
                accStartBtn.reset();
                tvTips.setText("");
                switchLayoutStatus(0);
                CacheData.getInstance().setAccEndTime(0);
                CacheData.getInstance().saveOriginalJson("");
            }
        });
    }

    private void queryQuotaInitSuccess(QueryOrderQuotaResponse response) {

        MainExecutor.getInstance().execute(() -> {

            // The page goes back to normal content whether or not the response is usable.
            changePageLayout(PAGE_STATE_NORMAL);
            LogManager.i(TAG, "Check coupons count onSuccess.");
            // A null response leaves the count text as it was, unlike a wrong quota type, which
            // shows 0.
            if (response == null) {
                LogManager.i(TAG, "response == null");
                return;
            }

            // 免流加速券类型为1
            if (response.getQuotas() != null && response.getQuotas().size() != 0
                    && response.getQuotas().get(0).getQuotaType() == 1) {
                avaiableQuotaCount = response.getQuotas().get(0).getAvailableQuota();
                LogManager.i(TAG, "avaiableQuotaCount:" + avaiableQuotaCount);
                freeCouponCount.setText(String.valueOf(avaiableQuotaCount));
            } else {
                freeCouponCount.setText(String.valueOf(0));
            }
        });
    }

    /**
     * 初始化页面时候查询，判断是否仍在加速中
     */
    private void queryAccInit() {
        WLACManagerWrapper.getInstance().queryAcceleration(new WLACManagerWrapper.QueryCallback() {
            @Override
            public void onSuccess(long duration) {
                queryAccInitSuccess(duration);
            }

            @Override
            public void onFail() {
                MainExecutor.getInstance().execute(() -> {
                    LogManager.i(TAG, "queryAcceleration failed");
                    accStartBtn.reset();
                    tvTips.setText("");
                    switchLayoutStatus(0);
                    // 未到加速结束时间即被中断
                    if (CacheData.getInstance().getAccEndTime() > SystemClock.elapsedRealtime()) {
                        ToastUtil.showToastShort(getString(R.string.acc_net_change_interrupted));
                        LogManager.i(TAG, "queryAcceleration interrupted");
                    }
                    // The cache is cleared either way so the next load starts fresh.
                    CacheData.getInstance().setAccEndTime(0);
                    CacheData.getInstance().saveOriginalJson("");
                });
            }
        });
    }

    /**
     * 根据加速失败状态码提示
     */
    private void showToastByStatus(int status) {
        // Maps a start failure status to a toast; unlisted statuses get the general failure
        // message.
        switch (status) {
            case -1:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_m1));
                break;
            case 1:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_1));
                break;
            case 2:
            case 4:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_2_3_4));
                break;
            case 3:
            case -2:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_3));
                break;
            case 5:
            case 6:
                // Statuses 5 and 6 show a network-generation message; the return value is ignored
                // here, and on 4G no message is shown.
                isSupportCelluarAcc();
                break;
            case 7:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_7));
                break;
            case 8:
                ToastUtil.showToastShort(getString(R.string.acc_error_code_8));
                break;
            default:
                ToastUtil.showToastShort(getString(R.string.celluer_acc_failed));
                break;
        }
    }

    private int getNetGen() {
        // Reads the default network type and maps it to a generation number.
        MobileNetworkType netType =
                MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();

        LogManager.i(TAG, "network type:" + netType);
        // 2G to 5G map to 2 to 5; anything else, Wi-Fi included, maps to NETWORK_TYPE_OTHER's
        // networkType.
        int netGen = MobileNetworkType.NETWORK_TYPE_OTHER == netType ? MobileNetworkType.NETWORK_TYPE_OTHER
                .networkType : (MobileNetworkType.NETWORK_TYPE_2G == netType ? 2
                : (MobileNetworkType.NETWORK_TYPE_3G == netType ? 3
                        :   MobileNetworkType.NETWORK_TYPE_4G == netType ? 4
                                :   MobileNetworkType.NETWORK_TYPE_5G == netType ? 5
                                : MobileNetworkType.NETWORK_TYPE_OTHER.networkType));

        return netGen;
    }

    private boolean isSupportCelluarAcc() {
        int netGen = getNetGen();
        if (MobileNetworkType.NETWORK_TYPE_OTHER.networkType == netGen) {
            ToastUtil.showToastShort(getString(R.string.acc_not_supported));
            return false;
        }

        // Only 4G counts as supported without a message; for example 5G gives 5 and a toast built
        // from the format string with that number.
        if (4 == netGen) {
            return true;
        }

        ToastUtil.showToastShort(String.format(getString(R.string.toast_acc_net_not_support), netGen));
        return false;
    }

    /**
     * 停止加速后重置页面状态
     */
    private void onAccStopped() {
        // Shared by both wrapper stop callbacks, so the page resets whether the stop succeeded or
        // failed.
        tvTips.setText("");
        cancelTimer();
        changePageLayout(PAGE_STATE_NORMAL);
        accStartBtn.reset();
        stopAccBtn.setVisibility(View.GONE);
        CacheData.getInstance().setAccEndTime(0);
        CacheData.getInstance().saveOriginalJson("");
        // Makes the next initPageData skip the running-session query until a later start succeeds.
        CacheData.getInstance().setAccForceStop(true);
    }

    /**
     * 获取启动加速前确认当前网络类型信息信号强度
     */
    private String getSignalStatus() {
        // Blocks up to 1000 ms; it is called only from the timer task and the baseline worker,
        // never directly from the main thread.
        DataSignalStrength signalStrength = MobileInfoManager.getInstance().getTelephonyManagerCompat()
                .getSignalData(MULTIPLISER_1000L, TimeUnit.MILLISECONDS);
        // No signal data gives Integer.MIN_VALUE, which StrenthLevelEnum then turns into a level
        // name.
        int signalLevel = signalStrength == null
                ? Integer.MIN_VALUE : signalStrength.getLevel();
        LogManager.i(TAG, "signalStrength:" + signalLevel);
        return StrenthLevelEnum.getLevelName(signalLevel);
    }

    /**
     * 获取启动加速前指标信息
     */
    private CelluarNetState getOriginalIndex() {
        // Runs on a worker thread; three pings run one after another, so this can block for
        // several ping timeouts.
        originPingList.clear();
        // ping三次获取原始指标
        for (int i = 0; i < 3; i++) {
            SpeedResult.PingResult result = pingForIndex();
            // Failed pings and pings with 99% or more loss are dropped, so the average uses
            // between zero and three samples.
            if (result != null && result.getPckLossPercent() < MAX_LOSS_PERCENT) {
                originPingList.add(result);
            }
        }

        LogManager.i(TAG, "getOriginalIndex pingResult Count:" + originPingList.size());

        CelluarNetState netIndexs = new CelluarNetState();

        if (originPingList.size() > 0) {
            float totalDelay = 0;
            float totalJitter = 0;
            for (SpeedResult.PingResult pingResult : originPingList) {
                totalDelay += pingResult.getPingLatency();
                totalJitter += pingResult.getJitterLatency();
            }
            // Plain mean of the kept samples; for example delays 40 and 60 with the third ping
            // dropped give 50.
            netIndexs.delay = totalDelay / originPingList.size();
            netIndexs.jitter = totalJitter / originPingList.size();
            netIndexs.levelString = getSignalStatus();
            // The id is stored in the baseline so a reopened page can restore it with the cached
            // JSON.
            netIndexs.accelerateId = accelerateId;

            return netIndexs;
        }

        // Returned when no ping survived; the caller then caches an empty baseline.
        return null;
    }

    /**
     * 停止加速
     */
    private void stopAcc() {
        // The local stop and the server-side order stop run side by side; only the local result
        // resets the page.
        WLACManagerWrapper.getInstance().stopAcceleration(new WLACManagerWrapper.WLACCallback() {
            @Override
            public void onSuccess() {
                MainExecutor.getInstance().execute(() -> {
                    LogManager.i(TAG, "stop acc success ");
                    onAccStopped();
                });
            }

            @Override
            public void onFail(int status) {
                MainExecutor.getInstance().execute(() -> {
                    LogManager.i(TAG, "stop acc onFail" + status);
                    onAccStopped();
                });
            }
        });

        // Tells the server to end the current order; both outcomes are only logged, noting whether
        // the order id was still 0.
        AccelerateManager.getInstance().stopAccelerate(currentOrderId, new HttpCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogManager.i(TAG, "stopAccelerate success,orderId == 0:" + (currentOrderId == 0));
            }

            @Override
            public void onFail(Throwable throwable) {
                LogManager.i(TAG, "stopAccelerate onFail,orderId == 0:" + (currentOrderId == 0));
            }
        });
    }

    /**
     * 启动加速
     */
    private void startAcc() {
        // Checked before the worker starts, because the baseline pings take time.
        if (isDestroyed()) {
            return;
        }

        ThreadPoolExecutorUtil.getInstance().execute(() -> {

            // Measured on the worker so the three blocking pings stay off the main thread.
            originalIndex = getOriginalIndex();

            if (originalIndex != null) {
                LogManager.i(TAG, "origin Index:" + originalIndex.toString());
                // 缓存指标信息
                String originJson = GsonUtil.fromBeanToString(originalIndex);
                CacheData.getInstance().saveOriginalJson(originJson);
            } else { // 检测失败后也开启加速，仅将原始指标缓存置空
                LogManager.i(TAG, "origin Index == null");
                CacheData.getInstance().saveOriginalJson("");
            }

            // Any running acceleration is stopped first; inside the lambda, this is the activity
            // handed to StopBeforeStartCallback.
            WLACManagerWrapper.getInstance().stopAcceleration(new StopBeforeStartCallback(this));
        });
    }

    /**
     * Package-visible and final so StopBeforeStartCallback can start the acceleration after its
     * stop call.
     */
    final void doStartAcc() {

        if (isDestroyed()) {
            return;
        }

        WLACManagerWrapper.WLACCallback callback = new WLACManagerWrapper.WLACCallback() {
            @Override
            public void onSuccess() {
                LogManager.i(TAG, "startAcc_onSuccess");
                // A successful start reads the remaining time, which also consumes the coupon;
                // clearing the forced-stop flag lets later loads restore the session.
                queryAcc();
                CacheData.getInstance().setAccForceStop(false);
            }

            @Override
            public void onFail(int status) {

                LogManager.i(TAG, "startAcc_onFail_status:" + status);
                // Reported before the destroyed check, so the failure is logged even if the page
                // has closed.
                hiAnalyticsAccFail();

                MainExecutor.getInstance().execute(() -> {

                    if (isDestroyed()) {
                        return;
                    }

                    showToastByStatus(status);
                    accStartBtn.reset();
                });
            }
        };

        WLACManagerWrapper.getInstance().startAcceleration(callback);
    }

    private SpeedResult.PingResult pingForIndex() {
        // Returns null when the server lookup throws IOException; callers treat null as a failed
        // ping.
        SpeedResult.PingResult values = null;

        try {
            // The best server is looked up once and then reused unless a bus event replaces it.
            if (speedTestServer == null) {
                speedTestServer = ServerManagerImpl.getInstance().getBestServer();
            }
            values = PingManager.getInstance().ping(speedTestServer);
        } catch (IOException e) {
            LogManager.i(TAG, "getBestServer IOException");
        }

        return values;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // 最佳服务器事件
        if (event.getType() == 9) {
            LogManager.i(TAG, "bestServer received");
            speedTestServer = (SpeedTestServer) event.getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the sheet does not outlive its activity.
        if (wirelessAccelerationBottomSheetDialog != null) {
            wirelessAccelerationBottomSheetDialog.dismiss();
        }

        // Stops the periodic pings; callbacks still pending check isDestroyed before touching
        // views.
        cancelTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Exposure type 1 marks the page becoming visible and type 2 in onStop marks it leaving.
        exposurePageEvent(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        exposurePageEvent(2);
    }

    private void exposurePageEvent(int type) {
        // Page exposure parameters sent with each start and stop event.
        LinkedHashMap<String, String> customMap = new LinkedHashMap<>();
        customMap.put("pageid", "0312");
        customMap.put("pagename", "wireless_acceleration_page");
        customMap.put("activity", "");
        customMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("wireless_acceleration_page", customMap, type);
    }
}
