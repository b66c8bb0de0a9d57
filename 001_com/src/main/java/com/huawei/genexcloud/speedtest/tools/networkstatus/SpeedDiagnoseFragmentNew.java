/*
 * Builds the tools tab as four grids of tool tiles (basic, special, practical and acceleration),
 * each tile a ToolsItem whose click listener checks context, network and throttling before it
 * starts a tool activity or the diagnosis dialog and sends an analytics event. The diagnosis path
 * runs clickDiagnosis into startSpeedDiagnose, which screenshots the background layout into a
 * DiagnosisDialogNew. The dialog's success callback sets diagnoseState, and transferActivity opens
 * the result page either at once or on the next onResume. Page exposure is tracked by pairing
 * start (1) and end (2) events through hasOnResume, which the lifecycle hooks, the dialog and an
 * event-bus message all toggle. EventBus messages deliver the speed-test server, a sign-in
 * follow-up and the acceleration support flag.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.BuildVariant;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.RecyclerViewItemSpace;
import com.huawei.genexcloud.speedtest.tools.ToolsItem;
import com.huawei.genexcloud.speedtest.tools.ToolsRecyclerViewAdapter;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.tools.traceroute.ui.TraceRouteActivity;
import com.huawei.genexcloud.speedtest.tools.wifisafety.WifiDetectDialogUtil;
import com.huawei.genexcloud.speedtest.tools.wifisafety.WifiSafetyActivity;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.ui.VideoSpeedTestActivity;
import com.huawei.genexcloud.speedtest.ui.gamespeedtest.GameSpeedTestActivity;
import com.huawei.genexcloud.speedtest.ui.redpacketspeedtest.RedPacketSpeedTestActivity;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.genexcloud.speedtest.video.WisePlayerManager;
import com.huawei.genexcloud.speedtest.view.DiagnosisDialogNew;
import com.huawei.genexcloud.speedtest.wlac.activity.CelluarSpeedUpActivity;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionAlwaysDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.RequirePermission;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus registration spans onCreate to onDestroy rather than the view's lifetime, so onEvent
 * can arrive while no view exists; showAccIfSupport checks isAdded before touching views for that
 * reason.
 */
