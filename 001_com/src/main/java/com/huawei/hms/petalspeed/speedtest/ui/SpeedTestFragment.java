/*
 * Drives the speed test screen: it shows a start view, runs a ping, download and upload test
 * against a chosen server, then shows results with a rating bar. Moves between STATE_RESET,
 * STATE_SPEED, STATE_FINISH and STATE_BUFFERING go through setSpeedState, which swaps views
 * through MainExecutor and posts the new state at its end. Server search results arrive
 * asynchronously through getBestServer, exception and callBack, and network and GPS changes start
 * a new search. The speed service reports progress through listeners installed in
 * setSpeedCallBack. The start button, server list and location dialog pass through
 * PermissionAspect, whose closures call back into the static ...Body methods.
 */
package com.huawei.hms.petalspeed.speedtest.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.lib.university.UniverseSurfaceView;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionAlwaysDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionDenied;
import com.huawei.hms.network.speedtest.common.ui.permissions.OnPermissionsGranted;
import com.huawei.hms.network.speedtest.common.ui.permissions.PermissionAspect;
import com.huawei.hms.network.speedtest.common.ui.permissions.RequirePermission;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.callback.ServerCheckedCallBack;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.Location;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUpdateHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;
import com.huawei.hms.petalspeed.speedtest.dialog.LittleTipDialog;
import com.huawei.hms.petalspeed.speedtest.dialog.ServerListDialog;
import com.huawei.hms.petalspeed.speedtest.evaluation.service.PetalSpeedEvalServiceManager;
import com.huawei.hms.petalspeed.speedtest.exception.TestCancelledException;
import com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsEvent;
import com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.ha.ReportResult;
import com.huawei.hms.petalspeed.speedtest.http.response.SpeedRankResponse;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.listener.PingCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.servers.ServerCallback;
import com.huawei.hms.petalspeed.speedtest.servers.SpeedTestServerManager;
import com.huawei.hms.petalspeed.speedtest.util.ColorUtils;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.TelephonyUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.hms.petalspeed.speedtest.widget.PingView;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedBottomView;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedResultView;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedTestStartButton;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedView;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Triple;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Start speed test page fragment
 */
