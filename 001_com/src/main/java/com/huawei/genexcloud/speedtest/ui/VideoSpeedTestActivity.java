/*
 * Runs an adaptive video playback test that plays a clip at one resolution tier at a time, scores
 * each run, and settles on a tier to suggest. Video URLs load asynchronously and are keyed by
 * tier. Each tier gets a fresh player whose ready, loading, start and end callbacks update shared
 * counters for start-up delay, stall count and stall duration. A main-looper handler takes three
 * message kinds: periodic speed and progress refreshes from a self-reposting runnable, the
 * finished result, and the bad-network failure. When a run ends, next() either rebuilds the player
 * at another tier or posts the suggestion, which fills the result screen; lifecycle, surface and
 * network callbacks suspend, restart or abandon the test, and analytics events are built off the
 * main thread from the same fields.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.VideoSpeedTestDetailAdapter;
import com.huawei.genexcloud.speedtest.beans.VideoTestResultBean;
import com.huawei.genexcloud.speedtest.scrollview.content.ContentRecyclerViewSp;
import com.huawei.genexcloud.speedtest.scrollview.content.SpeedTestContentScrollView;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.video.WisePlayerManager;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.hms.videokit.player.CreateComponentException;
import com.huawei.hms.videokit.player.WisePlayer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * video speed test activity
 */
