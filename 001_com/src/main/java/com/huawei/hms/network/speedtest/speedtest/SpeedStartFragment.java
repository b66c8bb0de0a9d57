/*
 * Runs a speed-test screen. It looks up a best server through SpeedTestServerManager and shows the
 * network and server names. A start click slides the labels aside, installs ping, download and
 * upload listeners on the shared speed-test service, then starts the test once a fade ends and
 * waits on its Future in a pool thread. Progress callbacks feed SpeedView and two sample lists;
 * upload completion switches to the result view, and the worker thread reports analytics, stores a
 * row through OrderDao and hands the bean to the host callback. The static mSpeedState (1 idle, 2
 * set at test start, 3 set when upload completes) is shared by every instance and gates most label
 * updates. Network, GPS and server callbacks start new best-server lookups. initView must run
 * first, because the click handlers and listeners use the views it looks up.
 */
package com.huawei.hms.network.speedtest.speedtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.lib.university.UniverseSurfaceView;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.network.speedtest.base.app.NetWorkHelper;
import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.executor.MainExecutor;
import com.huawei.hms.network.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.network.speedtest.common.gps.GpsHelper;
import com.huawei.hms.network.speedtest.common.gps.LocationAddress;
import com.huawei.hms.network.speedtest.common.gps.LocationManager;
import com.huawei.hms.network.speedtest.common.gps.LocationUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.FoundEnvironment;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionCallBack;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionManager;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.hms.network.speedtest.common.utils.CellBaseInfo;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.common.utils.Utils;
import com.huawei.hms.network.speedtest.common.utils.VersionManger;
import com.huawei.hms.network.speedtest.database.OrderDao;
import com.huawei.hms.network.speedtest.dialog.CommonDialog;
import com.huawei.hms.network.speedtest.dialog.DialogManager;
import com.huawei.hms.network.speedtest.dialog.ServerCheckedCallBack;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.net.NetNameUtil;
import com.huawei.hms.network.speedtest.exception.TestCancelledException;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.hianalytics.util.HiAnalyticsUtils;
import com.huawei.hms.network.speedtest.listener.PingCallbackListener;
import com.huawei.hms.network.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.servers.ServerCallback;
import com.huawei.hms.network.speedtest.servers.SpeedTestServerManager;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.hms.network.speedtest.widget.PingView;
import com.huawei.hms.network.speedtest.widget.SpeedBottomView;
import com.huawei.hms.network.speedtest.widget.SpeedResultView;
import com.huawei.hms.network.speedtest.widget.SpeedView;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.smartcare.netview.diagnosis.api.IDiagnosisCallBack;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Triple;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedStartFragment extends BaseFragment
        implements ServerCallback, View.OnClickListener, ServerCheckedCallBack, NetWorkHelper.OnNetWorkChangListener,
        PermissionCallBack, GpsHelper.OnGpsChangListener {
    /**
     * Same value as the message gpsChanged posts; the handler answers it with a best-server
     * lookup, comparing against the literal 16 rather than this constant.
     */
    public static final int GPS_STATES_CHANGED = 16;

    public static final int SPEED_TEST_ERROR = 10103;

    /**
     * Value endUpload stores in mSpeedState once upload completes; network changes in this state
     * only start a lookup.
     */
    public static final int STATE_FINISH = 3;

    /**
     * Idle value, set by onViewCreated, stop, back, errors and onDestroyView. Only in this state
     * do setNetworkName, showNetAndServerInfo, getBestServer and exception rewrite the network and
     * server labels.
     */
    public static final int STATE_RESET = 1;

    /**
     * Running value, set by startTestSpeed. Ping results are applied only in this state, start
     * clicks and auto-start are refused while it holds, and network changes then only raise a
     * toast.
     */
    public static final int STATE_SPEED = 2;

    private static final String TAG = "SpeedStartFragment";

    /**
     * Request code passed to PermissionManager for the READ_PHONE_STATE request.
     */
    private static final int CODE_PHONE_SPEED_TEST = 4;

    /**
     * Same value that onShow posts and the handler matches as the literal 10102 to fill the result
     * view from the database.
     */
    private static final int GET_LATEST_DATA_FROM_DB = 10102;

    private static final int SPEED_START_RESULT = 0;

    /**
     * Static, so it outlives the view and is shared by every instance; onViewCreated and
     * onDestroyView both set it back to 1.
     */
    private static int mSpeedState = 1;

    private ImageView btnStartImg;

    private ImageView btnStartLeftImg;

    /**
     * Holds the looping animators initButton starts on each resume, so onPause can cancel and
     * clear them; without the clear, every resume would add three more entries.
     */
    private final List<ObjectAnimator> mButtonAnimators = new ArrayList<>();

    private LinearLayout btnStartTest;

    /**
     * Byte count from the last download onComplete, reported as DownloadBytes.
     */
    private long downLoadAllByte;

    /**
     * Average from the last download onComplete; putDownAndUploadInfos multiplies it by 1000, so
     * 12.5 is reported as 12500.0.
     */
    private double downLoadSpeed;

    /**
     * Wall-clock milliseconds at download onComplete; DownloadDelay is this minus
     * downloadStartTime, e.g. 9000 - 1000 = 8000.
     */
    private long downloadEndTime;

    /**
     * Wall-clock milliseconds taken in the download listener's onStart.
     */
    private long downloadStartTime;

    private UniverseSurfaceView glSurfaceView;

    /**
     * True while exposureOnEvent(1) has been sent without a following exposureOnEvent(2).
     * onResume, onShow and closeDialogCallBack set it; onPause, onHide, onEvent and showServerList
     * clear it after sending 2, so each 1 is paired with at most one 2.
     */
    private boolean hasOnResume;

    /**
     * Set by the download listener: false on completion, true on a non-cancel error; reported as
     * DownloadState.
     */
    private boolean isDownloadFail;

    /**
     * False after a ping result in state 2, true after a non-cancel ping error; when true,
     * exposureTestEnd leaves the ping fields empty.
     */
    private boolean isPingFail;

    /**
     * Set by the host through setPrivateAgree. While false, init skips the phone-state permission
     * request, and the change-server and location clicks post EventBusEvent 29 instead of acting.
     */
    private boolean isPrivateAgree;

    /**
     * True only around the startSpeedTest call in tryAgainClick, so startTestSpeed skips the
     * start-button event; both methods clear it afterwards.
     */
    private boolean isTestAgain;

    private boolean isUploadFail;

    /**
     * Device indicators parsed in setDiagnosisData's callback. reportSpeedTestHaData reads it
     * right after calling setDiagnosisData, so it holds that call's result only if the callback
     * has already run; otherwise it holds an earlier one or null.
     */
    private JSONObject jsonObject;

    private LinearLayout linearLayoutBack;

    private LinearLayout linearLayoutShare;

    private Button mBtnChangeServer;

    /**
     * Network name from NetNameUtil.getWifiName, kept only when a network is present and stored
     * with the database row.
     */
    private String mDisplayNetWork;

    private LinearLayout mLinServerName;

    /**
     * Network type as a string, refreshed on every hiAnalyticsSpeed call.
     */
    private String mNetType;

    private PermissionManager mPermissionManager;

    /**
     * Last ping result accepted in state 2; exposureTestEnd reads its latency, jitter and loss.
     */
    private SpeedResult.PingResult mPingResult;

    private PingView mPingView;

    private SpeedBottomView mSpeedBottomView;

    private SpeedResultView mSpeedResultView;

    /**
     * Created on the first successful save and then reused, overwritten field by field for each
     * later test; the share click sends it as the intent extra.
     */
    private SpeedTestResultBean mSpeedTestResultBean;

    private SpeedView mSpeedView;

    private TextView mTvLocation;

    private TextView mTvServerName;

    /**
     * Only the most recent failure dialog; each showFailDialog call replaces it, and onDestroyView
     * dismisses it if showing.
     */
    private CommonDialog noTitleDialog;

    /**
     * Last server name or failure text, kept even while the label is frozen during a test, so
     * showNetAndServerInfo can restore it in state 1. While null, the label shows the searching
     * text.
     */
    private String realServerName;

    /**
     * Supplied by the host through setSpeedStartFragmentSpeedBottomCallBack; initListener passes
     * it to the bottom bar before each start.
     */
    SpeedBottomView.SpeedBottomCallBack speedBottomCallBack;

    /**
     * Written by the pool thread from the Future, then read for reporting, saving and the result
     * view.
     */
    private SpeedResult speedResult;

    /**
     * Handle from the service's startSpeedTest; the pool thread blocks on it.
     */
    private Future<SpeedResult> speedResultFuture;

    /**
     * Host callback: onComplete gets the saved bean, and onFailed runs after any non-cancel ping,
     * download or upload error.
     */
    SpeedTestCallback speedTestCallback;

    /**
     * Current server from a lookup or the server dialog; exception sets it to null, and
     * startSpeedTest refuses to run while Utils.isEmpty judges it empty.
     */
    private SpeedTestServer speedTestServer;

    /**
     * Wall-clock milliseconds when the test was launched; saved as the row's test time.
     */
    private long startSpeedTime;

    /**
     * Set once, on the first exposureTestEnd, then reused for every later finish report from this
     * instance.
     */
    private long timeStamp;

    /**
     * Regenerated at each test start by startCreateId; reported as serialNo and stored with the
     * row, or stored as an empty string if still null.
     */
    private String traceId;

    private TextView tvNetWork;

    private long upLoadAllByte;

    private double upLoadSpeed;

    private long uploadEndTime;

    private long uploadStartTime;

    /**
     * Main-looper handler for work that arrives from other threads: message 16 from gpsChanged
     * refreshes the best server, and message 10102 from onShow's database read fills the result
     * view.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the fragment lost its context are dropped before they
            // touch views.
            if (SpeedStartFragment.this.getContext() == null) {
                return;
            }
            int what = message.what;
            if (what != 16) {
                // Any code other than 16 or 10102 is only logged.
                if (what != 10102) {
                    LogManager.i(SpeedStartFragment.TAG, "SpeedStartFragment handler default case");
                    return;
                }
                SpeedTestResultBean speedTestResultBean = (SpeedTestResultBean) message.obj;
                // A null row, for example when nothing has been stored yet, leaves the result view
                // as it is.
                if (speedTestResultBean != null) {
                    SpeedStartFragment.this.mSpeedResultView.setData(speedTestResultBean.getListDown(),
                            speedTestResultBean.getListUpload(), speedTestResultBean.getSpeedResult());
                    return;
                }
                return;
            }
            SpeedStartFragment.this.getBestServerUrl();
        }
    };

    /**
     * True once a test finished while attached; onShow then reloads the newest stored row into the
     * result view. processView clears it when a new test starts.
     */
    private boolean mIsFinish = false;

    /**
     * Set by onAttach and onShow, cleared by onHide; while false, and the base visibility() also
     * reports not visible, checkFragmentVisible makes listeners and getBestServer drop their
     * input.
     */
    private boolean isShow = false;

    /**
     * Download samples with even index from the running test. Cleared at each test start and again
     * in the insert callback; the save stores a copy.
     */
    private ArrayList<Double> downloadList = new ArrayList<>();

    /**
     * Upload samples with even index, handled the same way as downloadList.
     */
    private ArrayList<Double> uploadList = new ArrayList<>();

    /**
     * When true, the start controls start out invisible, the bottom bar stays invisible during a
     * run, and a best-server result starts a test by itself.
     */
    private boolean autoStartSpeedTest;

    /**
     * Leaves autoStartSpeedTest false, so a test starts only from a click.
     */
    public SpeedStartFragment() {
    }

    public SpeedStartFragment(boolean autoStartSpeedTest) {
        this.autoStartSpeedTest = autoStartSpeedTest;
    }

    // Scales the bottom margins relative to a 780 px reference screen height.
    private void autoScaleView() {
        // Example: on a 1560 px screen, the scale is 2.0 and the margins become 256, 80 and 64 px,
        // truncated by the int casts. The casts require all four views to sit in a RelativeLayout.
        int screenHeight = FoundEnvironment.getmScreenHeight();
        double scale = ((double) screenHeight) / 780.0d;
        LogManager.d(TAG, "scale:" + scale);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mSpeedBottomView.getLayoutParams();
        layoutParams.bottomMargin = (int) ((((double) screenHeight) * 128.0d) / 780.0d);
        this.mSpeedBottomView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams pingParams = (RelativeLayout.LayoutParams) this.mPingView.getLayoutParams();
        pingParams.bottomMargin = (int) ((((double) screenHeight) * 40.0d) / 780.0d);
        this.mPingView.setLayoutParams(pingParams);
        this.mPingView.autoScaleView(scale);
        RelativeLayout.LayoutParams speedParams = (RelativeLayout.LayoutParams) this.mSpeedView.getLayoutParams();
        int speedViewMargin = (int) ((((double) screenHeight) * 32.0d) / 780.0d);
        speedParams.bottomMargin = speedViewMargin;
        this.mSpeedView.setLayoutParams(speedParams);
        RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) this.mSpeedResultView.getLayoutParams();
        resultParams.bottomMargin = speedViewMargin;
        this.mSpeedResultView.setLayoutParams(resultParams);
        this.mSpeedResultView.autoScaleView(scale);
    }

    /**
     * Returns from the result screen to the idle start screen. The state is set to 1 before
     * showNetAndServerInfo, because that method rewrites the server label only in state 1.
     */
    private void backClick() {
        hideSpeedResultView();
        setSpeedState(1);
        showNetAndServerInfo();
        showStartView();
    }

    /**
     * Returns true only when isShow is false and visibility() also reports not visible; every
     * caller treats true as a reason to ignore the callback. The log prints both negated values.
     */
    private boolean checkFragmentVisible() {
        LogManager.i(TAG, "show: " + (!this.isShow) + " visible: " + (!visibility().visible()));
        return !this.isShow && !visibility().visible();
    }

    /**
     * Returns true and shows a long failure toast only when a context exists and Utils.isEmpty
     * judges the server empty; with no context it returns false, so startSpeedTest carries on.
     */
    private boolean checkServiceIsEmpty() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (!Utils.isEmpty(this.speedTestServer)) {
            return false;
        }
        ToastUtil.showToastLong(context.getString(R.string.speedtest_server_fail));
        return true;
    }

    /**
     * The state becomes 3 and the finish event is reported even if the fragment was detached. View
     * updates and mIsFinish happen only while it is still added.
     */
    private void endUpload(SpeedResult.LoadSpeedResult loadSpeedResult) {
        // The gauge gets the upload result before the state changes to 3 and the finish report is
        // built from the stats the upload listener just stored.
        this.mSpeedView.setUploadResult(loadSpeedResult);
        setSpeedState(3);
        exposureTestEnd();
        if (isAdded()) {
            resetNetAnim();
            showSpeedResult();
            this.mIsFinish = true;
        }
    }

    /**
     * Sends a speed-page event with fixed page fields; eventType passes straight through and is 1
     * or 2 in every call in this class.
     */
    private void exposureOnEvent(int eventType) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("pageid", "0101");
        linkedHashMap.put("pagename", "speed_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        linkedHashMap.put("from", "desktop");
        HiAnalyticsUtils.speedPageEvent("speed_page", linkedHashMap, eventType);
    }

    /**
     * Builds the finish report from SDK fields, location and network type, signal values, a new
     * random Kindex and serial number, the shared timestamp, server data, transfer times and
     * speeds, and ping values.
     */
    private void exposureTestEnd() {
        Map<String, String> emptyParams = HiAnalyticsUtils.getEmptyParams();
        emptyParams.put("sdkType", "android");
        emptyParams.put("sdkName", "SpeedTest SDK");
        emptyParams.put("sdkVersion", "3.1.0.300");
        emptyParams.put("locationType", String.valueOf(1));
        emptyParams.put("geoId", "" + LocationUtils.getGeoId());
        emptyParams.put("visitCarrierName", HiAnalyticsUtils.getVisitCarrier());
        emptyParams.put("networkType", "" + NetUtil.getNetworkType());
        emptyParams.put("APN", HiAnalyticsUtils.getApn());
        putSignalInfos(emptyParams);
        emptyParams.put("Kindex", UUID.randomUUID().toString());
        emptyParams.put("serialNo", StringUtil.createSerialNo());
        // A zero timestamp means no finish report has been sent yet, so the current UTC seconds
        // are taken once and reused.
        if (this.timeStamp == 0) {
            this.timeStamp = TimeUtil.getCurrentUTCSeconds();
        }
        emptyParams.put("timestamp", String.valueOf(this.timeStamp));
        putServerInfos(emptyParams);
        putDownAndUploadInfos(emptyParams);
        emptyParams.put("IsPingSuccess", "" + (this.isPingFail ? 1 : 0));
        // Ping fields stay empty strings when the ping failed or no result was accepted, rather
        // than being left out of the map.
        if (this.isPingFail || this.mPingResult == null) {
            emptyParams.put("PingDelay", "");
            emptyParams.put("timingjitterTime", "");
            emptyParams.put("packetlossRate", "");
        } else {
            emptyParams.put("PingDelay", "" + this.mPingResult.getPingLatency());
            emptyParams.put("timingjitterTime", "" + this.mPingResult.getJitterLatency());
            emptyParams.put("packetlossRate", "" + this.mPingResult.getPckLossPercent());
        }
        emptyParams.put("speedServer", "" + CacheData.getInstance().getServerName());
        // An empty cell id or carrier is stored as an empty string, so the key is always present.
        String cellId = HiAnalyticsUtils.getCellId();
        if (TextUtils.isEmpty(cellId)) {
            emptyParams.put("cellId", "");
        } else {
            emptyParams.put("cellId", cellId);
        }
        String defaultDataCarrier = HiAnalyticsUtils.getDefaultDataCarrier();
        if (TextUtils.isEmpty(defaultDataCarrier)) {
            emptyParams.put("carrierName", "");
        } else {
            emptyParams.put("carrierName", "" + defaultDataCarrier);
        }
        HiAnalyticsUtils.speedEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_NORMAL_SPEED_FINISH_BUTTON, emptyParams);
    }

    /**
     * The best server is not returned here; the manager reports it through the ServerCallback this
     * fragment registered in initView, that is getBestServer or exception.
     */
    private void getBestServerUrl() {
        LogManager.i(TAG, "getBestServerUrl");
        SpeedTestServerManager.getInstance().getBestServer();
    }

    public static int getSpeedState() {
        return mSpeedState;
    }

    /**
     * Only with a network (type not -1) posts message 16, so the lookup runs on the main looper
     * even if the GPS callback comes from another thread.
     */
    private void gpsChanged() {
        if (NetUtil.getNetworkType() != -1) {
            this.handler.sendEmptyMessage(16);
        }
    }

    /**
     * Reports a button event with a new random forecastId, and stores the current network type
     * string in mNetType on the way. An empty cell id or carrier is sent as an empty string.
     */
    private void hiAnalyticsSpeed(HiAnalyticsEventConstant hiAnalyticsEventConstant) {
        this.mNetType = "" + NetUtil.getNetworkType();
        Map<String, String> emptyParams = HiAnalyticsUtils.getEmptyParams();
        emptyParams.put("forecastId", UUID.randomUUID().toString());
        emptyParams.put("networkType", this.mNetType);
        emptyParams.put("networkSystem", HiAnalyticsUtils.getSupportNetwork());
        emptyParams.put("selectedNetworkSystem", HiAnalyticsUtils.getSelectNetwork());
        emptyParams.put("speedUnit", CacheData.getInstance().getChooseUnit());
        emptyParams.put("speedServer", "" + CacheData.getInstance().getServerName());
        emptyParams.put("speedAddress", LocationManager.getInstance().getLocation().getAddress());
        emptyParams.put("siteId", "");
        emptyParams.put("sectorId", "");
        String cellId = HiAnalyticsUtils.getCellId();
        if (TextUtils.isEmpty(cellId)) {
            emptyParams.put("cellId", "");
        } else {
            emptyParams.put("cellId", cellId);
        }
        String defaultDataCarrier = HiAnalyticsUtils.getDefaultDataCarrier();
        if (TextUtils.isEmpty(defaultDataCarrier)) {
            emptyParams.put("carrierName", "");
        } else {
            emptyParams.put("carrierName", "" + defaultDataCarrier);
        }
        HiAnalyticsUtils.speedEvent(hiAnalyticsEventConstant, emptyParams);
    }

    /**
     * Hides the result screen but leaves SpeedView as it is; the bottom bar goes back to its
     * stop-test mode and PingView is reset for the next run.
     */
    private void hideSpeedResultView() {
        this.linearLayoutShare.setVisibility(View.GONE);
        this.linearLayoutBack.setVisibility(View.GONE);
        this.mTvLocation.setVisibility(View.GONE);
        this.mSpeedBottomView.setVisibility(View.GONE);
        this.mSpeedBottomView.showStopTest();
        this.mPingView.setVisibility(View.GONE);
        this.mPingView.reset();
        this.mSpeedResultView.setVisibility(View.GONE);
    }

    /**
     * Hides and resets the live test views; used on stop and on errors, where no result screen was
     * shown.
     */
    private void hideSpeedView() {
        this.mSpeedView.setVisibility(View.GONE);
        this.mSpeedView.reset();
        this.mPingView.setVisibility(View.GONE);
        this.mPingView.reset();
        this.mSpeedBottomView.setVisibility(View.GONE);
        this.mSpeedBottomView.showStopTest();
    }

    private void initButton() {
        LogManager.i(TAG, "initButton");
        // The animation repeats forever in reverse mode (repeat −1, mode 2), fading and scaling up
        // to 1.3 over 1500 ms each way, until onPause cancels it.
        ObjectAnimator startImgFade = ObjectAnimator.ofFloat(this.btnStartImg, "alpha", 0.0f, 1.0f);
        startImgFade.setDuration(1500L);
        startImgFade.setRepeatCount(ValueAnimator.INFINITE);
        startImgFade.setRepeatMode(ValueAnimator.REVERSE);
        startImgFade.start();
        // Each looping animator is recorded, because only the recorded ones are cancelled in
        // onPause; the two scale animators on the left image follow the same rule.
        mButtonAnimators.add(startImgFade);
        ObjectAnimator leftImgScaleX = ObjectAnimator.ofFloat(this.btnStartLeftImg, "scaleX", 1.0f, 1.3f);
        leftImgScaleX.setDuration(1500L);
        leftImgScaleX.setRepeatCount(ValueAnimator.INFINITE);
        leftImgScaleX.setRepeatMode(ValueAnimator.REVERSE);
        leftImgScaleX.start();
        mButtonAnimators.add(leftImgScaleX);
        ObjectAnimator leftImgScaleY = ObjectAnimator.ofFloat(this.btnStartLeftImg, "scaleY", 1.0f, 1.3f);
        leftImgScaleY.setDuration(1500L);
        leftImgScaleY.setRepeatCount(ValueAnimator.INFINITE);
        leftImgScaleY.setRepeatMode(ValueAnimator.REVERSE);
        leftImgScaleY.start();
        mButtonAnimators.add(leftImgScaleY);
    }

    /**
     * Runs before each start from a click or auto-start. It attaches the location click and the
     * host's bottom-bar callback, and makes the service deliver its callbacks through
     * MainExecutor; the listeners touch views directly.
     */
    private void initListener() {
        this.mTvLocation.setOnClickListener(getOnClickListener());
        this.mSpeedBottomView.setSpeedBottomCallback(this.speedBottomCallBack);
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setCallbackExecutor(MainExecutor.getInstance());
    }

    /**
     * An empty or null address is sent as an empty string.
     */
    private void locationHiAnalytics(String address) {
        Map<String, String> emptyParams = HiAnalyticsUtils.getEmptyParams();
        if (TextUtils.isEmpty(address)) {
            emptyParams.put("speedAddress", "");
        } else {
            emptyParams.put("speedAddress", address);
        }
        HiAnalyticsUtils.speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_MEASURE_POSITION_BUTTON, emptyParams);
    }

    /**
     * Moves the globe from its start position to the computed target over 1000 ms, using the same
     * coordinate triple as resetSurfaceView with the from and to values swapped. It then starts
     * the test flow, and clears mIsFinish so onShow does not reload an older row.
     */
    private void processView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Triple<Float, Float, Float> calculateCoordinate = this.glSurfaceView.calculateCoordinate(context, 1.0f, 0.65f,
                0.7f);
        this.glSurfaceView.moveToTargetPosition(0.0f, calculateCoordinate.getFirst().floatValue(), 0.0f,
                calculateCoordinate.getSecond().floatValue(), 2.0f, calculateCoordinate.getThird().floatValue(), 1000L);
        startTestSpeed();
        this.mIsFinish = false;
    }

    /**
     * Delays are end minus begin in milliseconds, e.g. begin 1000 and end 9000 give 8000; speeds
     * are scaled by 1000; a state is 1 when its fail flag is set, else 0.
     */
    private void putDownAndUploadInfos(Map<String, String> map) {
        map.put("DownloadBeginTime", String.valueOf(this.downloadStartTime));
        map.put("DownloadEndTime", String.valueOf(this.downloadEndTime));
        map.put("DownloadDelay", String.valueOf(this.downloadEndTime - this.downloadStartTime));
        map.put("DownloadBytes", "" + this.downLoadAllByte);
        map.put("downloadSpeed", "" + (this.downLoadSpeed * 1000.0d));
        map.put("UploadBeginTime", String.valueOf(this.uploadStartTime));
        map.put("UploadEndTime", String.valueOf(this.uploadEndTime));
        map.put("UploadDelay", String.valueOf(this.uploadEndTime - this.uploadStartTime));
        map.put("UploadBytes", "" + this.upLoadAllByte);
        map.put("uploadSpeed", "" + (this.upLoadSpeed * 1000.0d));
        map.put("DownloadState", "" + (this.isDownloadFail ? 1 : 0));
        map.put("UploadState", this.isUploadFail ? "1" : "0");
    }

    /**
     * Distance, sponsor and id are omitted entirely when no server is selected; testType is always
     * 1.
     */
    private void putServerInfos(Map<String, String> map) {
        map.put("speedServer", "" + CacheData.getInstance().getServerName());
        if (this.speedTestServer != null) {
            map.put("milesBetween", "" + this.speedTestServer.getDistance());
            map.put("serverSponsor", this.speedTestServer.getOperator());
            map.put("serverId", this.speedTestServer.getId());
        }
        map.put("testType", "1");
    }

    /**
     * SINR comes from the analytics helper, while RSRP, RSRQ and RSSI each come from a fresh
     * NetUtil.getCellBaseInfo call.
     */
    private void putSignalInfos(Map<String, String> map) {
        map.put("RSRP", "" + NetUtil.getCellBaseInfo().getRsrp());
        map.put("SINR", "" + HiAnalyticsUtils.getSinr());
        map.put("RSRQ", "" + NetUtil.getCellBaseInfo().getRsrq());
        map.put("RSSI", "" + NetUtil.getCellBaseInfo().getRssi());
    }

    /**
     * Runs on the pool thread once the Future completes. It builds a separate report with device,
     * diagnosis, location, signal, server and result fields, sends it as one APMS-SPD event and
     * then flushes with onReport.
     */
    private void reportSpeedTestHaData(SpeedResult speedResult) {
        setDiagnosisData();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("sdk_type", "android");
        linkedHashMap.put("sdk_name", "SPeedTest SDK");
        linkedHashMap.put("sdk_version", "" + Build.VERSION.SDK_INT);
        linkedHashMap.put("AppVersion", VersionManger.getVersionName());
        try {
            JSONObject diagnosisJson = this.jsonObject;
            if (diagnosisJson != null) {
                // If the diagnosis JSON has CountryName, the country and both carrier names are
                // copied; otherwise only CI is. A missing key throws JSONException, which skips
                // only the rest of this block.
                if (diagnosisJson.has("CountryName")) {
                    linkedHashMap.put("client_country_code", this.jsonObject.getString("CountryName"));
                    linkedHashMap.put("home_carrier_name", this.jsonObject.getString("DefaultDataCarrierName"));
                    linkedHashMap.put("visit_carrier_name", this.jsonObject.getString("VisitCarrierName"));
                } else {
                    linkedHashMap.put("cell_id", this.jsonObject.getString("CI"));
                }
            }
        } catch (JSONException e) {
            LogManager.w(TAG, "jsonObject catch a JSONException");
        }
        // The region code is added only when a GPS location exists.
        LocationAddress gpsLocation = LocationManager.getInstance().getGpsLocation();
        if (gpsLocation != null) {
            linkedHashMap.put("client_region_code", gpsLocation.getAdminArea());
        }
        linkedHashMap.put("SystemVersion", Build.VERSION.RELEASE);
        linkedHashMap.put("Model", Build.MODEL);
        linkedHashMap.put("Brand", Build.BRAND);
        linkedHashMap.put("geo_id", "" + LocationUtils.getGeoId());
        linkedHashMap.put("networkMode", "" + NetUtil.getNetworkType());
        linkedHashMap.put("APN", NetUtil.getApn());
        CellBaseInfo cellBaseInfo = NetUtil.getCellBaseInfo();
        linkedHashMap.put("RSRP", "" + cellBaseInfo.getRsrp());
        linkedHashMap.put("SINR", "" + cellBaseInfo.getSinr());
        linkedHashMap.put("RSRQ", "" + cellBaseInfo.getRsrq());
        linkedHashMap.put("RSSI", "" + cellBaseInfo.getRssi());
        linkedHashMap.put("Kindex", "");
        SpeedTestServer speedTestServer = this.speedTestServer;
        if (speedTestServer != null) {
            // Server fields are read through EditableSpeedTestServer, and server_domain is only
            // the host part of its HTTP ping URL; a malformed URL just leaves that key out.
            EditableSpeedTestServer editableSpeedTestServer = (EditableSpeedTestServer) speedTestServer;
            linkedHashMap.put("timestamp", "" + System.currentTimeMillis());
            linkedHashMap.put("server_name", editableSpeedTestServer.getName());
            linkedHashMap.put("server_sponsor", editableSpeedTestServer.getOperator());
            try {
                linkedHashMap.put("server_domain", new URL(editableSpeedTestServer.getHttpPingUrl()).getHost());
            } catch (MalformedURLException e) {
                LogManager.w(TAG, "testServer parse Url catch a MalformedURLException");
            }
            linkedHashMap.put("test_type", "" + editableSpeedTestServer.getType());
        }
        // Transfer and ping figures are included only when the overall status is true, and the
        // three state fields all follow that single status.
        if (speedResult.getStatus()) {
            linkedHashMap.put("DownloadDelay", "" + speedResult.getDownloadSpeedResult().getAllDelay());
            linkedHashMap.put("DownloadBytes", "" + speedResult.getDownloadSpeedResult().getAllByte());
            linkedHashMap.put("DownloadAvgSpeed", "" + speedResult.getDownloadSpeedResult().getAvgSpeed());
            linkedHashMap.put("UploadDelay", "" + speedResult.getUploadSpeedResult().getAllDelay());
            linkedHashMap.put("UploadBytes", "" + speedResult.getUploadSpeedResult().getAllByte());
            linkedHashMap.put("UploadAvgSpeed", "" + speedResult.getUploadSpeedResult().getAvgSpeed());
            linkedHashMap.put("PingDelay", "" + speedResult.getPingResult().getPingLatency());
            linkedHashMap.put("Jitter", "" + speedResult.getPingResult().getJitterLatency());
            linkedHashMap.put("PackageLost", "" + speedResult.getPingResult().getPckLossPercent());
        }
        linkedHashMap.put("DownloadBeginTime", "" + this.downloadStartTime);
        linkedHashMap.put("DownloadEndTime", "" + this.downloadEndTime);
        linkedHashMap.put("DownloadState", speedResult.getStatus() ? "0" : "1");
        linkedHashMap.put("UploadBeginTime", "" + this.uploadStartTime);
        linkedHashMap.put("UploadEndTime", "" + this.uploadEndTime);
        linkedHashMap.put("UploadState", speedResult.getStatus() ? "0" : "1");
        linkedHashMap.put("IsPingSuccess", !speedResult.getStatus() ? "1" : "0");
        linkedHashMap.put("serialNo", this.traceId);
        HiAnalytics.onEvent(1, "APMS-SPD", linkedHashMap);
        HiAnalytics.onReport();
        LogManager.i(TAG, "upload one message");
    }

    /**
     * Creates a new PermissionManager on each call and asks for READ_PHONE_STATE with code 4 only
     * when the manager says a request is needed. The results return through
     * onRequestPermissionsResult, which forwards them to this same manager.
     */
    private void requestPermission() {
        this.mPermissionManager = new PermissionManager(this);
        if (!this.mPermissionManager.isNeedRequestPermission(getActivity(), "android.permission.READ_PHONE_STATE")) {
            return;
        }
        this.mPermissionManager.requestPermission(this, CODE_PHONE_SPEED_TEST, "android.permission.READ_PHONE_STATE");
    }

    /**
     * Error path back to the idle screen, in the same order as stopSpeedClick but without
     * suspending the service or sending the stop event.
     */
    private void resetErrorViewAndState() {
        resetNetAnim();
        hideSpeedView();
        setSpeedState(1);
        showNetAndServerInfo();
        showStartView();
    }

    /**
     * Slides the network label and server row from their left-docked offset back to 0 over 1000
     * ms, undoing setNetworkTvAnimator and setLinServerNameAnimator. Offset is -(screenWidth -
     * viewWidth) / 2 + dp_40; e.g. a 1080 px screen, a 280 px view and a 120 px dp_40 give -400 +
     * 120 = -280.
     */
    private void resetNetAnim() {
        LogManager.i(TAG, "resetNetAnim");
        ObjectAnimator networkSlide = ObjectAnimator.ofFloat(this.tvNetWork, "translationX",
                -((FoundEnvironment.getmScreenWidth() - this.tvNetWork.getWidth()) / 2.0f)
                        + getResources().getDimension(R.dimen.dp_40),
                0.0f);
        networkSlide.setDuration(1000L);
        networkSlide.start();
        ObjectAnimator serverNameSlide = ObjectAnimator.ofFloat(this.mLinServerName, "translationX",
                -((FoundEnvironment.getmScreenWidth() - this.mLinServerName.getWidth()) / 2.0f)
                        + getResources().getDimension(R.dimen.dp_40),
                0.0f);
        serverNameSlide.setDuration(1000L);
        serverNameSlide.start();
    }

    /**
     * Moves the globe back from the target to its start position over 1000 ms; with no context
     * nothing moves.
     */
    private void resetSurfaceView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Triple<Float, Float, Float> calculateCoordinate = this.glSurfaceView.calculateCoordinate(context, 1.0f, 0.65f,
                0.7f);
        this.glSurfaceView.moveToTargetPosition(calculateCoordinate.getFirst().floatValue(), 0.0f,
                calculateCoordinate.getSecond().floatValue(), 0.0f, calculateCoordinate.getThird().floatValue(), 2.0f,
                1000L);
    }

    /**
     * Runs on the pool thread after the test. A missing or failed result stores nothing and does
     * not call the host.
     */
    private void saveSpeedDateToDb() {
        SpeedResult speedResult = this.speedResult;
        if (speedResult == null || !speedResult.getStatus()) {
            LogManager.w(TAG, "SpeedStartFragment insertDb speedResult is null");
            return;
        }
        OrderDao orderDao = new OrderDao(getActivity());
        LogManager.i(TAG, "insertDb");
        if (this.mSpeedTestResultBean == null) {
            // One bean is made on the first save and then reused, so each save overwrites every
            // field set below.
            this.mSpeedTestResultBean = new SpeedTestResultBean();
        }
        this.mSpeedTestResultBean.setTestTime(TimeUtil.longToDate(this.startSpeedTime));
        this.mSpeedTestResultBean.setAddress(LocationManager.getInstance().getLocation().getAddress());
        this.mSpeedTestResultBean.setSpeedResult(this.speedResult);
        // Copies are stored because the insert callback clears the original lists.
        this.mSpeedTestResultBean.setListDown(new ArrayList(this.downloadList));
        this.mSpeedTestResultBean.setListUpload(new ArrayList(this.uploadList));
        SpeedTestServer speedTestServer = this.speedTestServer;
        // Name and id are set only when non-empty, so a bean reused from an earlier test can keep
        // that test's values.
        if (speedTestServer != null && !TextUtils.isEmpty(speedTestServer.getName())) {
            this.mSpeedTestResultBean.setServerName(this.speedTestServer.getName());
        }
        if (speedTestServer != null && !TextUtils.isEmpty(speedTestServer.getId())) {
            this.mSpeedTestResultBean.setServerId(this.speedTestServer.getId());
        }
        this.mSpeedTestResultBean.setNetWork(this.mDisplayNetWork);
        if (this.traceId != null) {
            this.mSpeedTestResultBean.setTraceId(this.traceId);
        } else {
            this.mSpeedTestResultBean.setTraceId("");
        }
        // Clearing only after the insert keeps the samples available until the row is written.
        orderDao.insertDate(this.mSpeedTestResultBean, insertResult -> {
            this.uploadList.clear();
            this.downloadList.clear();
        });
        // The finished result goes to the host once the bean holds this test's data.
        SpeedTestResultBean resultBean = this.mSpeedTestResultBean;
        MainExecutor.getInstance().execute(() -> {
            // isAdded is checked after the hop to MainExecutor, because the fragment may have been
            // detached while the test ran.
            if (isAdded() && this.speedTestCallback != null) {
                this.speedTestCallback.onComplete(resultBean);
            }
        });
    }

    /**
     * Posts EventBusEvent type 29 for another subscriber; this class's own onEvent acts only on
     * type 31.
     */
    private void sendShowTrialModelDialogMsg() {
        EventBus.getDefault().post(new EventBusEvent(29));
    }

    /**
     * Fades the change-server button out over 1000 ms. Only when that fade ends are the ping and
     * bottom views shown and the test launched, so the test begins about one second after the
     * click.
     */
    private void setChangeServerButtonAnimator() {
        LogManager.i(TAG, "setChangeServerButtonAnimator()");
        ObjectAnimator changeServerFadeOut = ObjectAnimator.ofFloat(this.mBtnChangeServer, "alpha", 1.0f, 0.0f);
        changeServerFadeOut.setDuration(1000L);
        changeServerFadeOut.start();
        changeServerFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                SpeedStartFragment.this.mPingView.setVisibility(View.VISIBLE);
                SpeedStartFragment.this.mSpeedBottomView.setVisibility(View.VISIBLE);
                // In auto-start mode the bottom bar is made invisible again right after being
                // shown; its alpha fade still runs.
                if (SpeedStartFragment.this.autoStartSpeedTest) {
                    SpeedStartFragment.this.mSpeedBottomView.setVisibility(View.INVISIBLE);
                }
                ObjectAnimator pingFadeIn = ObjectAnimator.ofFloat(SpeedStartFragment.this.mPingView, "alpha", 0.0f,
                        1.0f);
                pingFadeIn.setDuration(1000L);
                pingFadeIn.start();
                ObjectAnimator bottomFadeIn = ObjectAnimator.ofFloat(SpeedStartFragment.this.mSpeedBottomView, "alpha",
                        0.0f, 1.0f);
                bottomFadeIn.setDuration(1000L);
                bottomFadeIn.start();
                ObjectAnimator resultFadeIn = ObjectAnimator.ofFloat(SpeedStartFragment.this.mSpeedResultView, "alpha",
                        0.0f, 1.0f);
                resultFadeIn.setDuration(1000L);
                resultFadeIn.start();
                // The button is set to GONE and then faded back to full alpha, so it is opaque
                // when showStartView makes it visible again.
                SpeedStartFragment.this.mBtnChangeServer.setVisibility(View.GONE);
                ObjectAnimator changeServerFadeIn = ObjectAnimator.ofFloat(SpeedStartFragment.this.mBtnChangeServer, "alpha",
                        0.0f, 1.0f);
                changeServerFadeIn.setDuration(1000L);
                changeServerFadeIn.start();
                // The service runs with the listeners that setSpeedCallBack installed in
                // startTestSpeed before this animation began.
                SpeedStartFragment.this.speedResultFuture = SpeedTestUiInitializer.getInstance().getSpeedTestService()
                        .startSpeedTest(SpeedStartFragment.this.speedTestServer);
                SpeedStartFragment.this.startSpeedTime = TimeUtil.getCurrentTimeMillis();
                // Waits for the whole test off the main thread, then reports and stores the result.
                ThreadPoolExecutorUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Future.get blocks this pool thread until the whole test ends. A
                            // cancelled, interrupted or failed test lands in the catch, and then
                            // nothing is reported, saved or passed to the host.
                            if (SpeedStartFragment.this.speedResultFuture != null) {
                                SpeedStartFragment.this
                                        .speedResult = SpeedStartFragment.this.speedResultFuture.get();
                                SpeedStartFragment.this.reportSpeedTestHaData(SpeedStartFragment.this.speedResult);
                                SpeedStartFragment.this.saveSpeedDateToDb();
                            }
                        } catch (ExecutionException | InterruptedException | CancellationException e) {
                            LogManager.w(SpeedStartFragment.TAG,
                                    "resetAnim speedResultFuture.get: " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests four device indicators. Codes 6 and 7 both parse the result into jsonObject; any
     * other code, or unparsable text, leaves the previous value.
     */
    private void setDiagnosisData() {
        NetworkDiagnosisAPI.collectDeviceIndicator(new IDiagnosisCallBack() {
            @Override
            public void callBack(int code, String result) {
                if (code == 6) {
                    try {
                        SpeedStartFragment.this.jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        LogManager.w(SpeedStartFragment.TAG, "NetworkDiagnosisAPI EXCEPTION");
                    }
                } else if (code == 7) {
                    try {
                        SpeedStartFragment.this.jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        LogManager.w(SpeedStartFragment.TAG, "NetworkDiagnosisAPI EXCEPTION");
                    }
                }
            }
        }, "DefaultDataCarrierName", "VisitCarrierName", "CI", "CountryName");
    }

    /**
     * Docks the server row toward the left using the same offset formula as resetNetAnim, over
     * 1000 ms.
     */
    private void setLinServerNameAnimator() {
        LogManager.i(TAG, "setLinServerNameAnimator()");
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mLinServerName, "translationX", 0.0f,
                -((FoundEnvironment.getmScreenWidth() - this.mLinServerName.getWidth()) / 2.0f)
                        + getResources().getDimension(R.dimen.dp_40));
        ofFloat.setDuration(1000L);
        ofFloat.start();
    }

    /**
     * Changes the label only in state 1, so a running or finished test keeps the name it started
     * with. With no network it shows the no-network text and leaves mDisplayNetWork unchanged.
     */
    private void setNetworkName() {
        if (getSpeedState() == 1) {
            if (NetUtil.getNetworkType() == -1) {
                this.tvNetWork.setText(getResources().getString(R.string.speedtest_no_net));
                return;
            }
            this.mDisplayNetWork = NetNameUtil.getWifiName();
            this.tvNetWork.setText(this.mDisplayNetWork);
        }
    }

    /**
     * Docks the network label toward the left using the same offset formula as resetNetAnim, over
     * 1000 ms.
     */
    private void setNetworkTvAnimator() {
        LogManager.i(TAG, "setNetworkTvAnimator()");
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.tvNetWork, "translationX", 0.0f,
                -((FoundEnvironment.getmScreenWidth() - this.tvNetWork.getWidth()) / 2.0f)
                        + getResources().getDimension(R.dimen.dp_40));
        ofFloat.setDuration(1000L);
        ofFloat.start();
    }

    /**
     * Called at every test start, so the shared service holds listeners bound to this instance and
     * its current fields. Each listener first drops its input when checkFragmentVisible returns
     * true.
     */
    private void setSpeedCallBack() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService()
                .setPingCallbackListener(new PingCallbackListener() {
                    @Override
                    public void onComplete(SpeedResult.PingResult pingResult) {
                        LogManager.i(SpeedStartFragment.TAG, "pingData");
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        // Ping results are used only while a test runs. Making SpeedView visible
                        // here is what shows the gauge for the download phase.
                        if (SpeedStartFragment.getSpeedState() == 2) {
                            SpeedStartFragment.this.mPingResult = pingResult;
                            SpeedStartFragment.this.mPingView.setPingResult(pingResult);
                            SpeedStartFragment.this.mSpeedView.setVisibility(View.VISIBLE);
                            SpeedStartFragment.this.isPingFail = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogManager.i(SpeedStartFragment.TAG, "ping error");
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        // A cancellation, such as one from suspendSpeedTest, is ignored. Any other
                        // error resets the views first, then shows the ping-failure dialog and
                        // notifies the host.
                        if (e instanceof TestCancelledException) {
                            LogManager.i(SpeedStartFragment.TAG, "pingTest cancelled");
                            return;
                        }
                        SpeedStartFragment.this.resetErrorViewAndState();
                        SpeedStartFragment.this.isPingFail = true;
                        SpeedStartFragment.this.showFailDialog(SpeedStartFragment.this.getContext(), 123113);
                        if (SpeedStartFragment.this.speedTestCallback != null) {
                            SpeedStartFragment.this.speedTestCallback.onFailed();
                        }
                    }
                });
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setDownloadCallbackListener(
                new SpeedTestCallbackListener() {
                    @Override
                    public void onComplete(SpeedResult.LoadSpeedResult loadSpeedResult) {
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        // The gauge is set to the final average; mode 1 is used for download here
                        // and 2 for upload.
                        SpeedStartFragment.this.mSpeedView.setData(loadSpeedResult.getAvgSpeed(), 1);
                        SpeedStartFragment.this.mSpeedView.setDownloadResult(loadSpeedResult);
                        SpeedStartFragment.this.downLoadSpeed = loadSpeedResult.getAvgSpeed();
                        SpeedStartFragment.this.downLoadAllByte = loadSpeedResult.getAllByte();
                        SpeedStartFragment.this.downloadEndTime = System.currentTimeMillis();
                        SpeedStartFragment.this.isDownloadFail = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        LogManager.w(SpeedStartFragment.TAG, "download Fail");
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        if (e instanceof TestCancelledException) {
                            LogManager.i(SpeedStartFragment.TAG, "upload cancelled");
                            return;
                        }
                        // Resets the views, marks the download as failed, shows the
                        // download-timeout dialog (123112) and notifies the host.
                        SpeedStartFragment.this.resetErrorViewAndState();
                        SpeedStartFragment.this.isDownloadFail = true;
                        SpeedStartFragment.this.showFailDialog(SpeedStartFragment.this.getContext(), 123112);
                        if (SpeedStartFragment.this.speedTestCallback != null) {
                            SpeedStartFragment.this.speedTestCallback.onFailed();
                        }
                    }

                    @Override
                    public void onProcess(int index, double speedValue) {
                        LogManager.d(SpeedStartFragment.TAG, "index == " + index);
                        LogManager.d(SpeedStartFragment.TAG, "index speedValue == " + speedValue);
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        if (SpeedStartFragment.this.getContext() == null) {
                            return;
                        }
                        // Only samples with even index are shown and kept, e.g. indices 0 to 9
                        // keep 0, 2, 4, 6 and 8.
                        if (index % 2 == 0) {
                            SpeedStartFragment.this.mSpeedView.setData(speedValue, 1);
                            SpeedStartFragment.this.downloadList.add(Double.valueOf(speedValue));
                        }
                    }

                    @Override
                    public void onStart(SpeedTestServer speedTestServer) {
                        // Start time for the report's download delay.
                        SpeedStartFragment.this.downloadStartTime = System.currentTimeMillis();
                    }
                });
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setUploadCallBackListener(
                new SpeedTestCallbackListener() {
                    @Override
                    public void onComplete(SpeedResult.LoadSpeedResult loadSpeedResult) {
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        // Stats are stored before endUpload, because exposureTestEnd inside it
                        // reads them.
                        SpeedStartFragment.this.mSpeedView.setData(loadSpeedResult.getAvgSpeed(), 2);
                        SpeedStartFragment.this.upLoadSpeed = loadSpeedResult.getAvgSpeed();
                        SpeedStartFragment.this.upLoadAllByte = loadSpeedResult.getAllByte();
                        SpeedStartFragment.this.uploadEndTime = System.currentTimeMillis();
                        SpeedStartFragment.this.isUploadFail = false;
                        SpeedStartFragment.this.endUpload(loadSpeedResult);
                    }

                    @Override
                    public void onError(Exception e) {
                        LogManager.w(SpeedStartFragment.TAG, "upload error ");
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        if (e instanceof TestCancelledException) {
                            LogManager.i(SpeedStartFragment.TAG, "upload cancelled");
                            return;
                        }
                        // Resets the views, marks the upload as failed, shows the upload-timeout
                        // dialog (123111) and notifies the host.
                        SpeedStartFragment.this.resetErrorViewAndState();
                        SpeedStartFragment.this.isUploadFail = true;
                        SpeedStartFragment.this.showFailDialog(SpeedStartFragment.this.getContext(), 123111);
                        if (SpeedStartFragment.this.speedTestCallback != null) {
                            SpeedStartFragment.this.speedTestCallback.onFailed();
                        }
                    }

                    @Override
                    public void onProcess(int index, double speedValue) {
                        if (SpeedStartFragment.this.checkFragmentVisible()) {
                            return;
                        }
                        if (SpeedStartFragment.this.getContext() == null) {
                            return;
                        }
                        // Same halving as the download samples, with gauge mode 2.
                        if (index % 2 == 0) {
                            SpeedStartFragment.this.mSpeedView.setData(speedValue, 2);
                            SpeedStartFragment.this.uploadList.add(Double.valueOf(speedValue));
                        }
                    }

                    @Override
                    public void onStart(SpeedTestServer speedTestServer) {
                        // Start time for the report's upload delay.
                        SpeedStartFragment.this.uploadStartTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * Static, so it changes the state seen by every instance, not only this one.
     */
    public static void setSpeedState(int state) {
        LogManager.i(TAG, "state：" + state);
        mSpeedState = state;
    }

    /**
     * Sends only the share event and its random forecastId.
     */
    private void shareHiAnalytics(String forecastId) {
        Map<String, String> emptyParams = HiAnalyticsUtils.getEmptyParams();
        emptyParams.put("forecastId", forecastId);
        HiAnalyticsUtils.speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON, emptyParams);
    }

    /**
     * Without fine-location permission, shows permission dialog type 2 and stops. Otherwise opens
     * the server dialog with this as its ServerCheckedCallBack, and closes an open exposure with
     * event 2.
     */
    private void showServerList() {
        if (!PermissionUtil.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            UIUtil.showPermissionDialog(getContext(), 2, true);
            return;
        }
        DialogManager.getInstance().showServerListDialog(getActivity(), this, this.speedTestServer);
        if (this.hasOnResume) {
            exposureOnEvent(2);
            this.hasOnResume = false;
        }
    }

    /**
     * Switches from the live gauge to the result view. SpeedResultView reads SpeedView's download
     * and upload lists before SpeedView is reset, and the bottom bar switches to its test-again
     * mode.
     */
    private void showSpeedResult() {
        resetSurfaceView();
        LogManager.i(TAG, "showSpeedResult");
        this.linearLayoutShare.setVisibility(View.VISIBLE);
        this.linearLayoutBack.setVisibility(View.VISIBLE);
        this.mTvLocation.setVisibility(View.VISIBLE);
        testResultShowAnim();
        this.mSpeedBottomView.setVisibility(View.VISIBLE);
        this.mPingView.setVisibility(View.VISIBLE);
        this.mSpeedResultView.setVisibility(View.VISIBLE);
        this.mSpeedView.setVisibility(View.GONE);
        this.mSpeedResultView.setData(this.mSpeedView.getDownloadList(), this.mSpeedView.getUploadList(),
                this.speedResult);
        this.mSpeedView.reset();
        this.mSpeedBottomView.showTestAgain();
    }

    /**
     * Brings back the start controls and the change-server button with a 100 ms fade, and moves
     * the globe back to its start.
     */
    private void showStartView() {
        resetSurfaceView();
        this.btnStartTest.setVisibility(View.VISIBLE);
        this.btnStartImg.setVisibility(View.VISIBLE);
        this.mBtnChangeServer.setVisibility(View.VISIBLE);
        ObjectAnimator startTestFadeIn = ObjectAnimator.ofFloat(this.btnStartTest, "alpha", 0.0f, 1.0f);
        startTestFadeIn.setDuration(100L);
        startTestFadeIn.start();
        ObjectAnimator startImgFadeIn = ObjectAnimator.ofFloat(this.btnStartImg, "alpha", 0.0f, 1.0f);
        startImgFadeIn.setDuration(100L);
        startImgFadeIn.start();
    }

    private void startButtonGone() {
        LogManager.i(TAG, "startButtonGone");
        this.btnStartTest.setVisibility(View.GONE);
        this.btnStartImg.setVisibility(View.GONE);
    }

    /**
     * The trace id is the current date string cut by StringUtil.cutString with 2, followed by two
     * characters from EncryptUtil's secure random generator.
     */
    private void startCreateId() {
        this.traceId = (StringUtil.cutString(TimeUtil.getCurrentDate(), 2))
                + EncryptUtil.generateSecureRandomStr(2);
    }

    /**
     * Order matters: the samples are cleared, the listeners installed and the state set to 2
     * before the change-server fade, whose end launches the test. The start-button event is
     * skipped for a try-again run.
     */
    private void startTestSpeed() {
        this.downloadList.clear();
        this.uploadList.clear();
        this.mSpeedView.reflushUnit();
        setSpeedCallBack();
        setSpeedState(2);
        startCreateId();
        startButtonGone();
        setNetworkTvAnimator();
        setLinServerNameAnimator();
        setChangeServerButtonAnimator();
        if (!this.isTestAgain) {
            hiAnalyticsSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_START_BUTTON);
        }
        this.isTestAgain = false;
    }

    /**
     * Asks the shared service to stop the running test; the listeners ignore the resulting
     * cancellation errors.
     */
    private void suspendSpeedTest() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService().suspendSpeedTest();
    }

    /**
     * Fades ping, gauge and bottom views in together over 1000 ms.
     */
    private void testResultShowAnim() {
        LogManager.i(TAG, "testResultShowAnim");
        ObjectAnimator pingFadeIn = ObjectAnimator.ofFloat(this.mPingView, "alpha", 0.0f, 1.0f);
        ObjectAnimator speedFadeIn = ObjectAnimator.ofFloat(this.mSpeedView, "alpha", 0.0f, 1.0f);
        ObjectAnimator bottomFadeIn = ObjectAnimator.ofFloat(this.mSpeedBottomView, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pingFadeIn, speedFadeIn, bottomFadeIn);
        animatorSet.setDuration(1000L);
        animatorSet.start();
    }

    @Override
    public void callBack(SpeedTestServer speedTestServer) {
        LogManager.i(TAG, "callBack");
        if (Utils.isEmpty(speedTestServer)) {
            getBestServerUrl();
            return;
        }
        this.speedTestServer = speedTestServer;
        this.mTvServerName.setText(speedTestServer.getName());
        this.realServerName = speedTestServer.getName();
        CacheData.getInstance().setServerName(this.mTvServerName.getText().toString());
    }

    @Override
    public void closeDialogCallBack() {
        if (this.isShow && !this.hasOnResume) {
            exposureOnEvent(1);
            this.hasOnResume = true;
        }
    }

    @Override
    public void exception(IOException ioException, int errorType) {
        this.speedTestServer = null;
        LogManager.w(TAG, "SpeedStartFragment exception", ioException);
        if (errorType == 0) {
            if (getSpeedState() == 1) {
                this.mTvServerName.setText(StringUtil.getStringRes(R.string.speedtest_server_fail));
            }
            this.realServerName = StringUtil.getStringRes(R.string.speedtest_server_fail);
        }
    }

    @Override
    public void getBestServer(SpeedTestServer speedTestServer) {
        LogManager.i(TAG, "getBestServer");
        if (checkFragmentVisible()) {
            return;
        }
        this.speedTestServer = speedTestServer;
        EventBus.getDefault().post(new EventBusEvent(9, this.speedTestServer));
        if (getSpeedState() == 1) {
            this.mTvServerName.setText(speedTestServer.getName());
        }
        this.realServerName = speedTestServer.getName();
        CacheData.getInstance().setServerName(this.realServerName);
        // With autoStartSpeedTest set, every best-server result that arrives while the page is
        // shown starts a test, unless a test is already running. Network changes trigger a new
        // lookup, so they lead here too.
        if (this.autoStartSpeedTest && getSpeedState() != 2) {
            initListener();
            startSpeedTest();
        }
    }

    @Override
    public void getServer(List<SpeedTestServer> list) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.network_fragment_speed_start;
    }

    public SpeedTestResultBean getmSpeedTestResultBean() {
        return this.mSpeedTestResultBean;
    }

    /**
     * Registers for GPS changes, asks for phone-state permission if the user agreed, shows the
     * labels and starts the first lookup.
     */
    @Override
    protected void init(Bundle bundle) {
        GpsHelper.getInstance().addOnGpsChangListener(this);
        if (this.isPrivateAgree) {
            requestPermission();
        }
        showNetAndServerInfo();
        getBestServerUrl();
    }

    @Override
    public void initView() {
        SpeedTestServerManager.getInstance().registerCallBack(this);
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        this.mPingView = findViewById(R.id.pingView);
        this.mSpeedResultView = findViewById(R.id.speedResultView);
        this.mSpeedView = findViewById(R.id.speedView);
        this.mSpeedBottomView = findViewById(R.id.speedBottomView);
        this.mLinServerName = findViewById(R.id.ll_server_name);
        this.mLinServerName.setOnClickListener(getOnClickListener());
        this.btnStartTest = findViewById(R.id.speedstart_btn);
        this.btnStartImg = findViewById(R.id.speedstart_img);
        // INVISIBLE keeps the start controls' layout space while auto-start hides them.
        if (this.autoStartSpeedTest) {
            this.btnStartTest.setVisibility(View.INVISIBLE);
            this.btnStartImg.setVisibility(View.INVISIBLE);
        }
        this.btnStartLeftImg = findViewById(R.id.speedstart_btn_left_img);
        this.btnStartTest.setOnClickListener(getOnClickListener());
        this.mBtnChangeServer = findViewById(R.id.btn_change_server);
        this.mBtnChangeServer.setOnClickListener(getOnClickListener());
        this.glSurfaceView = findViewById(R.id.glSurfaceView);
        // The globe is configured here, before the first onResume calls its onResume.
        this.glSurfaceView.setInitConfig(0.0f, 0.0f, 2.0f);
        this.glSurfaceView.setStarConfig(0.005f, 70, 0.2f);
        this.glSurfaceView.earthRotateSpeed(0.2f);
        this.glSurfaceView.canvasBackgroundColor(0.0f, 0.0f, 0.0f, 1.0f);
        this.mTvLocation = findViewById(R.id.tv_location);
        this.mTvServerName = findViewById(R.id.tv_server_name);
        this.tvNetWork = findViewById(R.id.tv_network);
        // Runs after the four scaled views have been found, since it reads their layout params.
        autoScaleView();
        this.linearLayoutShare = findViewById(R.id.ll_share);
        this.linearLayoutShare.setOnClickListener(getOnClickListener());
        this.linearLayoutBack = findViewById(R.id.ll_back);
        this.linearLayoutBack.setOnClickListener(getOnClickListener());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogManager.i(TAG, "onAttach");
        this.isShow = true;
    }

    @Override
    public void onClick(View view) {
        if (isHidden()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.speedstart_btn) {
            initListener();
            if (getSpeedState() != 2) {
                startSpeedTest();
            }
        } else if (id == R.id.btn_change_server) {
            if (!this.isPrivateAgree) {
                sendShowTrialModelDialogMsg();
            } else {
                showServerList();
            }
        } else if (id == R.id.ll_server_name) {
            DialogManager.getInstance().showTips(getContext());
        } else if (id == R.id.tv_location) {
            if (!this.isPrivateAgree) {
                sendShowTrialModelDialogMsg();
                return;
            }
            if (PermissionUtil.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                locationHiAnalytics(LocationManager.getInstance().getLocation().getAddress());
                DialogManager.getInstance().showLocationDialog(getContext(),
                        LocationManager.getInstance().getLocation().getAddress(), 1);
            } else {
                ToastUtil.toastCenterMessage(getActivity(), getString(R.string.enable_location_permission_first), 0);
            }
        } else if (id == R.id.ll_share) {
            shareHiAnalytics(UUID.randomUUID().toString());
            try {
                // ShareActivity is loaded by class name; if that class is not present the error is
                // only logged and nothing opens.
                Intent intent = new Intent(getActivity(), Class.forName("com.huawei.genexcloud.speedtest.share.ShareActivity"));
                intent.putExtra("data", this.mSpeedTestResultBean);
                intent.putExtra("from", 0);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                LogManager.e(TAG, e.getMessage());
            }
        } else if (id == R.id.ll_back) {
            backClick();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.i(TAG, "onDestroyView");
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        GpsHelper.getInstance().removeOnGpsChangListener(this);
        // initView registers again for each new view.
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.onDestroy();
        }
        Dialog dialog = this.noTitleDialog;
        if (dialog != null && dialog.isShowing()) {
            this.noTitleDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        suspendSpeedTest();
        setSpeedState(1);
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending message and callback, including a queued database
            // row. The handler itself is kept, because a view created again posts to it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        LogManager.d(TAG, "event.getType()=" + eventBusEvent.getType());
        if (31 != eventBusEvent.getType() || !this.isShow || !this.hasOnResume) {
            return;
        }
        exposureOnEvent(2);
        this.hasOnResume = false;
    }

    @Override
    public void onGpsConnected() {
        setNetworkName();
        gpsChanged();
    }

    @Override
    public void onGpsDisconnected() {
        setNetworkName();
        gpsChanged();
    }

    @Override
    protected void onHide() {
        super.onHide();
        LogManager.i(TAG, "onHide");
        this.isShow = false;
        if (this.hasOnResume) {
            exposureOnEvent(2);
            this.hasOnResume = false;
        }
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNetConnected(int networkType) {
        LogManager.i(TAG, "onNetConnected  networkType=" + networkType);
        LogManager.i(TAG, "onNetConnected  speedState=" + getSpeedState());
        if (getSpeedState() == 2) {
            getBestServerUrl();
            ToastUtil.showToastLong(getString(R.string.network_state_change_or_not));
        } else if (getSpeedState() == 1) {
            getBestServerUrl();
            showNetAndServerInfo();
        } else {
            getBestServerUrl();
        }
    }

    @Override
    public void onNetDisconnected() {
        if (getContext() == null) {
            return;
        }
        LogManager.i(TAG, "onNetDisconnected");
        if (getSpeedState() == 2) {
            ToastUtil.showToastLong(getString(R.string.network_state_change_or_not));
        } else if (getSpeedState() == 1) {
            showNetAndServerInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ObjectAnimator buttonAnimator : mButtonAnimators) {
            buttonAnimator.cancel();
        }
        mButtonAnimators.clear();
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.onPause();
        }
        if (this.hasOnResume && !DialogManager.getInstance().isShowServerListDialog()) {
            exposureOnEvent(2);
            this.hasOnResume = false;
        }
    }

    @Override
    public void onPermissionsAlwaysDenied(int requestCode, List<String> permissions) {
        FragmentActivity activity = getActivity();
        if (!CacheData.getInstance().isPhoneStatePermissionsRequested()) {
            for (String permission : permissions) {
                if ("android.permission.READ_PHONE_STATE".equals(permission) && activity != null) {
                    UIUtil.showPermissionDialog(getContext(), 1, true);
                    CacheData.getInstance().setPhoneStatePermissionsRequested(true);
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        LogManager.i(TAG, "onPermissionsDenied");
        ToastUtil.toastCenterMessage(getContext(), getString(R.string.speed_test_phone_permission), 0);
        CacheData.getInstance().setPhoneStatePermissionsRequested(true);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        LogManager.i(TAG, "onPermissionsGranted");
    }

    @Override
    public void onPermissionsAvaiable(int requestCode, List<String> permissions) {
        LogManager.i(TAG, "onPermissionsAvaiable");
    }

    @Override
    public void onPermissionsIntercepted(int requestCode, List<String> permissions) {
        LogManager.i(TAG, "onPermissionsIntercepted");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager permissionManager = this.mPermissionManager;
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, getActivity(), permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.i(TAG, "onResume isShow");
        if (this.isShow) {
            this.glSurfaceView.setVisibility(View.VISIBLE);
            initButton();
        } else {
            this.glSurfaceView.setVisibility(View.GONE);
        }
        if (this.isShow && !this.hasOnResume && !DialogManager.getInstance().isShowServerListDialog()) {
            this.hasOnResume = true;
            exposureOnEvent(1);
        }
        this.glSurfaceView.onResume();
    }

    @Override
    protected void onShow() {
        super.onShow();
        LogManager.i(TAG, "onShow");
        this.isShow = true;
        exposureOnEvent(1);
        this.hasOnResume = true;
        if (this.speedTestServer == null) {
            SpeedTestServerManager.getInstance().getBestServer();
        }
        UniverseSurfaceView universeSurfaceView = this.glSurfaceView;
        if (universeSurfaceView != null) {
            universeSurfaceView.setVisibility(View.VISIBLE);
        }
        if (this.mIsFinish) {
            // The DAO callback may not run on the main thread, so the row goes through the
            // handler, which drops it once the fragment has no context.
            new OrderDao(getActivity()).getLatestData(obj -> {
                Message obtain = Message.obtain();
                obtain.what = 10102;
                obtain.obj = obj;
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendMessage(obtain);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogManager.i(TAG, "onViewCreated");
        EventBus.getDefault().register(this);
        setSpeedState(1);
    }

    /**
     * Must be set before init runs, because init reads it to decide on the permission request.
     */
    public void setPrivateAgree(boolean isPrivateAgree) {
        this.isPrivateAgree = isPrivateAgree;
    }

    public void setSpeedStartFragmentSpeedBottomCallBack(SpeedBottomView.SpeedBottomCallBack speedBottomCallBack) {
        this.speedBottomCallBack = speedBottomCallBack;
    }

    public void setSpeedTestCallback(SpeedTestCallback speedTestCallback) {
        this.speedTestCallback = speedTestCallback;
    }

    /**
     * Each call builds a new dialog, titled by code: 123111 upload timeout, 123112 download
     * timeout, 123113 ping failure, 123114 permissions. The body text is the same for all. The
     * positive button opens the server list, and the dialog is shown only while the activity is
     * not finishing.
     */
    public void showFailDialog(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        this.noTitleDialog = new CommonDialog(context);
        this.noTitleDialog.setCanceledOnTouchOutside(false);
        if (errorCode == 123111) {
            this.noTitleDialog.setTitle(context.getString(R.string.connect_upload_time_out));
        } else if (errorCode == 123112) {
            this.noTitleDialog.setTitle(context.getString(R.string.connect_download_time_out));
        } else if (errorCode == 123113) {
            this.noTitleDialog.setTitle(context.getString(R.string.connect_ping_fail));
        } else if (errorCode == 123114) {
            this.noTitleDialog.setTitle(context.getString(R.string.permissions_speed));
        }
        this.noTitleDialog.setContent(context.getString(R.string.connect_ping_change));
        this.noTitleDialog.setNegativeButton(context.getString(R.string.speedtest_cancel), view -> {
            this.noTitleDialog.dismiss();
        });
        this.noTitleDialog.setPositiveButtonBgColor(R.drawable.selector_btn_commit);
        this.noTitleDialog.setPositiveButton(context.getString(R.string.speedtest_go_setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpeedStartFragment.this.showServerList();
                        LogManager.i(SpeedStartFragment.TAG, "setPositiveButton()");
                        SpeedStartFragment.this.noTitleDialog.dismiss();
                    }
                });
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing() && this.noTitleDialog != null) {
            this.noTitleDialog.show();
        }
    }

    /**
     * With no network, hides the server row and disables and dims the change-server button.
     * Otherwise it enables them, and in state 2 holds the network label at its docked offset, or
     * in state 1 shows the server name or searching text.
     */
    public void showNetAndServerInfo() {
        LogManager.i(TAG, "showNetTypeIcon");
        if (NetUtil.getNetworkType() == -1) {
            this.mLinServerName.setVisibility(View.INVISIBLE);
            this.mBtnChangeServer.setEnabled(false);
            this.mBtnChangeServer.setAlpha(0.5f);
            setNetworkName();
            return;
        }
        this.mBtnChangeServer.setEnabled(true);
        this.mBtnChangeServer.setAlpha(1.0f);
        this.mLinServerName.setVisibility(View.VISIBLE);
        setNetworkName();
        if (getSpeedState() == 2) {
            // Sets the same docked offset that setNetworkTvAnimator ends at, directly and without
            // animation, through MainExecutor.
            MainExecutor.getInstance()
                    .execute(() -> this.tvNetWork
                            .setTranslationX(-((FoundEnvironment.getmScreenWidth() - this.tvNetWork.getWidth()) / 2.0f)
                                    + getResources().getDimension(R.dimen.dp_40)));
        } else if (getSpeedState() == 1) {
            Context context = getContext();
            if (this.realServerName == null && context != null) {
                this.mTvServerName.setText(context.getResources().getString(R.string.server_searching));
            } else {
                this.mTvServerName.setText(this.realServerName);
            }
        }
    }

    /**
     * The change-server button is disabled first. It is re-enabled only when the server is
     * missing; with no network it stays disabled, which matches showNetAndServerInfo's no-network
     * look.
     */
    public void startSpeedTest() {
        LogManager.i(TAG, "startSpeedTest()");
        this.mBtnChangeServer.setEnabled(false);
        if (NetUtil.getNetworkType() == -1) {
            ToastUtil.toastCenterMessage(getActivity(), getString(R.string.please_connect_network), 0);
            showStartView();
            return;
        }
        if (checkServiceIsEmpty()) {
            this.mBtnChangeServer.setEnabled(true);
            showStartView();
            return;
        }
        // Any network type other than 0 only adds a toast; the test still runs.
        if (NetUtil.getNetworkType() != 0) {
            ToastUtil.showToastLong(getString(R.string.speed_no_wifi));
        }
        processView();
    }

    /**
     * User stop: resets the views, asks the service to stop, returns to the idle screen and sends
     * the stop event.
     */
    public void stopSpeedClick() {
        LogManager.i(TAG, "stopSpeed");
        resetNetAnim();
        hideSpeedView();
        suspendSpeedTest();
        setSpeedState(1);
        showNetAndServerInfo();
        showStartView();
        hiAnalyticsSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_STOP_BUTTON);
    }

    /**
     * isTestAgain is true only during the startSpeedTest call, so startTestSpeed sends the again
     * event instead of the start event. If a guard stops startSpeedTest early, the final
     * assignment still clears the flag.
     */
    public void tryAgainClick() {
        LogManager.i(TAG, "tryAgain");
        hideSpeedResultView();
        hiAnalyticsSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON);
        setSpeedState(1);
        showNetAndServerInfo();
        this.isTestAgain = true;
        startSpeedTest();
        this.isTestAgain = false;
    }
}