public class SpeedDiagnoseFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Compared only inside onEvent for type 1 messages, where a match or a mismatch leads only to
     * a different log line.
     */
    public static final int LOGIN_SPEEDMAP_BUSINESS_CODE = 1001;
    private static final String TAG = "SpeedDiagnoseFragmentNew";

    private static final int CODE_PHONE_DIAGNOSE = 4;
    private static final int CODE_PHONE_NETWORK_STATUS = 5;
    private static final int CODE_PHONE_NETWORK_STATUS_BY_GAME = 6;
    private static final int CODE_PHONE_LOCATION_WIFI_SQUATTER = 7;
    private static final int CODE_PERMITION_WIFI_SAFETY = 8;
    private static final int CODE_PHONE_NETWORK_STATUS_BY_VIDEO = 9;
    private static final int CODE_PHONE_STATUS_BY_ACC = 16;
    private static final int CODE_PERMITION_5G_DETECT = 17;

    /**
     * States for mDiagnoseState: clickNetworkStatus moves RESET to NETWORK, and both
     * startNetworkStatusActivity and startSpeedDiagnose set it back to RESET.
     */
    private static final int RESET_STATE = 0;
    private static final int NETWORK_STATE = 2;
    private final AtomicInteger mDiagnoseState = new AtomicInteger(RESET_STATE);
    private Context mContext;
    /**
     * True between onResume and onPause; decides whether a diagnosis success jumps to the result
     * page immediately or waits for the next onResume.
     */
    private boolean isDisplay = false;
    /**
     * Pending-jump flag: set by the dialog's onDiagnoseSuccess and cleared by transferActivity
     * once the jump is made.
     */
    private boolean diagnoseState = false;
    private LinearLayout mDiagnoseInfoLayout;
    private LinearLayout mAnimationEffect;
    /**
     * Click type reported by startNetworkStatusActivity; each tile writes "0" into it before
     * calling on.
     */
    private String clickDiagnoseType = "";
    /**
     * Replaced with a new UUID for each dialog in startSpeedDiagnose, and read later on a pool
     * thread by hiAnalyticsDiagnosisClick, so the event carries whatever value the field holds
     * when that task runs.
     */
    private String diagnosticId;
    /**
     * True while a page-start exposure (type 1) has been sent without a matching end (type 2);
     * every path that sends 1 sets it, and every path that sends 2 clears it.
     */
    private boolean hasOnResume;
    /**
     * Set by onShow and onHide; onResume, the dialog's onDismiss and event type 31 only change
     * exposure while this is true.
     */
    private boolean isShow;
    /**
     * Null until an event of type 9 arrives; it is handed unchanged to every DiagnosisDialogNew
     * created afterwards.
     */
    private SpeedTestServer speedTestServer;
    private ArrayList<ToolsItem> basicItemsList = new ArrayList<>();
    private ArrayList<ToolsItem> specialItemsList = new ArrayList<>();
    private ArrayList<ToolsItem> practicalItemsList = new ArrayList<>();
    /**
     * Starts empty and is changed only by showAccIfSupport; accelerationAdapter holds this same
     * list, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<ToolsItem> accelerationItemsList = new ArrayList<>();
    private View accelerationLayout;
    private boolean isSupportAcc;
    private ToolsRecyclerViewAdapter accelerationAdapter;
    /**
     * A fresh UUID per WLAN tile tap, made in clickWifiSafty, passed to WifiSafetyActivity as an
     * extra and sent by hiAnalyticsWifiSafeClick so the two can be matched.
     */
    private String wifiDetectId;

    /**
     * 是否从无线加速入口进入网络诊断
     */
    private boolean isFromWireless;

    /**
     * 加速开始时用到的taskId
     */
    private long taskId;

    /**
     * The most recently created dialog. It is kept after dismissal, so isShowDialog must check
     * isShowing, and transferActivity still reaches it after the dialog is closed.
     */
    private DiagnosisDialogNew diagnoseDialog;

    /**
     * Skips the item in the abroad edition. Every special tile is added through this method, so
     * the list ends up empty there and initData hides the special section.
     */
    private void addForGlobalization(ArrayList<ToolsItem> specialItemsList, ToolsItem toolsItem) {
        if(BuildVariant.isAbroadEdition()) {
            return;
        }
        specialItemsList.add(toolsItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // Every tile builder reads strings through mContext, so without a host activity
        // initialization stops here, and the views, lists and adapters stay unset.
        mContext = getActivity();
        if (mContext == null) {
            return;
        }
        mAnimationEffect = findViewById(R.id.ll_background);
        accelerationLayout = findViewById(R.id.tools_acceleration_layout);
        // The lists must be filled before initRecyclerView hands them to adapters; the
        // acceleration list is still empty at this point and is filled later by showAccIfSupport.
        initData();
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogManager.i(TAG, "EventBus.getDefault().register");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogManager.i(TAG, "isVisibleToUser");
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the diagnosis dialog is showing, startSpeedDiagnose has already closed the
        // exposure, so no second end event is sent here.
        if (hasOnResume && !isShowDialog()) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
        isDisplay = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens exposure only if the tab is shown, none is open and the dialog is not covering
        // the page.
        if (isShow && !hasOnResume && !isShowDialog()) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
        isDisplay = true;
        // Completes a jump that was deferred because the diagnosis succeeded while the fragment
        // was paused.
        if (diagnoseState) {
            transferActivity();
        }
    }

    private void initBasicList() {
        // The diagnosis tile clears the wireless-acceleration context (isFromWireless false,
        // taskId 0) before calling clickDiagnosis, so the dialog gets no task and the plain
        // diagnosis event is reported; "0" matches ClickType.CLICK_ITEM.
        basicItemsList.add(new ToolsItem(R.drawable.ic_profession_network_status, mContext.getString(R.string.phone_network_diagnosis), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickDiagnoseType = "0";
                isFromWireless = false;
                taskId = 0;
                SpeedDiagnoseFragmentNew.this.clickDiagnosis(clickDiagnoseType);
                isFromWireless = false;
            }
        }));


        // Opens the network-status page through clickNetworkStatus, which carries an optional
        // location-permission annotation.
        basicItemsList.add(new ToolsItem(R.drawable.ic_network_status_wifi, mContext.getString(R.string.red_packet_network_status), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickDiagnoseType = "0";
                clickNetworkStatus();
            }
        }));
        basicItemsList.add(new ToolsItem(R.drawable.ic_profession_wifisimulation, mContext.getString(R.string.tool_wlan), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Throttles repeated taps before the permission-gated clickWifiSafty runs;
                // clickWifiSafty is called before the analytics call so the event can use the new
                // wifiDetectId.
                if (SingleClickUtils.isInInterval()) {
                    return;
                }
                clickWifiSafty();
                hiAnalyticsWifiSafeClick("0");
            }
        }));
    }

    private void initData() {
        initBasicList();
        initSpecialList();
        initPracticalItemsList();
        // In the abroad edition addForGlobalization leaves this list empty, and the whole special
        // block is hidden here.
        if (specialItemsList.size() == 0) {
            findViewById(R.id.special_speed_test).setVisibility(View.GONE);
        }
    }

    private void initPracticalItemsList() {
        // The traceroute tile refuses to open without a network connection and shows a toast
        // instead.
        practicalItemsList.add(new ToolsItem(R.drawable.tools_traceroute_new, mContext.getString(R.string.tools_traceroute_title), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mContext == null) {
                    return;
                }
                if (NetUtil.isNoNetwork()) {
                    ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
                    return;
                }
                Intent intent = new Intent(mContext, TraceRouteActivity.class);
                IntentUtils.safeStartActivity(mContext, intent);
            }
        }));
    }

    private void initRecyclerView() {
        RecyclerView basicRecyclerView = findViewById(R.id.basic_recyclerview);
        // Every grid uses four columns with the same item spacing, 10 dp and 15 dp converted to
        // pixels by dip2px. Only the acceleration adapter is kept in a field, because that list
        // alone changes after setup.
        basicRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        basicRecyclerView.setAdapter(new ToolsRecyclerViewAdapter(mContext, basicItemsList));
        basicRecyclerView.addItemDecoration(new RecyclerViewItemSpace(4, DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 15)));

        RecyclerView specialRecyclerView = findViewById(R.id.special_recyclerview);
        specialRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        specialRecyclerView.setAdapter(new ToolsRecyclerViewAdapter(mContext, specialItemsList));
        specialRecyclerView.addItemDecoration(new RecyclerViewItemSpace(4, DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 15)));

        RecyclerView practicalRecyclerView = findViewById(R.id.practical_recyclerview);
        practicalRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        practicalRecyclerView.setAdapter(new ToolsRecyclerViewAdapter(mContext, practicalItemsList));
        practicalRecyclerView.addItemDecoration(new RecyclerViewItemSpace(4, DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 15)));

        RecyclerView speedRecyclerView = findViewById(R.id.acceleration_recyclerview);
        speedRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        accelerationAdapter = new ToolsRecyclerViewAdapter(mContext, accelerationItemsList);
        speedRecyclerView.setAdapter(accelerationAdapter);
        speedRecyclerView.addItemDecoration(new RecyclerViewItemSpace(4, DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 15)));

    }

    private void initSpecialList() {
        // The game tile sets the click type and then relies on clickGameSpeedTest for the
        // throttle, context and network checks.
        addForGlobalization(specialItemsList, new ToolsItem(R.drawable.ic_profession_game_speed_test, mContext.getString(R.string.game_speed_test), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clickDiagnoseType = "0";
                clickGameSpeedTest(clickDiagnoseType);
            }
        }));

        addForGlobalization(specialItemsList, new ToolsItem(R.drawable.ic_profession_vedio_speed_test, mContext.getString(R.string.video_speed_test), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // One forecastId per tap is shared by the analytics event and the activity extra,
                // so the two records carry the same id.
                String forecastId = UUID.randomUUID().toString();
                hiAnalyticsVideoSpeedTestClick("0", forecastId);
                goVideoSpeedTest(forecastId);
            }
        }));

        addForGlobalization(specialItemsList, new ToolsItem(R.drawable.ic_profession__speed_purse_test, mContext.getString(R.string.red_packet_speed_test), new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String forecastId = UUID.randomUUID().toString();
                hiAnalyticsRedPacketClick("0", forecastId);
                goRedPacketSpeedTest(forecastId);
            }
        }));

    }

    /**
     * Checks run in order: context, player readiness, connectivity, then network type; the first
     * check that fails shows its toast and stops the launch.
     */
    private void goVideoSpeedTest(String forecastId) {
        if (mContext == null) {
            return;
        }
        if (!WisePlayerManager.getInstance().wisPlayerIsReady()) {
            ToastUtil.showToastShort(getString(R.string.video_init_failed));
            return;
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        // A network type code of 4 is rejected with the bad-network toast before the activity
        // starts.
        if (4 == NetUtil.getNetworkType()) {
            ToastUtil.showToastShort(getString(R.string.video_bad_network));
            return;
        }
        Intent intentVideo = new Intent(mContext, VideoSpeedTestActivity.class);
        intentVideo.putExtra("forecastId", forecastId);
        IntentUtils.safeStartActivity(mContext, intentVideo);
    }

    private void goRedPacketSpeedTest(String forecastId) {
        if (mContext == null) {
            return;
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        Intent intentRedPacket = new Intent(mContext, RedPacketSpeedTestActivity.class);
        intentRedPacket.putExtra("forecastId", forecastId);
        IntentUtils.safeStartActivity(mContext, intentRedPacket);
    }

    private void hiAnalyticsAcc(String clickType) {
        // An initial capacity of 0 is valid for HashMap; the table is allocated on the first put.
        Map<String, String> event = new HashMap<>(0);
        event.put("clickType", clickType);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_WIRELESS_ACCELERATION_BUTTON, event);
    }

    private void hiAnalyticsWifiSafeClick(String clickType) {
        Map<String, String> event = new HashMap<>(0);
        event.put("testId", wifiDetectId);
        event.put("clickType", clickType);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_BUTTON, event);
    }

    private void hiAnalyticsRedPacketClick(String clickType, String forecastId) {
        Map<String, String> event = new HashMap<>();
        event.put("clickType", clickType);
        event.put("forecastId",forecastId);
        event.put("networkType", NetUtil.getNetworkType() + "");
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_RED_PACKET_SPEED_TEST, event);
    }

    private void hiAnalyticsVideoSpeedTestClick(String clickType, String forecastId) {
        Map<String, String> event = new HashMap<>();
        event.put("networkType", NetUtil.getNetworkType() + "");
        // The networkSystem field reports whether the device supports 5G, not the network it is
        // connected to right now.
        if (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()) {
            event.put("networkSystem", "5G");
        } else {
            event.put("networkSystem", "4G");
        }
        event.put("clickType", clickType);
        event.put("forecastId", forecastId);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_VIDEO_SPEED_TEST, event);
    }

    private void hiAnalyticsGameSpeedTest(String forecastId, String clickType) {
        Map<String, String> event = new HashMap<>(0);
        event.put("networkType", NetUtil.getNetworkType() + "");
        // The selected network type's typeName is sent as selectedNetworkSystem alongside the
        // device's 5G capability.
        MobileNetworkType mobileNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getSelectNetworkType();
        if (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()) {
            event.put("networkSystem", "5G");
        } else {
            event.put("networkSystem", "4G");
        }
        event.put("selectedNetworkSystem", mobileNetworkType.typeName);
        event.put("forecastId", forecastId);
        event.put("clickType", clickType);
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_TOOLS_PAGE_GAME_SPEED_BUTTON, event);
    }

    /**
     * Throttle first, so a rapid second tap does nothing even when the network checks would fail.
     */
    private void clickGameSpeedTest(String clickType) {
        if (SingleClickUtils.isInInterval()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        startGameSpeedTestActivity(clickType);
    }

    /**
     * Signed-out users are sent to sign-in instead of the acceleration page. Signed-in users also
     * need a connection before jumpAcc runs.
     */
    private void clickSpeedUp() {
        if (mContext == null) {
            return;
        }
        if (!AccountMessageProvider.getInstance().isLogin()) {
        	loginHuawei();
            return;
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        jumpAcc();
    }

    /**
     * The network check and toast run on the calling thread. The sign-in intent, which asks for
     * the uid and an access token, is built on a pool thread and started for result code 101 only
     * when the host is SpeedMainActivity, so that activity receives the result.
     */
    public void loginHuawei() {
        LogManager.i(TAG, "loginHuawei");
        if (NetUtil.isNoNetwork()) {
            Context context = mContext;
            if (context == null) {
                return;
            }
            ToastUtil.showToastShort(context.getString(R.string.speedtest_no_net));
            return;
        }
        // Building the auth service and its sign-in intent happens off the calling thread;
        // mContext is read again inside the task because it may differ by the time the task runs.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setUid().setAccessToken().createParams();
            AuthService authService = HuaweiIdAuthManager.getService(ContextHolder.getContext(), authParams);
            if (authService != null) {
                SafeIntent signInIntent = new SafeIntent(authService.getSignInIntent());
                Context context = mContext;
                if (context instanceof SpeedMainActivity) {
                    ((SpeedMainActivity) context).startActivityForResult(signInIntent, 101);
                }
            }
        });
    }

    /**
     * Called for event type 37; opens the acceleration page with the isAutoLogin extra set to
     * true.
     */
    private void autoLogin2SpeedUp() {
        Intent speedUpIntent = new Intent(mContext, CelluarSpeedUpActivity.class);
        speedUpIntent.putExtra("isAutoLogin", true);
        IntentUtils.safeStartActivity(mContext, new SafeIntent(speedUpIntent));
    }

    /**
     * Unlike the other launches, this one goes through the fragment's own startActivity rather
     * than IntentUtils.
     */
    private void jumpAcc() {
        Intent speedUpIntent = new Intent(mContext, CelluarSpeedUpActivity.class);
        startActivity(new SafeIntent(speedUpIntent));
    }

    /**
     * 点击无线加速按钮入口（带HiAnalytics埋点）
     *
     * @param taskId       加速任务id
     * @param isFromStart  是否从加速开始进入
     * @param startOrfinal 诊断上报的点击类型
     *
     */
    public void setWirelessAccelerationInfo(long taskId, boolean isFromStart, int startOrfinal) {
        // Both fields must be set before clickDiagnosis. startSpeedDiagnose copies them into the
        // new dialog, and a nonzero taskId selects the ACC analytics event. The grid item clears
        // both before its own diagnosis, so it reports the plain event.
        this.isFromWireless = isFromStart;
        this.taskId = taskId;

        // If SingleClickUtils throttles this call, no dialog opens, but isFromWireless and taskId
        // keep the values set above.
        clickDiagnosis(String.valueOf(startOrfinal));
    }

    @OnPermissionDenied
    // 请求权限被拒绝进入
    public void onPermissionsDenied(int requestCode, List<String> listPermission) {
        LogManager.i(TAG, "onPermissionsDenied");
        // Request codes 4, 6 and 17 share the phone-permission toast. For code 9 the video page
        // still opens after the toast, without a forecastId extra.
        if (requestCode == CODE_PHONE_DIAGNOSE
                || requestCode == CODE_PHONE_NETWORK_STATUS_BY_GAME
                || requestCode == CODE_PERMITION_5G_DETECT) {
            ToastUtil.toastCenterMessage(getString(R.string.phone_permission));
        }
        if (requestCode == CODE_PHONE_LOCATION_WIFI_SQUATTER) {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
        if (requestCode == CODE_PHONE_NETWORK_STATUS_BY_VIDEO) {
            ToastUtil.toastCenterMessage(getString(R.string.speed_test_phone_permission));
            Intent intentVideo = new Intent(mContext, VideoSpeedTestActivity.class);
            IntentUtils.safeStartActivity(mContext, intentVideo);
        }
    }

    @OnPermissionAlwaysDenied
    // 请求权限被拒绝并且不听提示
    public void onPermissionsAlwaysDenied(int requestCode, List<String> listPermission) {
        // The activity is fetched once; the location and dialog branches return early when it is
        // null, while the video branch uses mContext instead.
        Activity activity = getActivity();
        if (requestCode == CODE_PHONE_LOCATION_WIFI_SQUATTER) {
            if (activity == null) {
                return;
            }
            // The location-tip dialog appears only when coarse location is among the refused
            // permissions.
            if (listPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                UIUtil.showPermissionDialog(getContext(), getString(R.string.wifiSquatter_tip),
                        getString(R.string.tool_location_permission_switch_tip), true);
            }
        } else if (requestCode == CODE_PERMITION_WIFI_SAFETY) {
            showPermissionDialog(activity, listPermission);
        } else if (requestCode == CODE_PHONE_NETWORK_STATUS_BY_VIDEO) {
            ToastUtil.toastCenterMessage(getString(R.string.speed_test_phone_permission));
            Intent intentVideo = new Intent(mContext, VideoSpeedTestActivity.class);
            IntentUtils.safeStartActivity(mContext, intentVideo);
        } else if (requestCode == CODE_PERMITION_5G_DETECT) {
            show5gDetectPermissionDialog(activity, listPermission);
        }
    }

    /**
     * Returns false before any dialog has been created, so the first diagnosis tap always
     * proceeds.
     */
    private boolean isShowDialog() {
        if (diagnoseDialog == null) {
            return false;
        }
        return diagnoseDialog.isShowing();
    }

    //5G探测
    private void show5gDetectPermissionDialog(Activity activity, List<String> listPermission) {
        if (activity == null) {
            return;
        }
        String[] messages;
        // The second entry stays null unless coarse location was refused; in that case
        // UIUtil.showDialog receives only the title.
        messages = new String[]{getString(R.string.detect5g_dialog_title), null};

        if (listPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            messages[1] = String.format(getString(R.string.detect5g_single_permission_desc), getString(R.string.location_info_for_inline));
        }
        UIUtil.showDialog(activity, true, messages);
    }

    private void showPermissionDialog(Activity activity, List<String> listPermission) {
        if (activity == null) {
            return;
        }
        String[] messages;
        // Same shape as the 5G dialog: a title plus an optional body that is filled only when
        // coarse location appears in the list.
        messages = new String[]{getString(R.string.wifi_detect_dialog_title), null};

        if (listPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            messages[1] = String.format(getString(R.string.wifi_detect_single_permission_desc), getString(R.string.location_info));
        }
        UIUtil.showDialog(activity, true, messages);
    }

    @RequirePermission(value = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = CODE_PERMITION_WIFI_SAFETY)
    private void clickWifiSafty() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        wifiDetectId = UUID.randomUUID().toString();
        jumpWifiSaftyActivity(context);
    }

    /**
     * Three gates in order: connected, default network is Wi-Fi, and GPS is confirmed. For the
     * first two, the Wi-Fi enable dialog is offered when the Wi-Fi radio is off, and a toast is
     * shown otherwise.
     */
    private void jumpWifiSaftyActivity(Context context) {
        if (NetUtil.isNoNetwork()) {
            if (!NetUtil.isWifiEnable(context)) {
                WifiDetectDialogUtil.confirmWifiDialog(context);
            } else {
                ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            }
            return;
        }
        MobileNetworkType networkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
        if (!(networkType == MobileNetworkType.NETWORK_TYPE_WIFI)) {
            if (!NetUtil.isWifiEnable(context)) {
                WifiDetectDialogUtil.confirmWifiDialog(context);
            } else {
                ToastUtil.showToastShort(getString(R.string.toast_wifi_needed));
            }
            LogManager.i(TAG, "Judge networkType : false");
            return;
        }
        // confirmGps returning false stops the launch; only a log line is written here.
        if (!WifiDetectDialogUtil.confirmGps(mContext)) {
            LogManager.i(TAG, "Judge gps : false");
            return;
        }
        Intent intent = new Intent(context, WifiSafetyActivity.class);
        intent.putExtra("wifiDetectId", wifiDetectId);
        startActivity(intent);
    }

    /**
     * Runs on a pool thread, which also reads the current network type. diagnosticId is read when
     * the task runs, not when this method is called.
     */
    private void hiAnalyticsDiagnosisClick(ToolsAnalyticsEventConstant toolsAnalyticsEventConstant, String clickType) {

        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            String netWorkType = "";
            MobileNetworkType networkType = MobileInfoManager.getInstance()
                    .getConnectivityManagerCompat()
                    .getDefaultNetworkType();
            // Wi-Fi is reported with the fixed label "WiFi"; any other network type reports its
            // typeName.
            netWorkType = networkType == MobileNetworkType.NETWORK_TYPE_WIFI ? "WiFi" : networkType.typeName;

            Map<String, String> event = new HashMap<>();
            event.put("diagnosticId", diagnosticId);
            event.put("ConnectWifi",
                    (MobileNetworkType.NETWORK_TYPE_WIFI == networkType) + "");
            event.put("netWork", netWorkType);
            event.put("clickType", clickType);
            HiAnalyticsManager.getInstance().speedEvent(toolsAnalyticsEventConstant, event);
        });
    }

    /**
     * The analytics event is sent even when startSpeedDiagnose returns early because a dialog is
     * already showing; only the throttle suppresses both.
     */
    public void clickDiagnosis(String clickType) {
        if (SingleClickUtils.isInInterval()) {
            return;
        }
        startSpeedDiagnose();
        if (taskId != 0) {
            hiAnalyticsDiagnosisClick(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS_ACC, clickType);
        } else {
            hiAnalyticsDiagnosisClick(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_MOBILE_NETWORK_DIAGNOSIS, clickType);
        }
    }

    public void startSpeedDiagnose() {
        if (isShowDialog()) {
            return;
        }
        // Captures the background layout at full screen size as the dialog's backdrop; this relies
        // on initView having set mAnimationEffect.
        Bitmap shot = BitmapUtil.viewShot(mAnimationEffect, 0, 0, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        diagnoseDialog = new DiagnosisDialogNew(mContext,
                -1, shot, speedTestServer);
        // A new id for each dialog, stored in the field so that the dialog and the analytics event
        // from clickDiagnosis report the same id.
        diagnosticId = UUID.randomUUID().toString();
        diagnoseDialog.setDiagnosisId(diagnosticId);
        diagnoseDialog.setOwnerActivity(getActivity());
        diagnoseDialog.setIsFromWireless(isFromWireless);
        diagnoseDialog.setTaskId(taskId);
        diagnoseDialog.setDismissCallBack(new DiagnosisDialogNew.DismissCallBack() {
            @Override
            public void onDiagnoseSuccess() {
                // Marks the jump as pending. If the fragment is resumed it jumps now; otherwise
                // onResume performs the jump later.
                diagnoseState = true;
                if (isDisplay) {
                    transferActivity();
                }
            }

            @Override
            public void onDismiss(boolean isDismiss) {
                if (isShow && !hasOnResume) {
                    // Reopens page exposure after the dialog closes, but only when isDismiss is
                    // false and the tab is shown with no exposure open.
                    if(!isDismiss){
                        exposureOnEvent(1);
                        hasOnResume = true;
                    }
                }
            }
        });
        // 弹窗遮挡页面，结束本次页面曝光
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }

        diagnoseDialog.show();

        LogManager.i(TAG, "diagnoseDialog.show()");
        // Any earlier NETWORK state is cleared whenever a diagnosis dialog opens.
        mDiagnoseState.set(RESET_STATE);
    }

    private void transferActivity() {
        if (diagnoseDialog == null) {
            return;
        }
        // Both flags are cleared after the jump, so a later onResume does not jump again and the
        // next diagnosis starts without wireless context.
        diagnoseDialog.jumpToResultActivity();
        // 初始化跳转结果页为false
        diagnoseState = false;
        // init isfromwireless
        isFromWireless = false;
    }

    @RequirePermission(isNecessary = false, value = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = CODE_PHONE_NETWORK_STATUS)
    private void clickNetworkStatus() {
        if (mDiagnoseState.get() == RESET_STATE) {
            mDiagnoseState.set(NETWORK_STATE);
        }
        startNetworkStatusActivity();
    }

    private void startNetworkStatusActivity() {
        Intent intent = new Intent(mContext, NetworkStatusActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        IntentUtils.safeStartActivity(getContext(), safeIntent);
        mDiagnoseState.set(RESET_STATE);
        // This local variable hides the field: each network-status launch gets its own id,
        // unrelated to the diagnosis dialog's id.
        String diagnosticId = UUID.randomUUID().toString();
        Map<String, String> event = new HashMap<>();
        event.put("diagnosticId", diagnosticId);
        event.put("clickType", clickDiagnoseType);
        // 上报HA
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_DIAGNOSIS, event);
    }

    /**
     * The forecastId travels both as an extra to the game activity and in
     * hiAnalyticsGameSpeedTest, which is sent after the launch.
     */
    private void startGameSpeedTestActivity(String clickType) {
        Intent intent = new Intent(getContext(), GameSpeedTestActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        String forecastId = UUID.randomUUID().toString();
        safeIntent.putExtra("forecastId",forecastId);
        IntentUtils.safeStartActivity(getContext(), safeIntent);
        hiAnalyticsGameSpeedTest(forecastId, clickType);
    }

    /**
     * Delivered on the main thread, so view changes in showAccIfSupport are allowed; the handler
     * dispatches on the event's integer type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.d(TAG, "event.getType()=" + event.getType());
        if (event.getType() == 9) {
            // The stored server is used only by dialogs created after this point; a dialog that is
            // already open keeps the server it was built with.
            speedTestServer = (SpeedTestServer) event.getData();
        } else if (event.getType() == 31) {
            // Closes an open page exposure without changing isShow, so a later onResume or dialog
            // dismissal can reopen it.
            if (isShow && hasOnResume) {
                exposureOnEvent(2);
                hasOnResume = false;
            }

        } else if (event.getType() == 37) {
            autoLogin2SpeedUp();
        } else if (event.getType() == 38) {
            // The data is cast to Boolean and unboxed, so a null payload would throw a
            // NullPointerException here.
            isSupportAcc = (Boolean) event.getData();
            LogManager.i(TAG, "queryIfSupportAcc result onEvent: " + isSupportAcc);
            showAccIfSupport();
        } else if (event.getType() == 1) {
        	// Type 1 messages are only logged; an Integer payload equal to
        	// LOGIN_SPEEDMAP_BUSINESS_CODE selects a different log line.
        	if (event.getData() != null && (event.getData() instanceof Integer) ){
        		int bizCode = (int)event.getData();
        		if (LOGIN_SPEEDMAP_BUSINESS_CODE == bizCode){
        			LogManager.i(TAG, "speedMap received ,login success: Code:" + bizCode);
        		} else {
        			LogManager.i(TAG, "speedMap received ,login success: ignore Code:"+ bizCode);
        		}
        	} else {
        		LogManager.i(TAG, "speedMap received ,login success: ignore");
        	}
        }
    }

    private void showAccIfSupport() {
        // When supported (flag true, the DeviceUtil check passes and not the abroad edition), the
        // tile is inserted at index 0; otherwise the first item is removed if one exists. Example:
        // empty list, support true gives size 1 and a visible section; a later false removes it,
        // giving size 0 and a hidden section.
        if (isSupportAcc && DeviceUtil.isHuaweiMobile() && !BuildVariant.isAbroadEdition()) {
            accelerationItemsList.add(0, new ToolsItem(R.drawable.ic_profession_wlan,
                    mContext.getString(R.string.network_speedup), new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    hiAnalyticsAcc("0");
                    clickSpeedUp();
                }
            }));
        } else if (accelerationItemsList.size() > 0) {
            accelerationItemsList.remove(0);
        }
        // The view-related updates run only while the fragment is attached; the list itself has
        // already changed either way.
        if (isAdded()) {
            if (accelerationItemsList.size() <= 0) {
                accelerationLayout.setVisibility(View.GONE);
            } else {
                accelerationLayout.setVisibility(View.VISIBLE);
            }
            accelerationAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void onHide() {
        super.onHide();
        LogManager.i(TAG, "onHide");
        isShow = false;
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }

    }

    @Override
    protected void onShow() {
        super.onShow();
        LogManager.i(TAG, "onShow");
        isShow = true;
        exposureOnEvent(1);
        hasOnResume = true;
    }

    /**
     * Click-type labels: the tiles in this class pass the literal "0", which matches CLICK_ITEM.
     */
    public static class ClickType {
        public static final String CLICK_ITEM = "0";
        public static final String CLICK_BUTTON = "1";
    }

    /**
     * exposureType is 1 to start and 2 to end a page view, as used throughout this class. The page
     * id and name are fixed, and LinkedHashMap keeps the keys in insertion order.
     */
    private void exposureOnEvent(int exposureType) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0102");
        linkedHashMap.put("pagename", "tools_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("tools_page", linkedHashMap, exposureType);
    }
}