public class SpeedTestFragment extends BaseFragment implements ServerCallback, View.OnClickListener,
    ServerCheckedCallBack, NetWorkHelper.OnNetWorkChangListener, GpsHelper.OnGpsChangListener,
    LocationUpdateHelper.LocationCallback {
    /**
     * STATE_RESET constants.
     */
    public static final int STATE_RESET = 1;

    /**
     * STATE_SPEED constants.
     */
    public static final int STATE_SPEED = 2;

    /**
     * STATE_FINISH constants.
     */
    public static final int STATE_FINISH = 3;

    /**
     * STATE_BUFFERING constants.
     */
    public static final int STATE_BUFFERING = 4;

    /**
     * fully opaque alpha.
     */
    public static final float ALPHA_1 = 1.0f;

    /**
     * fully transparent alpha.
     */
    public static final float ALPHA_0 = 0.0f;

    /**
     * duration time.
     */
    public static final int SPEED_DURATION_TIME_1000 = 1000;

    /**
     * Path appended to the speed-test base URL from GrsManager for the download-rank request sent
     * in the download onComplete callback.
     */
    private static final String SPEED_RANKING_QUERY = "/search/v1/ranking/exceeded-user-ranking/query";

    /**
     * TAG in self.
     */
    private static final String TAG = "SpeedTestFragment";

    /**
     * Multiplier applied to the average download speed before it goes into the rank request's
     * speed field; an average of 12.5 is sent as 12500.0.
     */
    private static final int MBPS_RATE = 1000;

    /**
     * Delay in milliseconds before bufferingTask hides the buffering overlay and restarts the test
     * in STATE_SPEED with the same task id.
     */
    private static final long BUFFERING_TIME = 5000;

    /**
     * Message code that the main-thread handler treats as a stored result to display; msg.obj must
     * then be a SpeedTestResultBean or null.
     */
    private static final int GET_LATEST_DATA_FROM_DB = 10102;

    private static final int CODE_PERMISSIONS_START_SPEED_TEST = 4;

    private static final int CODE_PERMISSIONS_SERVER_SELECT = 5;

    private static final int CODE_PERMISSIONS_LOCATE = 6;

    /**
     * Static join-point parts built once in initJoinPoints, one per permission-guarded method, and
     * reused on every call of that method.
     */
    private static JoinPoint.StaticPart showLocationDialogStaticPart;

    private static JoinPoint.StaticPart onStartTestBtnClickStaticPart;

    private static JoinPoint.StaticPart showServerListStaticPart;

    static {
        initJoinPoints();
    }

    /**
     * Download-speed thresholds in descending order for getContentStr and getJumpStr: above the
     * first is excellent, above the second good, above the third general, above zero poor,
     * otherwise the exception tier.
     */
    private final int[] speedWifi = {450, 70, 15};
    private final int[] speed5G = {450, 70, 15};
    private final int[] speed4G = {100, 20, 2};
    private SpeedBottomView mSpeedBottomView;
    protected SpeedResultView mSpeedResultView;
    private PingView mPingView;
    private SpeedView mSpeedView;
    private HwTextView mTvServerName;

    private LinearLayout llWelcome;

    private LinearLayout llChangeServer;

    /**
     * Server of the most recently started test, set in startTestSpeedTask and reused by
     * tryAgainClick and by the delayed buffering restart.
     */
    private SpeedTestServer cacheSpeedServer;

    /**
     * Best or user-picked server for the next test; null while a search runs, after the network
     * drops and after onDestroyView, and a null here makes onResume and onShow start a new search.
     */
    private SpeedTestServer netSpeedServer;

    private TextView tvSatisfaction;

    private RatingBarView ratingBar;

    private LinearLayout mLLRating;

    private TextView speedTip;

    /**
     * Average speed of the latest completed download, kept so visableSpeedTip can choose the tip
     * tier for the result.
     */
    private double downloadSpeed;

    /**
     * True while the fragment counts as shown: set in onAttach and onShow, cleared in onHide;
     * checkFragmentInvisible reads it together with the base visibility.
     */
    private boolean isShow = false;
    private LittleTipDialog tipDialog;
    protected ServerListDialog serverListDialog;
    private HwTextView tvAppName;
    SpeedBottomView.SpeedBottomCallBack speedBottomCallBack;

    /**
     * Whether page exposure type 1 has been reported without a matching type 2, so resume, show,
     * pause and hide do not report the same edge twice.
     */
    private boolean hasOnResume;

    // StateType
    protected int currentSpeedState = STATE_RESET;

    // data of speed test
    protected SpeedTestInfo speedTestInfo = new SpeedTestInfo();

    // task id cached while the best server is being searched
    protected long intendingTaskId = 0;

    /**
     * Network type read at the start of each test; -1 means no network, and 0 is treated as Wi-Fi
     * by tryAgainClick, visableSpeedTip and the AI note.
     */
    private int networkType;

    private HwTextView tvNetWork;

    private SpeedTestStartButton btnStartTest;

    /**
     * Overlay used both while a server is searched for a pending start and during the buffering
     * delay; getBestServer uses its visibility to know that a start is waiting.
     */
    protected RelativeLayout rlBuffering;

    private TextView tvBuffering;

    // speed test pages background animation
    private UniverseSurfaceView glSurfaceView;

    /**
     * When false, rating, server change and location clicks call sendShowTrialModelDialogMsg
     * instead of acting.
     */
    protected boolean isPrivateAgree = true;

    /**
     * Latest location delivered to updateLocation; shown by the location dialog and stored as the
     * test address when a test finishes.
     */
    private Location currentLocation;

    /**
     * Pending restart posted in STATE_BUFFERING; onKeyDown removes it when back is pressed during
     * buffering, and onDestroyView clears it with all other handler work.
     */
    protected Runnable bufferingTask;

    /**
     * Main-looper handler; messages are dropped once the fragment has no context. It also carries
     * the delayed buffering restart and the AI toast cancel.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = getContext();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case GET_LATEST_DATA_FROM_DB:
                    SpeedTestResultBean bean = (SpeedTestResultBean) msg.obj;
                    if (bean != null) {
                        // Shows the bean's download and upload average speeds in the result view.
                        mSpeedResultView.reflushSpeedData(bean.getSpeedResult().getDownloadSpeedResult().getAvgSpeed(),
                            bean.getSpeedResult().getUploadSpeedResult().getAvgSpeed());
                    }
                    break;
                default:
                    LogManager.i(TAG, "SpeedStartFragment handler default case");
                    break;
            }
        }
    };

    /**
     * Builds the static parts for the three guarded methods; "1" and "2" are the public and
     * private modifier flags, matching showServerList being public and the other two private, and
     * each signature has no parameters and a void return.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SpeedTestFragment.java", SpeedTestFragment.class);
        showLocationDialogStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "showLocationDialog", "com.huawei.hms.petalspeed.speedtest.ui.SpeedTestFragment",
                "", "", "", "void"), 773);
        onStartTestBtnClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "onStartTestBtnClick",
                "com.huawei.hms.petalspeed.speedtest.ui.SpeedTestFragment", "", "", "", "void"), 1670);
        showServerListStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "showServerList", "com.huawei.hms.petalspeed.speedtest.ui.SpeedTestFragment",
                "", "", "", "void"), 1679);
    }

    /**
     * check the view is invisible
     *
     * @return boolean
     */
    protected boolean checkFragmentInvisible() {
        // Invisible only when isShow is false and the base fragment's visibility() also reports
        // not visible; callbacks use this to skip UI work when the page cannot be seen.
        boolean invisible = !isShow && !visibility().visible();
        LogManager.i(TAG, "checkFragmentInvisible: " + invisible);
        return invisible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogManager.i(TAG, "onViewCreated");
        // On a first view currentSpeedState is already STATE_RESET, so setSpeedState stops at its
        // same-state check and nothing changes; after an earlier test it restores the start view.
        setSpeedState(STATE_RESET, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogManager.i(TAG, "onAttach");
        isShow = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.i(TAG, "onDestroyView");
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        GpsHelper.getInstance().removeOnGpsChangListener(this);
        // initView registers again for each new view.
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
        if (glSurfaceView != null) {
            glSurfaceView.onDestroy();
        }
        // Stops any running test and returns to STATE_RESET before the views go away; clearing
        // netSpeedServer makes the next onResume start a fresh search.
        suspendSpeedTest();
        setSpeedState(STATE_RESET, null);
        netSpeedServer = null;
        if (handler != null) {
            // Removes pending work, including a buffered restart and the toast cancel. The handler
            // itself is kept, because a view created again for this fragment posts to it.
            handler.removeCallbacksAndMessages(null);
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (serverListDialog != null && serverListDialog.isShowing()) {
            serverListDialog.dismiss();
        }
    }

    public void setFragmentPetalBottomCallBack(SpeedBottomView.SpeedBottomCallBack speedCallBack) {
        this.speedBottomCallBack = speedCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.i(TAG, "onResume");
        // Page exposure is reported once per show; while the server list dialog is open, the
        // dialog's own exposure is reported instead of the page's.
        if (isShow && !hasOnResume && !isShowServerListDialog()) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
        if (hasOnResume && isShowServerListDialog()) {
            exposureServerList(1);
        }

        // The network label is refreshed only while idle, a server search starts only when none is
        // held, and a location is requested on every resume.
        if (getSpeedState() == STATE_RESET) {
            setNetworkName();
        }
        if (netSpeedServer == null) {
            getBestServerUrl();
        }
        requireLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: closes the page exposure unless the server list is open, in which case
        // the list exposure is closed instead.
        if (hasOnResume && !isShowServerListDialog()) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
        if (isShowServerListDialog()) {
            exposureServerList(2);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        LogManager.i(TAG, "onShow");
        isShow = true;
        // Unlike onResume, reports exposure type 1 without checking hasOnResume first.
        exposureOnEvent(1);
        hasOnResume = true;
        if (netSpeedServer == null) {
            getBestServerUrl();
        }
        if (glSurfaceView != null) {
            glSurfaceView.resume();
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
        if (glSurfaceView != null) {
            glSurfaceView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.i(TAG, "onStart isShow:" + isShow);
        if (glSurfaceView != null) {
            // Keeps the background animation running only while the fragment is shown and pauses
            // it otherwise.
            if (isShow) {
                glSurfaceView.resume();
            } else {
                glSurfaceView.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    /**
     * Cached RequirePermission annotation of onStartTestBtnClick, looked up by reflection on the
     * first call and reused afterwards.
     */
    private static Annotation onStartTestBtnClickAnnotation;

    // Runs the body through PermissionAspect, which checks the annotated permission first.
    @RequirePermission(value = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = CODE_PERMISSIONS_START_SPEED_TEST, isNecessary = false, diffWithUserGrant = true)
    private void onStartTestBtnClick() {
        // Packs the fragment and a fresh join point into a closure, then hands the closure and the
        // annotation to PermissionAspect.execPermission; onStartTestBtnClickBody runs only if the
        // aspect proceeds through the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(onStartTestBtnClickStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new OnStartTestBtnClickClosure(state)
                .linkClosureAndJoinPoint(69648);
            Annotation annotation = onStartTestBtnClickAnnotation;
            // Only the first call pays for reflection; later calls read the static field.
            if (annotation == null) {
                annotation = SpeedTestFragment.class.getDeclaredMethod("onStartTestBtnClick")
                    .getAnnotation(RequirePermission.class);
                onStartTestBtnClickAnnotation = annotation;
            }
            aspect.execPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body reached after the permission step; starts a test with task id 0 and the current
     * netSpeedServer, which may be null and then makes setSpeedState search for a server first.
     */
    static final void onStartTestBtnClickBody(SpeedTestFragment fragment, JoinPoint joinPoint) {
        LogManager.i(TAG, "onStartTestBtnClick  method");
        fragment.startSpeedTest(0L);
    }

    @Override
    public void onNetConnected(int type) {
        LogManager.i(TAG, "onNetConnected  networkType=" + type);
        LogManager.i(TAG, "onNetConnected  speedState=" + getSpeedState());
        // Every branch starts a new server search; during a test only the network label and a
        // toast change, while idle or buffering the network and server info is also refreshed.
        if (getSpeedState() == STATE_SPEED) {
            getBestServerUrl();
            setNetworkNameText();
            ToastUtil.showToastShort(getString(R.string.network_state_change_hints));
        } else if (getSpeedState() == STATE_RESET || getSpeedState() == STATE_BUFFERING) {
            getBestServerUrl();
            showNetAndServerInfo();
        } else {
            getBestServerUrl();
        }
    }

    @Override
    public void onNetDisconnected() {
        // The server is cleared before the context check, so a detached fragment forgets it too.
        netSpeedServer = null;
        Context context = getContext();
        if (context == null) {
            return;
        }
        LogManager.i(TAG, "onNetDisconnected");
        if (getSpeedState() == STATE_SPEED) {
            setNetworkNameText();
            ToastUtil.showToastShort(getString(R.string.network_state_change_hints));
        } else if (getSpeedState() == STATE_RESET) {
            showNetAndServerInfo();
        }
    }

    @Override
    public void onGpsConnected() {
        if (getSpeedState() == STATE_RESET) {
            setNetworkName();
        }
        gpsChanged();
    }

    @Override
    public void onGpsDisconnected() {
        if (getSpeedState() == STATE_RESET) {
            setNetworkName();
        }
        gpsChanged();
    }

    private void gpsChanged() {
        // Without a network, type -1, no server search is started.
        if (NetUtil.getNetworkType() == -1) {
            return;
        }
        getBestServerUrl();
    }

    /**
     * call this method when error.
     *
     * @param e IOException
     * @param code int
     */
    @Override
    public void exception(IOException e, int code) {
        LogManager.w(TAG, "SpeedStartFragment exception", e);
        // A failed search also hides a pending start's searching overlay; the fail label appears
        // only for code 0 while idle.
        if (rlBuffering.getVisibility() == View.VISIBLE) {
            rlBuffering.setVisibility(View.GONE);
        }
        if (code == 0 && getSpeedState() == STATE_RESET) {
            mTvServerName.setText(StringUtil.getStringRes(R.string.speedtest_server_fail));
        }
    }

    @Override
    public void getBestServer(SpeedTestServer bestServer) {
        LogManager.i(TAG, "getBestServer");
        if (checkFragmentInvisible()) {
            return;
        }
        // A visible overlay means setSpeedState cached intendingTaskId while no server was known;
        // the pending test now starts with this server and the cache is cleared. With a null
        // server that start begins another search.
        if (rlBuffering.getVisibility() == View.VISIBLE) {
            rlBuffering.setVisibility(View.GONE);
            setSpeedState(STATE_SPEED, intendingTaskId, bestServer);
            intendingTaskId = 0;
        }
        // Only a non-null server replaces netSpeedServer and the cached server name, and the label
        // changes only while idle.
        if (bestServer != null) {
            netSpeedServer = bestServer;
            SpeedTestCacheUtil.setServerName(netSpeedServer.getName());
            if (getSpeedState() == STATE_RESET) {
                mTvServerName.setText(netSpeedServer.getName());
            }
        }
    }

    @Override
    public void getServer(List<SpeedTestServer> serverList) {
    }

    @Override
    public void callBack(SpeedTestServer bestServer) {
        LogManager.i(TAG, "callBack");
        // Receives the server picked in the list dialog; when Utils.isEmpty reports it empty, a
        // new search starts instead of adopting it.
        if (Utils.isEmpty(bestServer)) {
            getBestServerUrl();
        } else {
            netSpeedServer = bestServer;
            mTvServerName.setText(bestServer.getName());
        }
        exposureOnEvent(2);
    }

    /**
     * Cached annotation for showServerList, filled on the first call in the same way as for
     * onStartTestBtnClick.
     */
    private static Annotation showServerListAnnotation;

    // Runs the body through PermissionAspect, which checks the annotated permission first.
    @RequirePermission(value = Manifest.permission.ACCESS_COARSE_LOCATION, requestCode = CODE_PERMISSIONS_SERVER_SELECT)
    public void showServerList() {
        // Same pattern as onStartTestBtnClick, with ShowServerListClosure leading to
        // showServerListBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(showServerListStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShowServerListClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = showServerListAnnotation;
            if (annotation == null) {
                annotation = SpeedTestFragment.class.getDeclaredMethod("showServerList")
                    .getAnnotation(RequirePermission.class);
                showServerListAnnotation = annotation;
            }
            aspect.execPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Opens a new server list dialog when an activity exists and clears hasOnResume, so
     * closeDialogCallBack can report page exposure again after the dialog closes.
     */
    static final void showServerListBody(SpeedTestFragment fragment, JoinPoint joinPoint) {
        LogManager.i(TAG, "showServerList  method");
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        fragment.getDialog(activity);
        if (fragment.hasOnResume) {
            fragment.hasOnResume = false;
        }
    }

    protected ServerListDialog getDialog(Activity activity) {
        // Creates a new dialog on each call and keeps it for isShowServerListDialog and for
        // dismissal in onDestroyView.
        serverListDialog = new ServerListDialog(activity, this);
        serverListDialog.show();
        return serverListDialog;
    }

    /**
     * get the speed state.
     *
     * @return int
     */
    public int getSpeedState() {
        return currentSpeedState;
    }

    /**
     * check serverListDialog isShowing.
     *
     * @return boolean
     */
    public boolean isShowServerListDialog() {
        if (serverListDialog == null) {
            return false;
        }
        return serverListDialog.isShowing();
    }

    /**
     * Cached annotation for showLocationDialog, filled on the first call.
     */
    private static Annotation showLocationDialogAnnotation;

    // Runs the body through PermissionAspect, which checks the annotated permission first.
    @RequirePermission(value = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = CODE_PERMISSIONS_LOCATE)
    private void showLocationDialog() {
        // Same pattern as onStartTestBtnClick, with ShowLocationDialogClosure leading to
        // showLocationDialogBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(showLocationDialogStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ShowLocationDialogClosure(state)
                .linkClosureAndJoinPoint(69648);
            Annotation annotation = showLocationDialogAnnotation;
            if (annotation == null) {
                annotation = SpeedTestFragment.class.getDeclaredMethod("showLocationDialog")
                    .getAnnotation(RequirePermission.class);
                showLocationDialogAnnotation = annotation;
            }
            aspect.execPermission(proceedingJoinPoint, (RequirePermission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Shows the last known address, or a no-location message when no location is held or its
     * address is empty, in a single-button dialog.
     */
    static final void showLocationDialogBody(SpeedTestFragment fragment, JoinPoint joinPoint) {
        LogManager.i(TAG, "showLocationDialog  method");
        String address;
        if (fragment.currentLocation == null || TextUtils.isEmpty(fragment.currentLocation.getAddress())) {
            address = fragment.getResources().getString(R.string.no_location_message_tip);
        } else {
            address = fragment.currentLocation.getAddress();
        }
        new CommonConfirmDialog.Builder(fragment.getContext())
            .setTitle(fragment.getString(R.string.speed_test_location))
            .setText(address)
            .setBtn2Text(fragment.getString(R.string.speedtest_confirm))
            .build()
            .show();
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unwrapped even when checked;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected void initListener() {
        // Makes the speed service deliver its callbacks through MainExecutor; skipped when the
        // service is not initialized.
        if (SpeedTestUiInitializer.getInstance().getSpeedTestService() != null) {
            SpeedTestUiInitializer.getInstance().getSpeedTestService().setCallbackExecutor(MainExecutor.getInstance());
        }
    }

    /**
     * set the current network status.
     */
    private void setNetworkName() {
        LogManager.i(TAG, "setNetworkName");
        // The label is left alone while a test is running.
        if (currentSpeedState == STATE_RESET || currentSpeedState == STATE_FINISH
            || currentSpeedState == STATE_BUFFERING) {
            setNetworkNameText();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The GPS listener is added once here and removed in onDestroyView; network and server
        // callbacks are added per view in initView.
        GpsHelper.getInstance().addOnGpsChangListener(this);
    }

    @Override
    public void initView() {
        // The server callback and the network listener are unregistered in onDestroyView.
        SpeedTestServerManager.getInstance().registerCallBack(this);
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        mPingView = (PingView) findViewById(R.id.pingView);
        mSpeedResultView = (SpeedResultView) findViewById(R.id.speedResultView);
        mSpeedView = (SpeedView) findViewById(R.id.speedView);
        mSpeedBottomView = (SpeedBottomView) findViewById(R.id.speedBottomView);
        mSpeedBottomView.setOnClickListener(getOnClickListener());
        findViewById(R.id.ll_server_name).setOnClickListener(getOnClickListener());
        btnStartTest = (SpeedTestStartButton) findViewById(R.id.speedstart_btn);
        btnStartTest.setOnClickListener(getOnClickListener());
        llChangeServer = (LinearLayout) findViewById(R.id.btn_change_server);
        llChangeServer.setOnClickListener(getOnClickListener());
        glSurfaceView = (UniverseSurfaceView) findViewById(R.id.glSurfaceView);
        // The background starts at (0, 0, 2), the same values processView moves away from and
        // resetSurfaceView returns to.
        glSurfaceView.setInitConfig(0.0f, 0.0f, 2.0f);
        glSurfaceView.setStarConfig(0.005f, 70, 0.2f);
        glSurfaceView.earthRotateSpeed(0.2f);
        if (getContext() != null) {
            // The skin background colour is split into RGBA components for the surface's canvas
            // colour.
            ColorUtils.RgbBean rgbBean = ColorUtils.colorHexToRgb(ResUtil.getSkinColor(R.color.speed_back_ground_color));
            glSurfaceView.canvasBackgroundColor(rgbBean.red, rgbBean.green, rgbBean.blue, rgbBean.alpha);
        }
        findViewById(R.id.img_location).setOnClickListener(getOnClickListener());

        mTvServerName = (HwTextView) findViewById(R.id.tv_server_name);
        tvNetWork = (HwTextView) findViewById(R.id.tv_network);
        tvAppName = (HwTextView) findViewById(R.id.tv_name);
        llWelcome = (LinearLayout) findViewById(R.id.ll_welcome);
        tvBuffering = (TextView) findViewById(R.id.tv_buffering);
        rlBuffering = (RelativeLayout) findViewById(R.id.rl_buffering);
        // Setting a listener, even null, marks the overlay clickable, so taps on it do not reach
        // the views underneath.
        rlBuffering.setOnClickListener(null);

        initRating();
        initListener();
        mSpeedBottomView.setSpeedBottomCallback(speedBottomCallBack);
    }

    private void initRating() {
        if (getContext() == null) {
            return;
        }
        // speedTip may be absent; when the lookup fails it stays null, which is why
        // visableSpeedTip and hideSpeedResultView check it.
        try {
            speedTip = (TextView) findViewById(R.id.speed_tip);
            findViewById(R.id.ivLeft).setOnClickListener(this);
        } catch (NoSuchFieldError | NullPointerException e) {
            LogManager.i(TAG, "speed tip view not found.");
        }
        mLLRating = (LinearLayout) findViewById(R.id.ll_rating);
        ratingBar = (RatingBarView) mLLRating.findViewById(R.id.ratingbar);
        View submit = findViewById(R.id.tv_submit);
        // Submit opens the confirmation dialog, or the trial mode hook when consent is missing.
        submit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!isPrivateAgree) {
                    sendShowTrialModelDialogMsg();
                } else {
                    showRatingDialog(ratingBar, submit);
                }
            }
        });

        tvSatisfaction = (TextView) findViewById(R.id.tv_satisfaction_type);
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(int rating) {
                // Without consent the stars are reset to 0; rating 0 clears the label and hides
                // submit, while 1 to 5 show the matching label and the submit button.
                if (!isPrivateAgree) {
                    ratingBar.setRating(0);
                    sendShowTrialModelDialogMsg();
                } else {
                    if (rating == 0) {
                        tvSatisfaction.setText("");
                        submit.setVisibility(View.INVISIBLE);
                    } else {
                        LogManager.i(TAG, "SpeedTestFragment_star" + rating);
                        setSatisfactionText(rating);
                        submit.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showRatingDialog(RatingBarView ratingbar, View submit) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The confirm button needs a network: it reports this test's star count, closes the rating
        // exposure, locks the bar and hides submit; the re-rate button does nothing here.
        Dialog dialog = new CommonConfirmDialog.Builder(getContext())
            .setTitle(getString(R.string.satisfaction_title))
            .setText(getString(R.string.satisfaction_content))
            .setBtn1Text(getString(R.string.re_rating))
            .setBtn2Text(getString(R.string.speedtest_confirm))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                }

                @Override
                public void onBtn2Click() {
                    if (NetUtil.getNetworkType() == -1) {
                        ToastUtil.showToastShort(context.getString(R.string.please_connect_network));
                        return;
                    }
                    new ReportResult().exposureRating(speedTestInfo, ratingbar.getTotalStarCount());
                    exposureOnEventRating("0307", "speed_rating_pop", 2);
                    ratingbar.setClickable(false);
                    submit.setVisibility(View.GONE);
                    ToastUtil.showToastShort(context.getString(R.string.scoring_succeeded));
                }
            })
            .build()
            .show();
        // Exposure type 1 is reported when the dialog opens, type 2 on confirm or on cancel.
        exposureOnEventRating("0307", "speed_rating_pop", 1);
        dialog.setOnCancelListener(dialog1 -> exposureOnEventRating("0307", "speed_rating_pop", 2));
    }

    private void setSatisfactionText(int ratingCount) {
        String tvSatisfactionText;
        // Ratings outside 1 to 5 give an empty label.
        switch (ratingCount) {
            case 1:
                tvSatisfactionText = getResources().getString(R.string.satisfaction_star_1);
                break;
            case 2:
                tvSatisfactionText = getResources().getString(R.string.satisfaction_star_2);
                break;
            case 3:
                tvSatisfactionText = getResources().getString(R.string.satisfaction_star_3);
                break;
            case 4:
                tvSatisfactionText = getResources().getString(R.string.satisfaction_star_4);
                break;
            case 5:
                tvSatisfactionText = getResources().getString(R.string.satisfaction_star_5);
                break;
            default:
                tvSatisfactionText = "";
                break;
        }
        tvSatisfaction.setText(tvSatisfactionText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_start;
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while the fragment is hidden are ignored.
        if (isHidden()) {
            return;
        }
        int viewId = v.getId();
        // The start goes through the permission wrapper, and requireLocation is called right
        // after, independent of the permission step's outcome.
        if (viewId == R.id.speedstart_btn) {
            startSpeedTest();
            requireLocation();
        } else if (viewId == R.id.btn_change_server) {
            if (isPrivateAgree) {
                showServerList();
                requireLocation();
            } else {
                sendShowTrialModelDialogMsg();
            }
            // The switch-server click is reported even when consent is missing.
            hiAnalyticsSwitchServer();
        } else if (viewId == R.id.ll_server_name) {
            showTipDialog();
        } else if (viewId == R.id.speedBottomView) {
            // The bottom button stops a running test and otherwise starts again through
            // tryAgainClick.
            if (currentSpeedState == STATE_SPEED) {
                stopSpeedClick();
            } else {
                tryAgainClick(0);
            }
        } else if (viewId == R.id.img_location) {
            if (!isPrivateAgree) {
                sendShowTrialModelDialogMsg();
                return;
            }
            // With location services turned off, only an explanatory dialog is shown.
            if (LocationUtils.isLocationEnabled(getContext())) {
                requireLocation();
                showLocationDialog();
            } else {
                String title = getString(R.string.speed_no_location_title);
                String content = getString(R.string.speed_no_location_content);
                UIUtil.showPermissionDialog(getContext(), title, content, false);
            }
        } else if (viewId == R.id.ivLeft) {
            final Activity activity = getActivity();
            // Reuses the back-key handling: the activity finishes only when onKeyDown did not
            // consume the key.
            if (!onKeyDown(KeyEvent.KEYCODE_BACK, null) && activity != null) {
                activity.finish();
            }
        }
    }

    public void requireLocation() {
        // The result arrives asynchronously through updateLocation.
        LocationUtils.asynRequireLocation(getContext(), this);
    }

    private void setVisiableWithAnimation(View view, boolean isGone) {
        setVisiableWithAnimation(view, isGone, null);
    }

    /**
     * Fades alpha from 0 to 1, or 1 to 0 when isGone, over 1000 ms. The view is made visible and
     * unclickable first so a fade-out stays drawn and cannot be tapped mid-animation; the end
     * listener then sets GONE or VISIBLE and restores clickability. The animator is stored as the
     * view tag so a later hide or show can cancel it.
     */
    private void setVisiableWithAnimation(View view, boolean isGone, AnimatorListenerAdapter adapter) {
        float begin = ALPHA_0;
        float end = ALPHA_1;
        if (isGone) {
            begin = ALPHA_1;
            end = ALPHA_0;
        }
        view.setVisibility(View.VISIBLE);
        view.setClickable(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", begin, end);
        animator.setDuration(SPEED_DURATION_TIME_1000);
        animator.addListener(new MyAnimatorListenerAdapter(view, isGone));
        if (adapter != null) {
            animator.addListener(adapter);
        }
        view.setTag(animator);
        animator.start();
    }

    private void showSpeedingView() {
        // Moves the background, refreshes the unit, fades in the ping, gauge and bottom views, and
        // switches the bottom button to its stop form.
        processView();
        mSpeedView.reflushUnit();

        setVisiableWithAnimation(mPingView, false);

        setVisiableWithAnimation(mSpeedView, false);
        setVisiableWithAnimation(mSpeedBottomView, false);
        mSpeedBottomView.showStopTest();
    }

    /**
     * show speed result view
     */
    public void showSpeedResultView(SpeedTestInfo speedTestInfo) {
        // May run after an asynchronous finish when the fragment has already left its activity,
        // hence the isAdded check.
        if (!isAdded()) {
            return;
        }
        LogManager.i(TAG, "showSpeedResult");
        // The rating bar is reset and made clickable for each new result.
        mLLRating.setVisibility(View.VISIBLE);
        ratingBar.setRating(0);
        ratingBar.setClickable(true);
        tvSatisfaction.setText("");

        visableSpeedTip();

        mPingView.setVisibility(View.VISIBLE);
        mPingView.setPingResult(speedTestInfo.getPingResult());
        mSpeedResultView.setVisibility(View.VISIBLE);
        // The last argument is true when the current network type is 0.
        mSpeedResultView.setData(speedTestInfo.getDownloadList(), speedTestInfo.getUploadList(),
            speedTestInfo.getSpeedResult(), speedTestInfo.getSpeedRank(),
            NetUtil.getNetworkType() == 0);
        mSpeedBottomView.setVisibility(View.VISIBLE);

        mSpeedBottomView.showTestAgain();
    }

    /**
     * hide speed result view
     */
    public void hideSpeedResultView() {
        // Hides every result element, clears the ping view and the stars; speedTip may be null.
        mSpeedBottomView.setVisibility(View.GONE);
        mPingView.setVisibility(View.GONE);
        mPingView.reset();
        mSpeedResultView.setVisibility(View.GONE);
        mLLRating.setVisibility(View.GONE);
        if (speedTip != null) {
            speedTip.setVisibility(View.GONE);
        }
        ratingBar.setRating(0);
    }

    private void hideSpeedingView() {
        resetSurfaceView();

        // A running fade is cancelled first; cancel also delivers onAnimationEnd, so the listener
        // applies its final visibility before the explicit GONE here.
        if (mPingView.getTag() instanceof Animator) {
            Animator animator = (Animator) mPingView.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        mPingView.reset();
        mPingView.setVisibility(View.GONE);
        if (mSpeedView.getTag() instanceof Animator) {
            Animator animator = (Animator) mSpeedView.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        mSpeedView.reset();
        mSpeedView.setVisibility(View.GONE);
        if (mSpeedBottomView.getTag() instanceof Animator) {
            Animator animator = (Animator) mSpeedBottomView.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        mSpeedBottomView.setVisibility(View.GONE);
    }

    private void processView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Moves the background from its start position to a coordinate computed for this context
        // over 1000 ms; resetSurfaceView passes the same numbers with each pair swapped, reversing
        // the move. Both skip without a context.
        Triple<Float, Float, Float> initCoo = glSurfaceView.calculateCoordinate(context, 1, 0.75f, 0.7f);
        glSurfaceView.moveToTargetPosition(0, initCoo.getFirst(), 0, initCoo.getSecond(), 2, initCoo.getThird(),
            SPEED_DURATION_TIME_1000);
    }

    private void resetSurfaceView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Triple<Float, Float, Float> initCoo = glSurfaceView.calculateCoordinate(context, 1, 0.75f, 0.7f);
        glSurfaceView.moveToTargetPosition(initCoo.getFirst(), 0, initCoo.getSecond(), 0, initCoo.getThird(), 2,
            SPEED_DURATION_TIME_1000);
    }

    /**
     * Installs fresh ping, download and upload listeners on each test start. Each callback skips
     * UI work when the fragment is invisible, ignores TestCancelledException, and on any other
     * error returns to STATE_RESET and shows a fail dialog with a stage-specific title.
     */
    private void setSpeedCallBack() {
        if (SpeedTestUiInitializer.getInstance().getSpeedTestService() != null) {
            SpeedTestUiInitializer.getInstance().getSpeedTestService()
                .setPingCallbackListener(new PingCallbackListener() {
                    @Override
                    public void onComplete(SpeedResult.PingResult pingResult) {
                        // update the ping result
                        LogManager.i(TAG, "pingData");
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        // Ping results are kept only while a test is running.
                        if (getSpeedState() == STATE_SPEED) {
                            mPingView.setPingResult(pingResult);
                            speedTestInfo.setPingResult(pingResult);
                        }
                    }

                    @Override
                    public void onError(Exception exp) {
                        LogManager.i(TAG, "ping error");
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        if (exp instanceof TestCancelledException) {
                            LogManager.i(TAG, "pingTest cancelled");
                            return;
                        }
                        setSpeedState(STATE_RESET, null);
                        showFailDialog(getContext(), R.string.connect_ping_fail);
                    }
                });
            SpeedTestUiInitializer.getInstance().getSpeedTestService()
                .setDownloadCallbackListener(new SpeedTestCallbackListener() {
                    @Override
                    public void onStart(SpeedTestServer server) {
                        speedTestInfo.setDownloadStartTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onComplete(SpeedResult.LoadSpeedResult result) {
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        // downloadSpeed feeds the result tip; the rank request then runs
                        // asynchronously, its rank lands on whichever speedTestInfo the field
                        // holds when the response arrives, and failures are only logged.
                        downloadSpeed = result.getAvgSpeed();
                        mSpeedView.setData(downloadSpeed, 1);
                        mSpeedView.setDownloadResult(result);
                        speedTestInfo.setDowloadSpeedResult(result);
                        speedTestInfo.setDownloadEndTime(System.currentTimeMillis());
                        // The request body carries the network type of this test and the average
                        // speed times MBPS_RATE.
                        PetalRequest request = new PetalRequest.Builder().url(GrsManager.getInstance().synGetGrsSpeedTestUrl()
                            + SPEED_RANKING_QUERY).tokenType("PetalTokenGetFactory").body("networkType", networkType)
                            .body("speed", result.getAvgSpeed() * MBPS_RATE).build();
                        HttpClientManager.getInstance().httpAsyn(request, new HttpCallBack<SpeedRankResponse>() {
                            @Override
                            public void onFail(Throwable throwable) {
                                LogManager.w(TAG, "speed rank onFail", throwable);
                            }

                            @Override
                            public void onSuccess(SpeedRankResponse response) {
                                speedTestInfo.setSpeedRank(response.getRank());
                            }
                        }, SpeedRankResponse.class);
                    }

                    @Override
                    public void onError(Exception exp) {
                        LogManager.w(TAG, "download Fail");
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        if (exp instanceof TestCancelledException) {
                            LogManager.i(TAG, "download cancelled");
                            return;
                        }
                        // The download end time is stored only when the fragment is visible and
                        // the error is not a cancellation.
                        speedTestInfo.setDownloadEndTime(System.currentTimeMillis());
                        setSpeedState(STATE_RESET, null);
                        showFailDialog(getContext(), R.string.connect_download_time_out);
                    }

                    @Override
                    public void onProcess(int curTimeDelay, double time) {
                        LogManager.d(TAG, "download index speedValue: " + curTimeDelay + " " + time);
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        // Only even curTimeDelay samples are drawn and recorded: of indexes 0 to
                        // 5, only 0, 2 and 4 are kept.
                        if (curTimeDelay % 2 == 0) {
                            mSpeedView.setData(time, 1);
                            speedTestInfo.addDownloadInfo(time);
                        }
                    }
                });
            SpeedTestUiInitializer.getInstance().getSpeedTestService()
                .setUploadCallBackListener(new SpeedTestCallbackListener() {
                    @Override
                    public void onStart(SpeedTestServer server) {
                        speedTestInfo.setUploadStartTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onComplete(SpeedResult.LoadSpeedResult result) {
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        mSpeedView.setData(result.getAvgSpeed(), 2);
                        mSpeedView.setUploadResult(result);
                        speedTestInfo.setUploadSpeedResult(result);
                        speedTestInfo.setUploadEndTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Exception exp) {
                        // Unlike download, the upload end time is stored before the visibility and
                        // cancellation checks.
                        speedTestInfo.setUploadEndTime(System.currentTimeMillis());
                        LogManager.w(TAG, "upload error ");
                        if (checkFragmentInvisible()) {
                            return;
                        }

                        if (exp instanceof TestCancelledException) {
                            LogManager.i(TAG, "upload cancelled");
                            return;
                        }
                        setSpeedState(STATE_RESET, null);
                        showFailDialog(getContext(), R.string.connect_upload_time_out);
                    }

                    @Override
                    public void onProcess(int curTimeDelay, double time) {
                        LogManager.d(TAG, "upload index speedValue: " + curTimeDelay + " " + time);
                        if (checkFragmentInvisible()) {
                            return;
                        }
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        // Same even-index sampling as the download listener.
                        if (curTimeDelay % 2 == 0) {
                            mSpeedView.setData(time, 2);
                            speedTestInfo.addUploadInfo(time);
                        }
                    }
                });
        }
    }

    /**
     * Called on every move to STATE_FINISH; this class only logs.
     */
    protected void saveSpeedDateToDb() {
        LogManager.d(TAG, "Not implement method.");
    }

    private void visableSpeedTip() {
        if (getContext() == null) {
            return;
        }
        String tip = "";
        String fixTip = "";
        // Type 0 uses the Wi-Fi thresholds, 2 the 4G ones and 1 the 5G ones; any other type leaves
        // both strings empty and the spans zero length.
        if (networkType == 0) {
            tip = getContentStr(speedWifi);
            fixTip = getJumpStr(speedWifi);
        } else if (networkType == 2) {
            tip = getContentStr(speed4G);
            fixTip = getJumpStr(speed4G);
        } else if (networkType == 1) {
            tip = getContentStr(speed5G);
            fixTip = getJumpStr(speed5G);
        }

        if (speedTip != null) {
            // The link range assumes the tip ends with the jump text: a 40-character tip with a
            // 6-character jump text makes characters 34 to 40 the link and 0 to 34 the hint
            // colour.
            SpannableString spanText = new SpannableString(tip);
            int start = spanText.length() - fixTip.length();
            int end = spanText.length();

            // The link is drawn without underline; clicking it reports the view-now event and
            // opens the guide URL.
            spanText.setSpan(new ClickableSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    hiAnalyticsViewNow();
                    SpeedTestFragment.this.jumpH5Guide();
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            int jumpTipColor = ResUtil.getSkinColor(R.color.color_icon_blue);
            spanText.setSpan(new ForegroundColorSpan(jumpTipColor), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            int tipColor = ResUtil.getSkinColor(R.color.speed_major_hint_color);
            spanText.setSpan(new ForegroundColorSpan(tipColor), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // A transparent highlight hides the press colour, and LinkMovementMethod is needed for
            // the span to receive clicks.
            speedTip.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
            speedTip.setMovementMethod(LinkMovementMethod.getInstance());
            speedTip.setText(spanText);
            speedTip.setVisibility(View.VISIBLE);
        }
    }

    private String getContentStr(int[] speedLevel) {
        String contentStr;
        String jumpStr = "";
        // Comparisons are strict: with the Wi-Fi thresholds {450, 70, 15}, 80 is good, exactly 70
        // is general, and 0 or less falls to the exception tier with the diagnose link.
        if (downloadSpeed > speedLevel[0]) {
            jumpStr = getString(R.string.speed_result_pk_now);
            contentStr = getString(R.string.speed_result_excellent, jumpStr);
        } else if (downloadSpeed > speedLevel[1]) {
            jumpStr = getString(R.string.speed_result_experience_now);
            contentStr = getString(R.string.speed_result_good, jumpStr);
        } else if (downloadSpeed > speedLevel[2]) {
            jumpStr = getString(R.string.speed_result_experience_now);
            contentStr = getString(R.string.speed_result_general, jumpStr);
        } else if (downloadSpeed > ALPHA_0) {
            jumpStr = getString(R.string.speed_result_experience_now);
            contentStr = getString(R.string.speed_result_poor, jumpStr);
        } else {
            jumpStr = getString(R.string.speed_result_diagnose_now);
            contentStr = getString(R.string.speed_result_exception, jumpStr);
        }
        return contentStr;
    }

    /**
     * Tiers here must match getContentStr, since visableSpeedTip uses this string's length to
     * locate the link inside that text.
     */
    private String getJumpStr(int[] speedLevel) {
        String jumpStr = "";
        if (downloadSpeed > speedLevel[0]) {
            jumpStr = getString(R.string.speed_result_pk_now);
        } else if (downloadSpeed > speedLevel[1]) {
            jumpStr = getString(R.string.speed_result_experience_now);
        } else if (downloadSpeed > speedLevel[2]) {
            jumpStr = getString(R.string.speed_result_experience_now);
        } else if (downloadSpeed > ALPHA_0) {
            jumpStr = getString(R.string.speed_result_experience_now);
        } else {
            jumpStr = getString(R.string.speed_result_diagnose_now);
        }
        return jumpStr;
    }

    /**
     * Clears the current server and asks the manager for the best one; the answer arrives through
     * getBestServer or exception. The searching label is shown only while idle.
     */
    protected void getBestServerUrl() {
        LogManager.i(TAG, "getBestServerUrl");
        netSpeedServer = null;
        if (getSpeedState() == STATE_RESET) {
            mTvServerName.setText(StringUtil.getStringRes(R.string.server_searching));
        }
        SpeedTestServerManager.getInstance().getBestServer();
    }

    /**
     * @param state STATE_RESET STATE_SPEED STATE_FINISH
     */
    public void setSpeedState(int state, SpeedTestServer speedTestServer) {
        // Shorthand for a state change with task id 0.
        setSpeedState(state, 0, speedTestServer);
    }

    private void jumpH5Guide() {
        LogManager.i(TAG, "petal speed click download apk address.");
        Uri uri = Uri.parse(getString(R.string.download_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens download_url in a viewing activity through the SafeIntent helper.
        IntentUtils.safeStartActivity(getContext(), new SafeIntent(intent));
    }

    /**
     * Entry point that starts without the permission wrapper: after a finished test it behaves
     * like try again, otherwise it reattaches the callback executor and starts unless a test is
     * already running.
     */
    public void outterStartSpeedTest() {
        if (STATE_FINISH == getSpeedState()) {
            tryAgainClick(0);
        } else {
            initListener();
            if (getSpeedState() != STATE_SPEED) {
                startSpeedTest(0);
            }
        }
    }

    /**
     * Shows the trial mode dialog; subclasses provide the implementation.
     */
    protected void sendShowTrialModelDialogMsg() {
        LogManager.d(TAG, "Not implement method.");
    }

    /**
     * Shows the no-network text, otherwise the telephony network name or an unknown-network
     * fallback; skipped when the fragment is not added.
     */
    private void setNetworkNameText() {
        if (!isAdded()) {
            return;
        }
        if (NetUtil.getNetworkType() == -1) {
            tvNetWork.setText(getResources().getString(R.string.speedtest_no_net));
        } else {
            String netName = TelephonyUtil.getNetworkName(getContext());
            if (TextUtils.isEmpty(netName)) {
                netName = getString(R.string.unknown_network);
            }
            tvNetWork.setText(netName);
        }
    }

    /**
     * Called on the pool thread for a non-zero task id when a test finishes; this class only logs.
     */
    protected void taskComplete(long taskId) {
        LogManager.d(TAG, "Not implement method.");
    }

    private void showTipDialog() {
        HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEvent.CLICK_SPEED_PAGE_TIPS_BUTTON);
        tipDialog = new LittleTipDialog(getContext());
        // The tip dialog does not close on taps outside it.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    public void startSpeedTest() {
        // Goes through the permission-checked path; startSpeedTest(long) skips it.
        onStartTestBtnClick();
    }

    /**
     * @param state STATE_RESET STATE_SPEED STATE_FINISH STATE_BUFFERING
     * @param taskId task id
     * @param speedTestServer SpeedTestServer
     */
    public synchronized void setSpeedState(int state, final long taskId, final SpeedTestServer speedTestServer) {
        // Central state machine, called from the main thread and, via endSpeedTest, from a pool
        // thread, hence synchronized. Most UI work is posted to MainExecutor, and
        // currentSpeedState is written by a final posted task; branches that return early leave
        // the state unchanged.
        LogManager.i(TAG,
            "setSpeedState >>>  taskId:" + taskId + "  speedState:" + state + "  speedTestServer:" + (speedTestServer
                == null ? "server NULL" : "server not Null") + "  currentSpeedState:" + currentSpeedState);
        // A repeated state is ignored, and a finish straight from reset is refused, so a result
        // arriving after the user stopped is not shown.
        if (currentSpeedState == state) {
            LogManager.w(TAG, "change to same state, maybe error");
            return;
        }
        if (state == STATE_FINISH && currentSpeedState == STATE_RESET) {
            LogManager.w(TAG, "speed test state error");
            return;
        }
        switch (state) {
            case STATE_SPEED:
                // Each start gets fresh test data and re-reads the network type.
                speedTestInfo = new SpeedTestInfo();
                this.networkType = NetUtil.getNetworkType();
                // With a network but no server, the task id is cached, a search starts and the
                // searching overlay shows; getBestServer resumes the start later. The state stays
                // as it was.
                if (networkType != -1 && speedTestServer == null) {
                    LogManager.i(TAG, "setSpeedState >>> switch STATE_SPEED: server is null , "
                        + "start getting bestServer. TaskId is Cached.");
                    intendingTaskId = taskId;
                    getBestServerUrl();
                    tvBuffering.setText(R.string.server_searching);
                    rlBuffering.setVisibility(View.VISIBLE);
                    return;
                }
                // Without a network only a toast is shown; from finish or buffering the screen
                // first falls back to reset.
                if (networkType == -1) {
                    ToastUtil.showToastShort(getString(R.string.please_connect_network));
                    if (currentSpeedState == STATE_FINISH || currentSpeedState == STATE_BUFFERING) {
                        setSpeedState(STATE_RESET, taskId, null);
                    }
                    return;
                }
                // From reset the start controls fade out, the welcome block only where
                // DeviceUtil.isHuaweiMobile() holds; from finish or buffering the old result is
                // hidden. Each path reports its own button event.
                if (currentSpeedState == STATE_RESET) {
                    MainExecutor.getInstance().execute(() -> {
                        setVisiableWithAnimation(tvAppName, true);
                        setVisiableWithAnimation(llChangeServer, true);
                        setVisiableWithAnimation(btnStartTest, true);
                        if (DeviceUtil.isHuaweiMobile()) {
                            setVisiableWithAnimation(llWelcome, true);
                        }
                    });
                    hiAnalyticsSpeed(HiAnalyticsEvent.CLICK_SPEED_PAGE_START_BUTTON);
                } else if (currentSpeedState == STATE_FINISH || currentSpeedState == STATE_BUFFERING) {
                    MainExecutor.getInstance().execute(() -> {
                        hideSpeedResultView();
                        showNetAndServerInfo();
                    });
                    hiAnalyticsSpeed(HiAnalyticsEvent.CLICK_SPEED_PAGE_SPEED_AGAIN_BUTTON);
                }
                boolean isWifi = 0 == networkType;
                // The AI note toast appears only when the evaluation service is initialized.
                if (PetalSpeedEvalServiceManager.getInstance().isInitialize()) {
                    showAINote(isWifi);
                }
                realStartSpeedTest(taskId, speedTestServer);
                break;
            case STATE_FINISH:
                // Result views swap in on the main thread, while saving and the end report run on
                // the calling thread.
                MainExecutor.getInstance().execute(() -> {
                    hideSpeedingView();
                    showSpeedResultView(speedTestInfo);
                });
                saveSpeedDateToDb();
                new ReportResult().exposureTestEnd(speedTestInfo);
                break;
            case STATE_RESET:
                // Stopping a running test hides both views, suspends the service and reports stop;
                // from finish or buffering only the results are hidden. Every reset then shows the
                // start view and refreshes network and server info.
                if (currentSpeedState == STATE_SPEED) {
                    MainExecutor.getInstance().execute(() -> hideSpeedingView());
                    MainExecutor.getInstance().execute(() -> hideSpeedResultView());
                    suspendSpeedTest();
                    hiAnalyticsSpeed(HiAnalyticsEvent.CLICK_SPEED_PAGE_STOP_BUTTON);
                } else if (currentSpeedState == STATE_FINISH || currentSpeedState == STATE_BUFFERING) {
                    MainExecutor.getInstance().execute(() -> hideSpeedResultView());
                }
                MainExecutor.getInstance().execute(() -> {
                    showNetAndServerInfo();
                    showStartView();
                });

                break;
            case STATE_BUFFERING:
                // The overlay is shown directly here, so this branch must be entered on the main
                // thread; after BUFFERING_TIME the task hides the overlay and starts with
                // cacheSpeedServer and the same task id.
                rlBuffering.setVisibility(View.VISIBLE);
                tvBuffering.setText(R.string.buffering_note);
                showNetAndServerInfo();

                bufferingTask = new Runnable() {
                    @Override
                    public void run() {
                        MainExecutor.getInstance().execute(() -> {
                            rlBuffering.setVisibility(View.GONE);
                            setSpeedState(STATE_SPEED, taskId, cacheSpeedServer);
                        });
                    }
                };
                handler.postDelayed(bufferingTask, BUFFERING_TIME);
                break;
            default:
                break;
        }
        // Reached only by branches that did not return early; the new state is written through
        // MainExecutor.
        MainExecutor.getInstance().execute(() -> currentSpeedState = state);
    }

    public void startSpeedTest(long taskId) {
        LogManager.i(TAG, "startSpeedTest >>>  taskId:" + taskId);
        // netSpeedServer is null while a search runs, in which case setSpeedState waits for the
        // search before starting.
        setSpeedState(STATE_SPEED, taskId, netSpeedServer);
    }

    private void realStartSpeedTest(long taskId, SpeedTestServer speedTestServer) {
        LogManager.i(TAG, "realStartSpeedTest >>> " + "taskId：" + taskId + "  speedTestServer:" + (speedTestServer
            == null ? "server is NULL" : "server not Null"));
        // Each run gets a new serial number, and the chosen server is recorded before the speeding
        // views appear.
        speedTestInfo.setSerialNo(StringUtil.createSerialNo());
        // 每次speedtest操作都更新一个uuid
        speedTestInfo.setForecastId(UUID.randomUUID().toString());
        speedTestInfo.setSpeedTestServer(speedTestServer);
        MainExecutor.getInstance().execute(() -> showSpeedingView());
        startTestSpeedTask(taskId, speedTestServer);
    }

    private void startTestSpeedTask(long taskId, SpeedTestServer speedTestServer) {
        LogManager.i(TAG, "startTestSpeedTask >>> " + "taskId：" + taskId + "  speedTestServer:" + (speedTestServer
            == null ? "server NULL" : "server Not Null"));
        // Listeners are installed before the service starts, so early events reach the new ones;
        // cacheSpeedServer keeps this server for try again and buffering.
        cacheSpeedServer = speedTestServer;
        mSpeedView.reset();
        setSpeedCallBack();

        Future<?> speedResultFuture = SpeedTestUiInitializer.getInstance().getSpeedTestService()
            .startSpeedTest(speedTestServer, SpeedTestUiInitializer.getInstance().getSpeedTestConfig());
        speedTestInfo.setStartSpeedTime(TimeUtil.getCurrentTimeMillis());
        speedTestInfo.setTestNetworkName(TelephonyUtil.getNetworkName(getContext()));
        // A pool thread blocks on the future; on success it completes a non-zero task, fills the
        // result, server and address, and moves to STATE_FINISH. If get throws one of the caught
        // exceptions, only a log line is written and no finish happens.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            try {
                SpeedResult result = (SpeedResult) speedResultFuture.get();
                LogManager.i(TAG, "startTestSpeedTask >>> SpeedTest Finish >>>   taskId：" + taskId);
                if (taskId != 0) {
                    taskComplete(taskId);
                }
                speedTestInfo.setSpeedResult(result);
                speedTestInfo.setSpeedTestServer(speedTestServer);
                speedTestInfo.setTestAddress(currentLocation == null ? "" : currentLocation.getAddress());
                endSpeedTest();
            } catch (ExecutionException | InterruptedException | CancellationException e) {
                LogManager.w(TAG, "resetAnim speedResultFuture.get: " + e.getMessage());
            }
        });
    }

    // 暂停测速
    private void suspendSpeedTest() {
        SpeedTestUiInitializer.getInstance().suspendSpeedTest();
    }

    private void endSpeedTest() {
        // Skipped once the fragment is no longer added, so no result is shown on a detached page.
        if (!isAdded()) {
            return;
        }
        setSpeedState(STATE_FINISH, null);
    }

    public void stopSpeedClick() {
        setSpeedState(STATE_RESET, null);
    }

    /**
     * start speed test again.
     *
     * @param taskId task id
     */
    public void tryAgainClick(long taskId) {
        LogManager.i(TAG, "tryAgain");
        // 连接移动网判断不同场景回复状态
        if (NetUtil.isMobileActive() && networkType != 0) {
            setSpeedState(STATE_BUFFERING, taskId, null);
        } else {
            setSpeedState(STATE_SPEED, taskId, cacheSpeedServer);
        }
    }

    @OnPermissionsGranted
    public void onPermissionGranted(int requestCode, List<String> grantedPermissions) {
        // Only the start-button code resumes work after a grant: it refreshes server and network,
        // starts a test with task id 0 and requests location.
        if (requestCode == CODE_PERMISSIONS_START_SPEED_TEST) {
            onPermissionsGranted();
            startSpeedTest(0);
            requireLocation();
        }
    }

    @OnPermissionDenied
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        // Server-list and locate denials show the same hint; a denied start code shows nothing.
        if (requestCode == CODE_PERMISSIONS_SERVER_SELECT) {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
        if (requestCode == CODE_PERMISSIONS_LOCATE) {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
    }

    @OnPermissionAlwaysDenied
    public void onPermissionAlwaysDenied(int requestCode, List<String> permanentlyDenied) {
        // Handled exactly like a plain denial.
        if (requestCode == CODE_PERMISSIONS_SERVER_SELECT) {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
        if (requestCode == CODE_PERMISSIONS_LOCATE) {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
    }

    /**
     * Refreshes the server search, the network label and the location after a grant.
     */
    public void onPermissionsGranted() {
        LogManager.i(TAG, "onPermissionsGranted");
        getBestServerUrl();
        setNetworkName();
        requireLocation();
    }

    @Override
    public void closeDialogCallBack() {
        // After the server list closes, page exposure type 1 is reported again if the page is
        // shown and its exposure had been closed.
        if (isShow && !hasOnResume) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every non-reset state: a test is stopped, results are cleared, and
        // buffering cancels the pending restart before resetting. Other keys and the reset state
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSpeedState() == STATE_SPEED) {
                stopSpeedClick();
                return true;
            } else if (getSpeedState() == STATE_FINISH) {
                setSpeedState(STATE_RESET, null);
                return true;
            } else if (getSpeedState() == STATE_BUFFERING) {
                rlBuffering.setVisibility(View.GONE);
                handler.removeCallbacks(bufferingTask);
                setSpeedState(STATE_RESET, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateLocation(Location location) {
        currentLocation = location;
    }

    /**
     * hiAnalytics report of a speed test button event.
     */
    private void hiAnalyticsSpeed(HiAnalyticsEvent event) {
        // Collected on the analytics executor, so the map reflects speedTestInfo and the network
        // values at the time the task runs.
        HiAnalyticsExecutorUtil.getInstance().execute(() -> {
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("forecastId", speedTestInfo.getForecastId());
            valueMap.put("networkType", NetUtil.getNetworkType() + "");
            // networkSystem reflects whether the device supports 5G, not the current connection;
            // selectedNetworkSystem comes from the connectivity manager.
            MobileNetworkType networkType = MobileInfoManager.getInstance()
                .getDeviceManagerCompat()
                .isDeviceSupport5G() ? MobileNetworkType.NETWORK_TYPE_5G : MobileNetworkType.NETWORK_TYPE_4G;
            valueMap.put("networkSystem", networkType.typeName);
            MobileNetworkType netSysType = MobileInfoManager.getInstance()
                .getConnectivityManagerCompat()
                .getSelectNetworkType();
            valueMap.put("selectedNetworkSystem", netSysType.typeName);
            valueMap.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
            valueMap.put("speedServer", SpeedTestCacheUtil.getServerName() + "");
            TelephonyManagerCompat compat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
            DataCellInfo mainCellInfo = compat.getMainCellInfo();
            // cellId is added only when a main cell is known; the carrier name is read from the
            // default SIM.
            if (mainCellInfo != null) {
                valueMap.put("cellId", String.valueOf(mainCellInfo.getCid()));
            }
            valueMap.put("carrierName",
                compat.getSimInfo(compat.getDefaultSimcard()).getSimCarrierName());
            HiAnalyticsManager.getInstance().speedEvent(event, valueMap);
        });
    }

    /**
     * hiAnalytics view jump url now.
     */
    private void hiAnalyticsViewNow() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("pageid", "0101");
        maps.put("pagename", "speed_page");
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEvent.CLICK_SPEED_PAGE_SPEED_VIEW_NOW_BUTTON, maps);
    }

    /**
     * hiAnalytics click switch server button.
     */
    private void hiAnalyticsSwitchServer() {
        Map<String, String> maps = new HashMap<>();
        // An empty string is sent when no server is known or its name is empty.
        maps.put("defaultServer",
            (netSpeedServer == null || TextUtils.isEmpty(netSpeedServer.getName())) ? ""
                : netSpeedServer.getName());
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEvent.CLICK_SPEED_PAGE_SWITCH_SERVER_BUTTON, maps);
    }

    public void showNetAndServerInfo() {
        if (!isAdded()) {
            return;
        }
        LogManager.i(TAG, "showNetTypeIcon");
        // Without a network the change-server button is dimmed to 0.4 alpha and made unclickable;
        // with one it is restored, and the server name is refreshed unless a test is running.
        if (NetUtil.getNetworkType() == -1) {
            // 无网时， 按钮置灰
            mTvServerName.setText(StringUtil.getStringRes(R.string.speedtest_server_fail));
            llChangeServer.setClickable(false);
            llChangeServer.setAlpha(.4f);
            setNetworkName();
            return;
        }
        llChangeServer.setClickable(true);
        llChangeServer.setAlpha(1.0f);
        setNetworkName();
        if (currentSpeedState == STATE_RESET || currentSpeedState == STATE_FINISH
            || currentSpeedState == STATE_BUFFERING) {
            if (netSpeedServer != null) {
                mTvServerName.setText(netSpeedServer.getName());
            }
        }
    }

    private void showStartView() {
        resetSurfaceView();
        // Cancels any running fade on each start control before fading it in; the start button
        // begins its own animation and the change-server fade refreshes network and server info
        // when it ends. The welcome block is handled only where DeviceUtil.isHuaweiMobile() holds,
        // matching the fade-out in setSpeedState.
        if (btnStartTest.getTag() instanceof Animator) {
            Animator animator = (Animator) btnStartTest.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        setVisiableWithAnimation(btnStartTest, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btnStartTest.startAnimation();
            }
        });
        if (llChangeServer.getTag() instanceof Animator) {
            Animator animator = (Animator) llChangeServer.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        setVisiableWithAnimation(llChangeServer, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showNetAndServerInfo();
            }
        });
        if (tvAppName.getTag() instanceof Animator) {
            Animator animator = (Animator) tvAppName.getTag();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        setVisiableWithAnimation(tvAppName, false);
        if (DeviceUtil.isHuaweiMobile()) {
            if (llWelcome.getTag() instanceof Animator) {
                Animator animator = (Animator) llWelcome.getTag();
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            setVisiableWithAnimation(llWelcome, false);
        }
    }

    /**
     * show fail dialog.
     *
     * @param context Context
     * @param resText failed message
     */
    public void showFailDialog(Context context, int resText) {
        // Skipped without a context or while invisible; the second button uses the diagnose text
        // minus its final character and opens the guide URL, while the first does nothing here.
        if (context == null || checkFragmentInvisible()) {
            return;
        }

        new CommonConfirmDialog.Builder(context).setTitle(getString(resText))
            .setText(getString(R.string.connect_ping_change))
            .setBtn1Text(getString(R.string.speedtest_cancel))
            .setBtn2Text(getString(R.string.speed_result_diagnose_now)
                .substring(0, getString(R.string.speed_result_diagnose_now).length() - 1))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                }

                @Override
                public void onBtn2Click() {
                    jumpH5Guide();
                    LogManager.i(TAG, "setPositiveButton()");
                }
            })
            .build()
            .show();
    }

    /**
     * Page exposure event for the speed page; type 1 is sent on show or resume, type 2 on hide,
     * pause or a server pick.
     */
    private void exposureOnEvent(int exposureType) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("pageid", "0101");
        maps.put("pagename", "speed_page");
        maps.put("activity", "");
        maps.put("step", "");
        maps.put("sourcePackageName", ContextHolder.getContext().getPackageName());
        HiAnalyticsManager.getInstance()
            .speedPageEvent("speed_page", maps, exposureType);
    }

    /**
     * Same event shape with a caller-given page id and name and a fixed from value.
     */
    private void exposureOnEventRating(String pageId, String pageName, int exposureType) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("pageid", pageId);
        maps.put("pagename", pageName);
        maps.put("activity", "");
        maps.put("step", "");
        maps.put("from", "deskTop");
        maps.put("sourcePackageName", ContextHolder.getContext().getPackageName());
        HiAnalyticsManager.getInstance()
            .speedPageEvent(pageName, maps, exposureType);
    }

    /**
     * Exposure event for the server list page, sent from onResume and onPause while the dialog
     * shows.
     */
    private void exposureServerList(int exposureType) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("pageid", "0201");
        maps.put("pagename", "select_server_page");
        maps.put("activity", "");
        maps.put("step", "");
        maps.put("sourcePackageName", ContextHolder.getContext().getPackageName());
        HiAnalyticsManager.getInstance()
            .speedPageEvent("select_server_page", maps, exposureType);
    }

    private void showAINote(boolean isWifi) {
        // Inflates the note layout without a parent, starts its frame animation, and sets text by
        // network: Wi-Fi gets a single title, other networks get a title and a visible content
        // line.
        LayoutInflater layoutInflater = LayoutInflater.from(ContextHolder.getContext());
        @SuppressLint("InflateParams") View toastView = layoutInflater.inflate(R.layout.toast_ai_note, null);
        HwTextView tvTitle = toastView.findViewById(R.id.tv_ai_note_title);
        HwTextView tvContent = toastView.findViewById(R.id.tv_ai_note_content);

        HwImageView imgAi = toastView.findViewById(R.id.img_ai);
        AnimationDrawable animationDrawable = (AnimationDrawable) imgAi.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        if (isWifi) {
            tvTitle.setText(getResources().getText(R.string.ai_note_content));
        } else {
            tvTitle.setText(getResources().getText(R.string.speed_no_wifi));
            tvContent.setText(getResources().getText(R.string.ai_note_title));
            tvContent.setVisibility(View.VISIBLE);
        }

        Toast toast = new Toast(ContextHolder.getContext());
        // The offset is 64 dp rounded to pixels: at density 3.0, 64 * 3.0 + 0.5 = 192.5 truncates
        // to 192.
        float density = getResources().getDisplayMetrics().density;
        int offsetY = (int) (64 * density + 0.5);
        toast.setGravity(Gravity.BOTTOM, 0, offsetY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        // The toast is cancelled after 1000 ms through the main handler, whose pending work
        // onDestroyView clears.
        handler.postDelayed(() -> toast.cancel(), 1000);
    }

    /**
     * End listener for setVisiableWithAnimation: applies the final GONE or VISIBLE and makes the
     * view clickable again, also when the animator is cancelled.
     */
    private static class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private View view;

        private boolean doHide;

        private MyAnimatorListenerAdapter(View view, boolean doHide) {
            this.view = view;
            this.doHide = doHide;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.setVisibility(doHide ? View.GONE : View.VISIBLE);
            view.setClickable(true);
        }
    }

}