public class VideoSpeedTestActivity extends APPBaseActivity implements SurfaceHolder.Callback,
    WisePlayer.ErrorListener,WisePlayer.EventListener,WisePlayer.ResolutionUpdatedListener, WisePlayer.ReadyListener,
    WisePlayer.LoadingListener, WisePlayer.PlayEndListener, WisePlayer.SeekEndListener, NetWorkHelper.OnNetWorkChangListener {

    /**
     * download speed unit Mbps
     */
    public static final String UNIT_MBPS = "Mbps";

    /**
     * video carton rate unit %
     */
    public static final String VIDEO_CARTON_UNIT = "%";

    /**
     * video delay unit ms
     */
    public static final String VIDEO_DELAY_UNIT = "ms";

    /**
     * 4K resolution
     */
    public static final String RESOLUTION_4K = "4K";

    /**
     * 2K resolution
     */
    public static final String RESOLUTION_2K = "2K";

    /**
     * P resolution：720P、1080P
     */
    public static final String RESOLUTION_P = "P";

    /**
     * vmos threshold for a resolution to be considered good
     */
    private static final float VIDEO_V_MOS_DEFAULT = 3.5F;

    /**
     * The unit is ms，delay changing refresh interval
     */
    private static final int PROGRESS_INTERVAL = 100;

    /**
     * message: refresh download speed and playing progress
     */
    private static final int VIDEO_SPEED_PROGRESS_INTERVAL = 3000;

    /**
     * Used as a Message.what code, not a duration; the message carries the suggested tier in obj
     * and switches the screen to results.
     */
    private static final int VIDEO_SPEED_TEST_FINISH = 2000;

    /**
     * Message.what code for the failure screen, sent only when the 360 tier scores below the
     * threshold.
     */
    private static final int VIDEO_BAD_NETWORK = 4000;

    /**
     * finishType values for hiAnalyticsVideoSpeed; only SUCCESS and FAIL have their own case
     * there, so any other value (the retest and retry buttons pass a literal 3) reports just the
     * common fields.
     */
    private static final int HIANALYTICS_VIDEO_TEST_SUCCESS = 1;

    private static final int HIANALYTICS_VIDEO_TEST_FAIL = 2;

    private static final int HIANALYTICS_VIDEO_TEST_RETRY = 3;

    /**
     * text size rate for the big numbers
     */
    private static final float DEFAULT_TEXT_RATE = 1.5F;

    /**
     * text size rate for the carton rate and load time of the result
     */
    private static final float DELAY_TEXT_RATE = 1.2F;

    /**
     * resolution ratio value of 4K
     */
    public static final int RESOLUTION_4000 = 4000;

    /**
     * text size rate for the resolution of the result
     */
    private static final float RESOLUTION_TEXT_RATE = 2.5F;
    private static final String TAG = "VideoSpeedTestActivity";

    /**
     * Replaced by a new instance for every tier run in resetVideo and set to null by releaseVideo,
     * so callbacks and the handler check it for null.
     */
    private WisePlayer wisePlayer;
    private SurfaceView surfaceView;

    /**
     * True only while setPlayerListener wires up a player; releaseVideo skips its work in that
     * window so a player is not torn down half configured.
     */
    private volatile boolean isInitWisePlayer = false;
    /**
     * Stalls counted for the current tier run, zeroed in setPlayerListener and raised in
     * onLoadingUpdate when a loading after the first start reaches 100 percent.
     */
    private int cartonCount = 0;
    /**
     * Milliseconds from ready() to the first onStartPlaying of the current run; later starts after
     * stalls leave it unchanged, and it is stored in each tier's result bean.
     */
    private long startDelay;
    /**
     * Stamped right after ready() in setPlayerListener, and again in onResume before a restart.
     */
    private long startTime;

    /**
     * Carton duration - The unit is ms
     */
    private long cartonLong = 0;

    /**
     * Time the current loading started, -1 while playing
     */
    private long cartonTime = -1;

    /**
     * current resolution ratio value（360、480、720、1080、4000）,The unit is P
     */
    private int curResolutionRatio;

    /**
     * first sdk play video streaming video
     */
    private boolean isFirstPlay = true;
    /**
     * Set once a stall has been counted and cleared in onStartPlaying, so one stall is counted and
     * timed only once however many loading updates follow.
     */
    private boolean isCarton = false;
    /**
     * Highest buffering speed seen in the current run, polled on each progress message and cleared
     * in resetVideo; it goes into the result bean as the download speed.
     */
    private long maxSpeed = 0;
    /**
     * True from onStartPlaying until onPlayEnd; the polling runnable stops reposting itself once
     * it is false, and a disconnect aborts the test only while it is true.
     */
    private boolean isPlaying = false;
    /**
     * The latest polling task, kept so the handler can remove it when the test finishes or fails.
     */
    private Runnable runnable;

    /**
     * Video address list, keyed by resolution ratio
     */
    private Map<Integer, String> videoList;

    /**
     * Tested resolution ratios and their detection results
     */
    private List<VideoTestResultBean> videoTestResultBeans;

    /**
     * Optimal resolution ratio detection results
     */
    private VideoTestResultBean bestVideoTestResultBean;
    private PageTitleView pageTitleView;
    private HwTextView tvCurrentCheckType;
    private HwTextView tvDelay;
    private HwTextView tvCarton;
    private HwTextView tvCartonRate;
    private HwTextView tvPlayVideoDelay;
    private HwTextView tvDownloadSpeed;
    private HwTextView tvVmos;
    private HwTextView tvResolution;
    private HwTextView tvCurrentNet;
    private HwTextView tvResolutionDes;
    private HwTextView tvNetworkTips;
    private HwTextView tvNetworkFailNote;
    private ContentRecyclerViewSp rvTestDetail;
    private VideoSpeedTestDetailAdapter videoSpeedTestDetailAdapter;
    private HwTextView tvResolutionSmooth;
    private HwTextView tvResolutionClear;
    private HwTextView tvResolutionHd;
    private HwTextView tvResolutionUhd;
    private HwTextView tvResolution4K;
    private HwTextView tvNetworkType;
    private HwTextView tvNetworkNote;
    private LinearLayout llVideoTest;
    private LinearLayout llLoading;
    private LinearLayout llFail;
    public SpeedTestContentScrollView mScrollLayout;
    private HwProgressBar pbResolution;
    private HwProgressBar pbVideo;
    private HwImageView ivNetworkType;
    private HwImageView ivVideoResolution;
    private PopupWindow popupWindow;
    /**
     * Set in onPause and cleared in onResume and by both restart buttons; while true, loading
     * updates suspend the player, onReady releases instead of starting, and progress updates stop.
     */
    private boolean onPause = false;

    /**
     * Last seen network type code, the baseline onNetConnected compares against so it reacts only
     * to an actual change of type.
     */
    private int lastNetworkType;

    /**
     * Taken from the launching intent and replaced with a random UUID on each retest or retry, so
     * every test round reports under its own id.
     */
    private String forecastId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_speed_test;
    }

    @Override
    public void initData() {
        // The extra read here becomes the id attached to every analytics event of the first round.
        Intent intent = new SafeIntent(this.getIntent());
        forecastId = intent.getStringExtra("forecastId");
        try {
            // A failed creation leaves wisePlayer null; initVideokit sees that later and closes
            // the screen with a toast.
            wisePlayer = WisePlayerManager.getInstance().createWisePlayer();
        } catch (CreateComponentException e) {
            LogManager.e(TAG,"[initData] CreateComponentException :" + e.getMessage());
        }
        // Relies on initView having already assigned surfaceView; the callback lets surface loss
        // and return suspend and resume the player.
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Both callbacks hand their work to the main executor, so videoList is set and the first
        // player configured on that thread.
        WisePlayerManager.getInstance().loadVideoUrl(new WisePlayerManager.VideoRequestUrlCallBack() {
            @Override
            public void onSuccess(Map<Integer, String> urls) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Must be stored before initVideokit, because setPlayerListener looks up
                        // the play URL in this map by curResolutionRatio.
                        videoList = urls;
                        initVideokit();
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastShort(getString(R.string.video_get_path_fail));
                        finish();
                    }
                });
            }
        });
        // Runs right away without waiting for the URLs, so the network badge shows while they
        // load.
        checkNetworkType();
    }

    /**
     * Sets the network badge and note from the current default network type and records its code
     * in lastNetworkType. The note shows only for 3G, 4G and 5G; 2G and other fall back to a
     * generic icon with the telephony network name, and any remaining type leaves the views as
     * they were.
     */
    private void checkNetworkType() {
        MobileNetworkType mobileNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
        lastNetworkType = mobileNetworkType.networkType;
        switch (mobileNetworkType) {
            case NETWORK_TYPE_3G:
                ivNetworkType.setImageResource(R.drawable.ic_video_3g);
                tvNetworkType.setText(getString(R.string.video_test_3g));
                tvNetworkNote.setVisibility(View.VISIBLE);
                break;
            case NETWORK_TYPE_4G:
                ivNetworkType.setImageResource(R.drawable.ic_video_4g);
                tvNetworkType.setText(getString(R.string.video_test_4g));
                tvNetworkNote.setVisibility(View.VISIBLE);
                break;
            case NETWORK_TYPE_5G:
                ivNetworkType.setImageResource(R.drawable.ic_video_5g);
                tvNetworkType.setText(getString(R.string.video_test_5g));
                tvNetworkNote.setVisibility(View.VISIBLE);
                break;
            case NETWORK_TYPE_WIFI:
                ivNetworkType.setImageResource(R.drawable.ic_video_wlan);
                tvNetworkType.setText(getString(R.string.video_test_wifi));
                tvNetworkNote.setVisibility(View.GONE);
                break;
            case NETWORK_TYPE_2G:
            case NETWORK_TYPE_OTHER:
                ivNetworkType.setImageResource(R.drawable.ic_video_default);
                tvNetworkType.setText(TelephonyUtil.getNetworkName(getApplicationContext()));
                tvNetworkNote.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Registers for network changes, so onNetConnected and onNetDisconnected can abort a running
     * test, and wires the two restart buttons and the VMOS tip icon.
     */
    protected void initListener() {
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        findViewById(R.id.btn_retest).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no network the button only shows a toast and the result screen stays as it
                // is.
                if(NetUtil.isNoNetwork()){
                    ToastUtil.showToastShort(getString(R.string.network_failed));
                }else{
                    onPause = false;
                    // A new id per round keeps this round's analytics apart from the previous one.
                    forecastId = UUID.randomUUID().toString();
                    hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_AGAIN_BUTTON, 3, 0);
                    checkNetworkType();
                    // setSpeedTestDetailData paints the chosen tier label white, so every tier
                    // label is dimmed back before a new round.
                    tvResolutionSmooth.setTextColor(ResUtil.getSkinColor(R.color.white_50));
                    tvResolutionClear.setTextColor(ResUtil.getSkinColor(R.color.white_50));
                    tvResolutionHd.setTextColor(ResUtil.getSkinColor(R.color.white_50));
                    tvResolutionUhd.setTextColor(ResUtil.getSkinColor(R.color.white_50));
                    tvResolution4K.setTextColor(ResUtil.getSkinColor(R.color.white_50));
                    // Same starting-tier rule as initVideokit: network type code 3 starts at 360,
                    // any other code at 720.
                    if(3 == NetUtil.getNetworkType()){
                        curResolutionRatio = 360;
                    }else{
                        curResolutionRatio = 720;
                    }
                    // Results of the previous round are dropped so the next result list and best
                    // pick only see this round's runs.
                    videoTestResultBeans.clear();
                    llVideoTest.setVisibility(View.VISIBLE);
                    pbVideo.setVisibility(View.VISIBLE);
                    mScrollLayout.setVisibility(View.INVISIBLE);
                    // resetVideo builds the player for curResolutionRatio, so it has to follow the
                    // tier choice above.
                    resetVideo();
                    // pbVideo is visible again here, so the exposure is reported for the test
                    // page.
                    exposureOnEvent(1);
                }
            }
        });

        // Restarts from the bad-network failure screen with the same steps as retest, but hides
        // the failure panel, shows the video surface again and restores the detecting tip.
        findViewById(R.id.btn_retry).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(NetUtil.isNoNetwork()){
                    ToastUtil.showToastShort(getString(R.string.network_failed));
                }else{
                    onPause = false;
                    forecastId = UUID.randomUUID().toString();
                    hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_AGAIN_BUTTON, 3, 0);
                    checkNetworkType();
                    videoTestResultBeans.clear();
                    surfaceView.setVisibility(View.VISIBLE);
                    pbVideo.setVisibility(View.VISIBLE);
                    llFail.setVisibility(View.GONE);
                    tvNetworkTips.setText(getString(R.string.wifi_detecting_tip));
                    if(3 == NetUtil.getNetworkType()){
                        curResolutionRatio = 360;
                    }else{
                        curResolutionRatio = 720;
                    }
                    resetVideo();
                    exposureOnEvent(1);
                }
            }
        });

        findViewById(R.id.iv_vmos_tips).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A new popup is built on every tap and replaces the stored reference; the finish
                // and failure handlers dismiss whatever is stored here.
                View contentView = LayoutInflater.from(VideoSpeedTestActivity.this).inflate(R.layout.window_vmos_tips, null);
                popupWindow = new PopupWindow(contentView);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Width is twice the distance from the popup's left edge (16dp) to the icon's
                // center, which centers the popup on the icon; e.g. icon at x=300 px, 40 px wide,
                // with 16dp=48 px gives (300+20-48)*2=544, spanning 48 to 592 with center 320.
                popupWindow.setWidth((location[0] + v.getWidth() / 2 -
                    DisplayUtil.dip2px(getApplicationContext(), 16) ) * 2);
                popupWindow.setOutsideTouchable(true);

                // Drawn just under the icon: y is the icon's top on screen plus its height.
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, DisplayUtil.dip2px(getApplicationContext(), 16),
                    v.getHeight() + location[1]);
            }
        });
    }

    @Override
    public void initView() {
        // Finds all views, then sets up the result list, listeners and progress bar colors; the
        // loading panel starts visible until the first playback starts.
        pageTitleView = findViewById(R.id.ptv_video);
        pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_harmony_back), v -> clickBack());
        tvCurrentCheckType = findViewById(R.id.tv_current_check_type);
        surfaceView = findViewById(R.id.sv);
        tvPlayVideoDelay = findViewById(R.id.tv_play_delay);
        tvCartonRate = findViewById(R.id.tv_carton_rate);
        tvResolution = findViewById(R.id.tv_resolution);
        tvDelay = findViewById(R.id.tv_delay);
        tvCarton = findViewById(R.id.tv_carton);
        tvVmos = findViewById(R.id.tv_vmos);
        tvResolutionSmooth = findViewById(R.id.tv_resolution_smooth);
        tvResolutionClear = findViewById(R.id.tv_resolution_clear);
        tvResolutionHd = findViewById(R.id.tv_resolution_hd);
        tvResolutionUhd = findViewById(R.id.tv_resolution_uhd);
        tvResolution4K = findViewById(R.id.tv_resolution_4k);
        rvTestDetail = findViewById(R.id.rv_test_detail);
        llVideoTest = findViewById(R.id.ll_video_test);
        llLoading = findViewById(R.id.ll_pb);
        llFail = findViewById(R.id.ll_fail);
        mScrollLayout = findViewById(R.id.sv_detail);
        pbResolution = findViewById(R.id.pb_resolution);
        pbVideo = findViewById(R.id.pb_video);

        ivNetworkType = findViewById(R.id.iv_network_type);
        ivVideoResolution = findViewById(R.id.iv_video_resolution);
        tvDownloadSpeed = findViewById(R.id.tv_download_speed);
        tvNetworkTips = findViewById(R.id.tv_network_tips);
        tvNetworkFailNote = findViewById(R.id.tv_network_fail_note);
        tvCurrentNet = findViewById(R.id.tv_current_net_level);
        tvResolutionDes = findViewById(R.id.tv_resolution_des);
        tvNetworkType = findViewById(R.id.tv_video_network_type);
        tvNetworkNote = findViewById(R.id.tv_network_note);
        llLoading.setVisibility(View.VISIBLE);
        videoTestResultBeans = new ArrayList<>();
        // The list sits inside an outer scroll layout, so its own vertical and nested scrolling
        // are turned off and the outer layout does the scrolling.
        rvTestDetail.setLayoutManager(new LinearLayoutManager(VideoSpeedTestActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        videoSpeedTestDetailAdapter = new VideoSpeedTestDetailAdapter(VideoSpeedTestActivity.this);
        rvTestDetail.setAdapter(videoSpeedTestDetailAdapter);
        rvTestDetail.setNestedScrollingEnabled(false);
        rvTestDetail.setFocusable(false);
        // Listeners are attached only after every view they touch has been found.
        initListener();
        initProgressBar();
    }

    private void initProgressBar() {
        // Secondary progress is filled to 100 in the track color, so the primary progress set per
        // tier in setSpeedTestDetailData reads as a position on a full scale.
        pbResolution.setSecondaryProgress(100);
        pbResolution.setProgressTintList(
            ColorStateList.valueOf(ResUtil.getSkinColor(R.color.color_blue_816FF1)));
        pbResolution.setSecondaryProgressTintList(
            ColorStateList.valueOf(ResUtil.getSkinColor(R.color.color_video_resolution)));
        pbVideo.setProgressTintList(
            ColorStateList.valueOf(ResUtil.getSkinColor(R.color.color_blue_816FF1)));
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Called once the URLs arrive; a null player means creation failed in initData, so the screen
     * closes instead of testing.
     */
    private void initVideokit() {
        if (wisePlayer == null) {
            ToastUtil.showToastShort(getString(R.string.video_init_failed));
            finish();
            return;
        }
        if(3 == NetUtil.getNetworkType()){
            curResolutionRatio = 360;
        }else{
            curResolutionRatio = 720;
        }
        // Starts the first tier run; the label here is always number plus P, since the first tier
        // is 360 or 720.
        setPlayerListener();
        tvCurrentCheckType.setText(String.format(Locale.ENGLISH, getString(R.string.video_detecting), curResolutionRatio
            + RESOLUTION_P));
    }

    /**
     * Starts a run for curResolutionRatio from scratch: clears the peak speed, shows the loading
     * panel, drops the old player and builds a new one. If creation fails it returns with loading
     * still shown and no run started.
     */
    private void resetVideo() {
        maxSpeed = 0;
        llLoading.setVisibility(View.VISIBLE);
        // Release clears the old player's listeners before the field is replaced, so it stops
        // calling back into this activity.
        releaseVideo();
        try {
            wisePlayer = WisePlayerManager.getInstance().createWisePlayer();
        } catch (CreateComponentException e) {
            LogManager.e(TAG,"[resetVideo] CreateComponentException :" + e.getMessage());
        }
        if (wisePlayer == null) {
            LogManager.w(TAG, "resetVideo wisePlayer == null");
            return;
        }
        setPlayerListener();
        // 4000 is shown as 4K; every other tier as its number plus P.
        if (curResolutionRatio == RESOLUTION_4000) {
            tvCurrentCheckType.setText(String.format(Locale.ENGLISH, getString(R.string.video_detecting), RESOLUTION_4K));
        } else {
            tvCurrentCheckType.setText(String.format(Locale.ENGLISH, getString(R.string.video_detecting), curResolutionRatio
                + RESOLUTION_P));
        }
    }

    /**
     * Configures the current player for one run: attaches this activity as every listener, sets
     * the URL for curResolutionRatio, binds the surface, calls ready() and resets the per-run
     * counters. onReady then starts playback, and startTime taken here is the base of startDelay.
     */
    private void setPlayerListener() {
        isInitWisePlayer = true;
        wisePlayer.setErrorListener(this);
        wisePlayer.setEventListener(this);
        wisePlayer.setResolutionUpdatedListener(this);
        wisePlayer.setReadyListener(this);
        wisePlayer.setLoadingListener(this);
        wisePlayer.setPlayEndListener(this);
        wisePlayer.setSeekEndListener(this);
        wisePlayer.setVideoType(0);
        wisePlayer.setCycleMode(0);
        // While videoList is still null no URL is set on the player.
        if (videoList != null) {
            wisePlayer.setPlayUrl(videoList.get(curResolutionRatio));
        }
        wisePlayer.setView(surfaceView);
        wisePlayer.ready();
        startTime = System.currentTimeMillis();
        LogManager.i(TAG, "ready  startTime = " + startTime);
        isInitWisePlayer = false;
        // The next onStartPlaying is treated as the first start, so it sets startDelay, and
        // loading before it is not counted as a stall.
        isFirstPlay = true;
        cartonCount = 0;
        cartonLong = 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogManager.i(TAG, "surfaceCreated");
        if (wisePlayer != null) {
            //If you come back from the background,The player is re-assigned to view（surface）
            if (pbVideo.getVisibility() == View.VISIBLE) {
                // Only while pbVideo is visible, that is while a test is running; on the result or
                // failure screen the surface is not reattached.
                wisePlayer.setView(surfaceView);
                wisePlayer.resume(-1);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (wisePlayer != null) {
            // Passes new surface dimensions on to the player.
            wisePlayer.setSurfaceChange();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogManager.i(TAG, "surfaceDestroyed");

        //Click the Home button or transparent Activity and then return,the player to suspend the background of playback
        if (wisePlayer != null) {
            wisePlayer.suspend();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Release resources
            releaseVideo();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onError(WisePlayer wisePlayer, int what, int extra) {
        LogManager.i(TAG, "onError i = " + what + " ,i1 = " + extra);
        hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON, 2, 3);
        //error feedback
        ToastUtil.showToastShort(getString(R.string.video_play_failed));
        //release resources
        releaseVideo();
        finish();
        return false;
    }

    @Override
    public boolean onEvent(WisePlayer wisePlayer, int what, int extra, Object o) {
        LogManager.i(TAG, "onEvent i = " + what + " ,i1 = " + extra);
        return false;
    }

    @Override
    public void onLoadingUpdate(WisePlayer wisePlayer, int percent) {
        LogManager.i(TAG, "onLoadingUpdate = " + percent);

        // Paused: the player is suspended and nothing is counted or shown.
        if (onPause) {
            wisePlayer.suspend();
            return;
        }
        //loading
        llLoading.post(() -> llLoading.setVisibility(View.VISIBLE));

        // Loading before the first start is start-up, measured by startDelay, and is not a stall.
        // After that, the first loading update stamps cartonTime, and the stall is counted once
        // progress reaches 100. A stall is therefore timed from the first loading update.
        if (!isFirstPlay) {
            if (!isCarton) {
                if (cartonTime == -1) {
                    cartonTime = System.currentTimeMillis();
                }
                if (100 == percent) {
                    isCarton = true;
                    cartonCount++;
                    LogManager.i(TAG, "cartonCount = " + cartonCount);
                }
            }
        }
        // Stall share in percent of the clip duration; e.g. cartonLong 500 over a duration of
        // 100000 gives 0.5, which scores 4 because the top band needs less than 0.5.
        float cartonLongRate = cartonLong * 100f / (float)wisePlayer.getVideoInfo().getDuration();

        //Calculate vmos
        float vmos = calcVMOS(cartonCount, cartonLongRate, startDelay);
        tvVmos.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvVmos, "" + vmos, DEFAULT_TEXT_RATE));
    }

    /**
     *
     * @param cartonNum number of caton
     * @param cartonLongRate the percentage of duration of apparent stuck during broadcasting
     * (carton duration *100/video total duration)
     * @param startDelay ms
     * @return vmos
     */
    private float calcVMOS(int cartonNum, float cartonLongRate, long startDelay) {
        // Weighted score from 0.5 to 5: stall count and stall share weigh a quarter each, start-up
        // delay half. E.g. one stall (4), share 0.8 (4) and a 600 ms start at 720P (3) give
        // 1+1+1.5=3.5, which just reaches the threshold next() uses.
        int cartonCountScore = getCartonCountScore(cartonNum);
        int cartonLongRateScore = getCartonLongRateScore(cartonLongRate);
        int startDelayScore = getStartDelayScore(startDelay);
        float vmos = cartonCountScore * 0.25f + cartonLongRateScore * 0.25f + startDelayScore * 0.5f;
        LogManager.i(TAG,"vmos = " + vmos);
        return vmos;
    }

    /**
     * Maps the stall count: 0 gives 5, 1 gives 4, 2 gives 3, 3 to 5 give 2, and 6 or more give 1.
     */
    private int getCartonCountScore(int cartonNum) {
        if (cartonNum == 0) {
            return 5;
        } else if (cartonNum == 1) {
            return 4;
        } else if (cartonNum == 2) {
            return 3;
        } else if (cartonNum <= 5) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Maps the stall share in percent: below 0.5 gives 5, below 1 gives 4, below 2 gives 3, below
     * 5 gives 2, otherwise 1.
     */
    private int getCartonLongRateScore(float cartonLongRate) {
        if (cartonLongRate < 0.5) {
            return 5;
        } else if (cartonLongRate < 1) {
            return 4;
        } else if (cartonLongRate < 2) {
            return 3;
        } else if (cartonLongRate < 5) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Scales the start-up delay by a per-tier factor before banding, so higher tiers tolerate
     * longer starts; e.g. 1800 ms scores 3 at 4K (900) but 1 at 360P (2160). Bands: under 100
     * gives 5, 500 gives 4, 1000 gives 3, 2000 gives 2, 3000 gives 1, else 0; an unlisted tier
     * keeps factor 0 and always scores 5.
     */
    private int getStartDelayScore(long startDelay) {
        float v = 0;
        switch (curResolutionRatio) {
            case 360:
                v = 1.2f;
                break;
            case 480:
                v = 1.1f;
                break;
            case 720:
                v = 1f;
                break;
            case 1080:
                v = 0.8f;
                break;
            case RESOLUTION_4000:
                v = 0.5f;
                break;
            default:
                break;
        }
        float delay = v * startDelay;
        if (delay < 100) {
            return 5;
        } else if (delay < 500) {
            return 4;
        } else if (delay < 1000) {
            return 3;
        } else if (delay < 2000) {
            return 2;
        } else if (delay < 3000) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onSeekEnd(WisePlayer wisePlayer) {
    }

    @Override
    public void onPlayEnd(WisePlayer wisePlayer) {
        isPlaying = false;
        LogManager.i(TAG, "onPlayEnd,time=" + System.currentTimeMillis());
        // Stall count per clip duration, scaled twice by 100; e.g. 2 stalls over a duration of
        // 40000 give 2*100/40000*100=0.5.
        float cartonRate = cartonCount * 100f / (float)wisePlayer.getVideoInfo().getDuration() * 100f;
        tvCartonRate.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvCartonRate,
            String.format(Locale.ENGLISH, getString(R.string.carton_rate_value), cartonRate), DEFAULT_TEXT_RATE));
        LogManager.i(TAG, "cartonCount = " + cartonCount + "; CARTON_TIME = " + cartonTime + "; cartonRate = " + cartonRate);
        float cartonLongRate = cartonLong * 100f / (float)wisePlayer.getVideoInfo().getDuration();

        //Calculate vmos
        float vmos = calcVMOS(cartonCount, cartonLongRate, startDelay);
        tvVmos.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvVmos, "" + vmos, DEFAULT_TEXT_RATE));

        // One bean per tier run; the finish handler picks the suggested tier from this list and
        // the adapter shows all of them.
        videoTestResultBeans.add(new VideoTestResultBean(curResolutionRatio, startDelay, cartonRate, vmos, maxSpeed));
        next(vmos);
    }

    /**
     * Chooses the next tier from the finished one, counting vmos of 3.5 or more as good. From 720,
     * good goes to 1080 and bad to 480; 1080 good goes to 4K, bad suggests 720; 4K suggests itself
     * or 1080; 480 good suggests 480, bad tries 360; 360 good suggests 360, bad fails. On network
     * code 3 the search starts at 360: good climbs to 480, and a bad 480 stops with 360 suggested.
     */
    private void next(float vmos) {
        boolean next = false;
        // Fallback suggestion for any branch that does not set its own.
        int suggestRatio = 720;// Fault tolerance
        if (curResolutionRatio == 720) {
            if (vmos >= VIDEO_V_MOS_DEFAULT) {
                curResolutionRatio = 1080;
                next = true;
            } else {
                curResolutionRatio = 480;
                next = true;
            }
        } else if (curResolutionRatio == 1080) {
            if (vmos >= VIDEO_V_MOS_DEFAULT) {
                curResolutionRatio = RESOLUTION_4000;
                next = true;
            } else {
                suggestRatio = 720;
            }
        } else if (curResolutionRatio == RESOLUTION_4000) {
            if (vmos >= VIDEO_V_MOS_DEFAULT) {
                suggestRatio = RESOLUTION_4000;
            } else {
                suggestRatio = 1080;
            }
        } else if (curResolutionRatio == 480) {
            if (vmos >= VIDEO_V_MOS_DEFAULT) {
                suggestRatio = 480;
            } else {
                curResolutionRatio = 360;
                next = true;
                // On network code 3, 360 was the first tier and has already run, so it is
                // suggested directly instead of being retested.
                if (3 == NetUtil.getNetworkType()) {
                    suggestRatio = 360;
                    next = false;
                }
            }
        } else if (curResolutionRatio == 360) {
            if (vmos >= VIDEO_V_MOS_DEFAULT) {
                if (3 == NetUtil.getNetworkType()) {
                    curResolutionRatio = 480;
                    next = true;
                } else {
                    suggestRatio = 360;
                }
            } else {
                //Show that the network is very bad
                showBadNetwork();
                // Returns before the finish message, so no suggestion or result screen follows the
                // failure.
                return;
            }
        }

        LogManager.i(TAG, "cur resolution ratio=" + curResolutionRatio);
        LogManager.i(TAG, "has next = " + next);
        // Another tier rebuilds the player; otherwise the suggestion goes to the main-looper
        // handler, and nothing is sent once onDestroy has nulled it.
        if (next) {
            resetVideo();
        } else {
            LogManager.i(TAG, "suggest resolution ratio = " + suggestRatio);
            Message message = Message.obtain();
            message.what = VIDEO_SPEED_TEST_FINISH;
            message.obj = suggestRatio;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Posts the failure to the handler; skipped once onDestroy has cleared it.
     */
    private void showBadNetwork() {
        Message message = Message.obtain();
        message.what = VIDEO_BAD_NETWORK;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onReady(WisePlayer wisePlayer) {
        LogManager.i(TAG, "onReady");
        //Initialization preparation
        if(!onPause){
            this.wisePlayer.start();
        }else{
            releaseVideo();
        }
        // Clears the carton rate label to its default at the start of each run.
        tvCartonRate.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvCartonRate,
            getString(R.string.default_carton_value), DEFAULT_TEXT_RATE));
    }

    @Override
    public void onResolutionUpdated(WisePlayer wisePlayer, int width, int height) {
        LogManager.i(TAG, "onResolutionUpdated,width=" + width + ",height=" + height + ",time=" + System.currentTimeMillis());
    }

    @Override
    public void onStartPlaying(WisePlayer wisePlayer) {
        LogManager.i(TAG, "onStartPlaying");
        isPlaying = true;
        setRunnable();
        // Stop the loading animation.
        llLoading.post(() -> llLoading.setVisibility(View.GONE));
        if (isFirstPlay) {
            //The time it takes for the video to be successfully opened and playing
            startDelay = System.currentTimeMillis() - startTime;
        }
        tvPlayVideoDelay.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvPlayVideoDelay,
            startDelay + VIDEO_DELAY_UNIT, DEFAULT_TEXT_RATE));
        // A stall ends here. Its length runs from its first loading update until now.
        if (isCarton) {
            isCarton = false;
            long carton = System.currentTimeMillis() - cartonTime;
            LogManager.i(TAG, "cartonTime = " + carton);
            cartonLong += carton;
        }
        // Cleared on every start so the next stall's first loading update stamps a fresh time,
        // even if the previous loading never reached 100 percent.
        cartonTime = -1;
        // From here on, loading updates count as stalls rather than start-up.
        isFirstPlay = false;

        float cartonLongRate = cartonLong * 100f / (float)wisePlayer.getVideoInfo().getDuration();

        //Calculate vmos
        float vmos = calcVMOS(cartonCount, cartonLongRate, startDelay);
        tvVmos.post(() -> UIUtil.setBigNumberAndColorText(getResources(), tvVmos, "" + vmos, DEFAULT_TEXT_RATE));
    }

    @Override
    public void onNetConnected(int netWorkType) {
        LogManager.i(TAG, "onNetConnected" + netWorkType+"lastNetworkType"+lastNetworkType);
        if(lastNetworkType != netWorkType) {
            lastNetworkType = netWorkType;
            if (isPlaying || 4 == netWorkType) {
                hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON, 2, 1);
                ToastUtil.showToastShort(getString(R.string.video_network_change_tips));
                //Release resources
                releaseVideo();
                finish();
            }
        }
    }

    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected");
        if (isPlaying) {
            hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON, 2, 1);
            //Release resources
            releaseVideo();
            finish();
        }
    }

    /**
     * Polls every PROGRESS_INTERVAL (100 ms) by sending a progress message and reposting itself
     * for as long as isPlaying stays true; the reference is kept so finish and failure can remove
     * it.
     */
    private void setRunnable() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    Message message = Message.obtain();
                    message.what = VIDEO_SPEED_PROGRESS_INTERVAL;
                    handler.sendMessage(message);
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        };
        handler.postDelayed(runnable, PROGRESS_INTERVAL);
    }

    /**
     * Bound to the main looper so all view updates from the three messages run on the UI thread;
     * onDestroy clears and nulls it, and senders check for null.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_SPEED_PROGRESS_INTERVAL:
                    if (wisePlayer == null) {
                        return;
                    }
                    // Keeps the peak rather than the latest buffering speed.
                    maxSpeed = Math.max(wisePlayer.getBufferingSpeed(), maxSpeed);
                    DecimalFormat df = new DecimalFormat("###0.00");
                    // Divides by one million and keeps two decimals; e.g. 12345678 becomes 12.35
                    // followed by Mbps. A peak of zero shows the placeholder instead.
                    String mbps = df.format(maxSpeed / 1E06F);
                    if (maxSpeed > 0) {
                        UIUtil.setBigNumberAndColorText(getResources(), tvDownloadSpeed, mbps + UNIT_MBPS,
                            DEFAULT_TEXT_RATE);
                    } else {
                        tvDownloadSpeed.setText(getString(R.string.default_vmos_value) + UNIT_MBPS);
                    }

                    int duration = wisePlayer.getVideoInfo().getDuration();
                    // Progress is not updated while paused, before the duration is known, or when
                    // the bar is not shown; the return also skips the break.
                    if (onPause || duration <= 0 || !pbVideo.isShown()) {
                        return;
                    }
                    // Integer percent of played time; past 96 the bar jumps to 100, so 97 of 100
                    // shows full.
                    pbVideo.setProgress(wisePlayer.getCurrentTime() * 100 / duration);
                    if (wisePlayer.getCurrentTime() * 100 / duration > 96) {
                        pbVideo.setProgress(100);
                    }
                    break;
                case VIDEO_SPEED_TEST_FINISH:
                    int suggestRatio = (int) msg.obj;
                    // Picks the bean whose tier matches the suggestion; if a tier appears more
                    // than once the last run wins.
                    for (VideoTestResultBean videoTestResultBean : videoTestResultBeans) {
                        if (suggestRatio == videoTestResultBean.getResolutionRatio()) {
                            bestVideoTestResultBean = videoTestResultBean;
                        }
                    }

                    // Live test labels go back to placeholders, since the result section replaces
                    // them.
                    tvCartonRate.setText(getString(R.string.default_vmos_value) + VIDEO_CARTON_UNIT);
                    tvPlayVideoDelay.setText(getString(R.string.default_vmos_value) + VIDEO_DELAY_UNIT);
                    tvVmos.setText(getString(R.string.default_vmos_value));
                    tvDownloadSpeed.setText(getString(R.string.default_vmos_value) + UNIT_MBPS);
                    llVideoTest.setVisibility(View.GONE);
                    pbVideo.setVisibility(View.GONE);
                    // A tip popup left open from the test page is dismissed before the results
                    // show.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    rvTestDetail.setVisibility(View.VISIBLE);
                    mScrollLayout.setVisibility(View.VISIBLE);
                    videoSpeedTestDetailAdapter.setList(videoTestResultBeans);
                    // Forces a relayout after the list contents and section visibility change.
                    getWindow().getDecorView().requestLayout();

                    // Headline tier: 4000 shows as 4K, any other as its number plus P, at the
                    // largest text rate.
                    if (bestVideoTestResultBean.getResolutionRatio() == RESOLUTION_4000) {
                        UIUtil.setBigNumberAndColorText(getResources(),
                            tvResolution, RESOLUTION_4K, RESOLUTION_TEXT_RATE);
                    } else {
                        UIUtil.setBigNumberAndColorText(getResources(),
                            tvResolution, bestVideoTestResultBean.getResolutionRatio() + RESOLUTION_P,
                            RESOLUTION_TEXT_RATE);
                    }

                    float cartonRate = bestVideoTestResultBean.getCartonRate();
                    UIUtil.setBigNumberAndColorText(getResources(), tvCarton,
                        getString(R.string.video_carton_rate) + " " + String.format(Locale.ENGLISH,
                            getString(R.string.carton_rate_value), cartonRate),
                        DELAY_TEXT_RATE);
                    UIUtil.setBigNumberAndColorText(getResources(), tvDelay,
                        String.format(Locale.ENGLISH, getString(R.string.video_load_time),
                            bestVideoTestResultBean.getStartDelay()), DELAY_TEXT_RATE);
                    setSpeedTestDetailData(bestVideoTestResultBean);
                    // Stops polling so no further progress messages follow the result.
                    handler.removeCallbacks(runnable);
                    hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_FINISH_BUTTON, 1, 0);
                    // pbVideo is hidden by now, so this reports the result page exposure.
                    exposureOnEvent(1);
                    break;
                case VIDEO_BAD_NETWORK:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    // Error type 2 marks the bad-network failure.
                    hiAnalyticsVideoSpeed(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_VIDEO_SPEED_FAILED_BUTTON, HIANALYTICS_VIDEO_TEST_FAIL, 2);
                    pbVideo.setVisibility(View.GONE);
                    handler.removeCallbacks(runnable);
                    llFail.setVisibility(View.VISIBLE);
                    // Uses curResolutionRatio, which is 360 on this path, the only tier that
                    // triggers it.
                    tvCurrentCheckType.setText(String.format(Locale.ENGLISH, getString(R.string.video_detect_fail),
                        curResolutionRatio + RESOLUTION_P));
                    tvNetworkTips.setText(R.string.video_bad_network);
                    tvNetworkFailNote.setText(R.string.video_bad_network);

                    tvCartonRate.setText(getString(R.string.default_vmos_value) + VIDEO_CARTON_UNIT);
                    tvPlayVideoDelay.setText(getString(R.string.default_vmos_value) + VIDEO_DELAY_UNIT);
                    tvVmos.setText(getString(R.string.default_vmos_value));
                    tvDownloadSpeed.setText(getString(R.string.default_vmos_value) + UNIT_MBPS);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Highlights the suggested tier on the result screen: paints its label white, sets image and
     * texts, and moves the tier bar to 20, 40, 60, 80 or 100. 1080 reuses the 720 image and texts
     * but highlights its own label; any other value changes nothing.
     */
    private void setSpeedTestDetailData(VideoTestResultBean videoTestResultBean) {
        switch (videoTestResultBean.getResolutionRatio()) {
            case 360:
                tvResolutionSmooth.setTextColor(ResUtil.getSkinColor(R.color.white));
                ivVideoResolution.setImageResource(R.drawable.img_smooth);
                tvCurrentNet.setText(getString(R.string.video_current_rate_smooth));
                tvResolutionDes.setText(getString(R.string.video_smooth));
                pbResolution.setProgress(20);
                break;
            case 480:
                tvResolutionClear.setTextColor(ResUtil.getSkinColor(R.color.white));
                ivVideoResolution.setImageResource(R.drawable.img_clear);
                tvCurrentNet.setText(getString(R.string.video_current_rate_clear));
                tvResolutionDes.setText(getString(R.string.video_clear));
                pbResolution.setProgress(40);
                break;
            case 720:
                tvResolutionHd.setTextColor(ResUtil.getSkinColor(R.color.white));
                ivVideoResolution.setImageResource(R.drawable.img_hd);
                tvCurrentNet.setText(getString(R.string.video_current_rate_hd));
                tvResolutionDes.setText(getString(R.string.video_hd));
                pbResolution.setProgress(60);
                break;
            case 1080:
                tvResolutionUhd.setTextColor(ResUtil.getSkinColor(R.color.white));
                ivVideoResolution.setImageResource(R.drawable.img_hd);
                tvCurrentNet.setText(getString(R.string.video_current_rate_hd));
                tvResolutionDes.setText(getString(R.string.video_hd));
                pbResolution.setProgress(80);
                break;
            case RESOLUTION_4000:
                tvResolution4K.setTextColor(ResUtil.getSkinColor(R.color.white));
                ivVideoResolution.setImageResource(R.drawable.img_uhd);
                tvCurrentNet.setText(getString(R.string.video_current_rate_4k));
                tvResolutionDes.setText(getString(R.string.video_4k));
                pbResolution.setProgress(100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the network listener and releases the player; clearing and nulling the
        // handler drops pending messages and makes next() and showBadNetwork skip sending from
        // late callbacks.
        super.onDestroy();
        LogManager.i(TAG, "onDestroy");
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        releaseVideo();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onPause() {
        // Only raises the pause flag; player callbacks check it to suspend or release instead of
        // playing on.
        super.onPause();
        LogManager.i(TAG, "onPause");
        onPause = true;
        exposureOnEvent(2);
    }

    /**
     * True until the first onResume completes, so the restart path in onResume is skipped on
     * initial launch.
     */
    private boolean isFisrstIn = true;

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.i(TAG, "onResume");
        if (!isFisrstIn && !isPlaying && pbVideo.getVisibility() == View.VISIBLE) {
            startTime = System.currentTimeMillis();
            resetVideo();
        }
        exposureOnEvent(1);
        onPause = false;
        isFisrstIn = false;
    }

    /**
     * Stops and releases the player and detaches all listeners so no further callbacks arrive;
     * does nothing when there is no player or while setPlayerListener is running.
     */
    private void releaseVideo() {
        if (wisePlayer != null && !isInitWisePlayer) {
            LogManager.i(TAG, "releaseVideo wisePlayer != null");
            wisePlayer.stop();
            wisePlayer.setErrorListener(null);
            wisePlayer.setEventListener(null);
            wisePlayer.setResolutionUpdatedListener(null);
            wisePlayer.setReadyListener(null);
            wisePlayer.setLoadingListener(null);
            wisePlayer.setPlayEndListener(null);
            wisePlayer.setSeekEndListener(null);
            wisePlayer.release();
            wisePlayer = null;
        }
    }

    /**
     * Builds and sends an analytics event on the analytics executor, reading fields at that time.
     * Every event carries forecastId, the network type code and a network system that is 5G when
     * the device supports 5G and 4G otherwise. FAIL adds the best result so far, start delay, the
     * tier under test and the failure reason; SUCCESS adds load time, the suggested tier and the
     * full result list.
     */
    private void hiAnalyticsVideoSpeed(HiAnalyticsEventConstant hiAnalyticsActionConstant, int finishType, int errorType) {
        HiAnalyticsExecutorUtil.getInstance().execute(() -> {
            final Map<String, String> reportMap = new HashMap();
            reportMap.put("forecastId", forecastId);
            reportMap.put("networkType", NetUtil.getNetworkType() + "");
            MobileNetworkType netType = MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()?
                        MobileNetworkType.NETWORK_TYPE_5G: MobileNetworkType.NETWORK_TYPE_4G;
            reportMap.put("networkSystem", netType.typeName);
            switch (finishType){
                case HIANALYTICS_VIDEO_TEST_FAIL:
                    // Holds whatever round last finished; a failure before any round has finished
                    // reports empty strings here.
                    if (null != bestVideoTestResultBean) {
                        reportMap.put("lagRate", TextUtils.isEmpty(bestVideoTestResultBean.getResolutionRatio() + "") ? "" : bestVideoTestResultBean.getCartonRate() + "");
                        reportMap.put("VMOS", TextUtils.isEmpty(bestVideoTestResultBean.getResolutionRatio() + "") ? "" : bestVideoTestResultBean.getVmos() + "");
                    } else {
                        reportMap.put("lagRate", "");
                        reportMap.put("VMOS", "");
                    }

                    reportMap.put("videoOpenDelay", TextUtils.isEmpty(startDelay + "") ? "" : startDelay + "");
                    if (TextUtils.isEmpty(curResolutionRatio + "")) {
                        reportMap.put("testCompleted", "");
                    } else {
                        if(RESOLUTION_4000 == curResolutionRatio){
                            reportMap.put("testCompleted", RESOLUTION_4K);
                        }else{
                            reportMap.put("testCompleted", curResolutionRatio + "" + RESOLUTION_P);
                        }
                    }
                    // 1: network change, 2: bad network, 3: play error, 4: other reason
                    if (1 == errorType || 2 == errorType || 3 == errorType) {
                        reportMap.put("failedResult", errorType + "");
                    } else {
                        reportMap.put("failedResult", "4");
                    }
                    break;
                case HIANALYTICS_VIDEO_TEST_SUCCESS:
                    // Success is sent only from the finish handler, after bestVideoTestResultBean
                    // has been set.
                    reportMap.put("loadingTime", bestVideoTestResultBean.getStartDelay() + "");
                    if(TextUtils.isEmpty(bestVideoTestResultBean.getResolutionRatio() + "")){
                        reportMap.put("optimalResolution", "");
                    }else{
                        if(RESOLUTION_4000 == bestVideoTestResultBean.getResolutionRatio()){
                            reportMap.put("optimalResolution", RESOLUTION_4K);
                        }else{
                            reportMap.put("optimalResolution", bestVideoTestResultBean.getResolutionRatio() + RESOLUTION_P);
                        }
                    }
                    // Serialized list of every tier run in this round.
                    reportMap.put("speedResultList", getSpeedResultList(videoTestResultBeans));
                    break;
                default:
                    break;
            }
            HiAnalyticsManager.getInstance().speedEvent(hiAnalyticsActionConstant, reportMap);
        });
    }

    /**
     * Joins each run as tier|delay|cartonRate|vmos|speed|, and removes the final two characters;
     * e.g. two runs give 720P|640|0.0|4.5|1200000|,1080P|900|0.5|3.25|2300000. A null list returns
     * an empty string.
     */
    private String getSpeedResultList(List<VideoTestResultBean> videoTestResultBeans){
        if(null == videoTestResultBeans){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (VideoTestResultBean report : videoTestResultBeans) {
            String resolutionRatio = "";
            if(RESOLUTION_4000 == report.getResolutionRatio()){
                resolutionRatio = RESOLUTION_4K;
            }else{
                resolutionRatio = report.getResolutionRatio() + RESOLUTION_P;
            }
            builder.append(resolutionRatio + "|" + report.getStartDelay() + "|" + report.getCartonRate() + "|" +
                    report.getVmos() + "|" + report.getDownLoadSpeed() + "|,");
        }
        LogManager.i(TAG,builder.toString());
        return builder.substring(0, builder.length() - 2);
    }

    private void clickBack(){
        // The back arrow releases the player before finishing so playback stops at once.
        releaseVideo();
        finish();
    }

    /**
     * Reports page exposure, status 1 on show and 2 on pause; pbVideo visibility decides whether
     * the test page or the result page is reported.
     */
    private void exposureOnEvent(int status) {
        LinkedHashMap<String, String> attrMap = new LinkedHashMap<>();
        attrMap.put("activity", "");
        attrMap.put("step", "");
        if (pbVideo.getVisibility() == View.VISIBLE) {
            attrMap.put("pageid", "0313");
            attrMap.put("pagename", "video_speed_page");
            HiAnalyticsManager.getInstance().speedPageEvent("video_speed_page", attrMap, status);
        } else {
            attrMap.put("pageid", "0314");
            attrMap.put("pagename", "video_speed_result_page");
            HiAnalyticsManager.getInstance().speedPageEvent("video_speed_result_page", attrMap, status);
        }
    }
}
