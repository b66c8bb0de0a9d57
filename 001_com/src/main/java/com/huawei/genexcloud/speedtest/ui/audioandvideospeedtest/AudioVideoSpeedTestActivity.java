/*
 * Runs a real-time audio and video streaming test through SpeedTestManager, shows live scores and
 * metrics from its callbacks, and then opens a result screen with the collected numbers. initData
 * checks the auth key and registers for network changes. It then calls startRtsaSpeedTest, which
 * clears old values, shows the current network type and starts the test with this activity as the
 * callback. Statistic callbacks fill the fields and views, and onFinished hands them to
 * jumpToDetail. If the activity is paused at that moment, the jump waits until onResume. A network
 * change or disconnect before the test finishes closes the screen.
 */
package com.huawei.genexcloud.speedtest.ui.audioandvideospeedtest;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.AudioVideoResultBean;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.SpeedTestManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoDownNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoUpNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils.AuthUtil;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;

/**
 * Serves as both the network-change listener and the test callback, so SpeedTestManager and
 * NetWorkHelper drive every state change after start.
 */
public class AudioVideoSpeedTestActivity extends APPBaseActivity implements NetWorkHelper.OnNetWorkChangListener,
    SpeedTestManager.SpeedTestCallBack {
    public static final String NEW_TEST = "NEW_TEST";
    private static final String TAG = "AudioVideoSpeedTestActivity";
    /**
     * Request code for the result screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int AUDIO_VIDEO_SPEED_TEST_REQUEST = 101;
    /**
     * Result code from the result screen meaning run the test again on this same activity
     * instance.
     */
    public static final int AUDIO_VIDEO_SPEED_TEST_RESULT_REPEAT = 201;
    /**
     * Result code from the result screen meaning close this screen too.
     */
    public static final int AUDIO_VIDEO_SPEED_TEST_RESULT_FINISH = 202;
    public static final String AUDIO_VIDEO_RESULT_BEAN = "audioVideoResultBean";
    public static final String FORECAST_ID = "forecastId";
    public static final String AUDIO_VIDEO_TEST_FAIL = "audioVideoTestFail";
    /**
     * Local error codes passed to onError, which only logs the code before showing the same toast
     * and finishing.
     */
    private static final int ERROR_CODE_EMPTY_KEY = -1001;
    private static final int ERROR_CODE_RESULT_INVALID = -1002;
    /**
     * Placeholder shown before a value arrives, and for a first-frame delay of zero.
     */
    public static final String TEXT_DEFAULT = "--";
    public static final int EXTRA_FROM_1 = 1;
    public static final int EXTRA_FROM_2 = 2;
    public static final int EXTRA_FROM_3 = 3;
    public static final int EXTRA_FROM_4 = 4;

    private HwTextView tvNetworkType;
    private HwTextView tvVideoQuality;
    private HwTextView tvAudioQuality;
    private HwTextView tvVideoDelay;
    private HwTextView tvLossPacket;
    private HwTextView tvJitter;
    private HwTextView tvCartonRate;
    private HwImageView ivNetworkType;
    private HwImageView ivDefaultGif;

    /**
     * Set from the default network in checkNetworkType and updated in onNetConnected; it is
     * compared to detect a real change and copied into the result.
     */
    private int lastNetworkType;
    /**
     * Both scores are rounded to one decimal; zero means no statistic has arrived yet, and
     * jumpToDetail treats that as an invalid result.
     */
    private float videoMos;
    private float audioMos;
    /**
     * Holds the final jitter only when onFinished arrives while paused, for use by onResume.
     */
    private int jitter;
    long delay;
    float frozenRate;

    /**
     * Latest downlink statistics; its loss rate goes into the result, and it is null after a reset
     * until the first update.
     */
    VideoDownNetworkStatics downNetworkStat;
    VideoUpNetworkStatics upNetworkStat;

    /**
     * estimateBitRate divided by 1000 with integer truncation, e.g. 2,499,999 gives 2499.
     */
    int bandWidth;
    /**
     * Set once the test reports completion, so later network events no longer abort the screen.
     */
    private boolean hasFinished;
    private boolean isResumed;
    /**
     * Marks a completed test whose result screen must open at the next onResume.
     */
    private boolean needJumpResult;

    private View progressBar;
    private View svDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_video_speed_test;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
        // Without an auth key the test never starts and the listener is never registered; onError
        // closes the screen.
        if (TextUtils.isEmpty(AuthUtil.getAuthKey())) {
            onError(ERROR_CODE_EMPTY_KEY);
            return;
        }
        // Registered here and removed in onDestroy.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        startRtsaSpeedTest();
    }

    @Override
    public void initView() {
        tvNetworkType = findViewById(R.id.tv_network_type);
        tvVideoQuality = findViewById(R.id.tv_video_quality);
        tvAudioQuality = findViewById(R.id.tv_audio_quality);

        tvVideoDelay = findViewById(R.id.tv_video_delay);
        tvLossPacket = findViewById(R.id.tv_loss_packet);
        tvJitter = findViewById(R.id.tv_jitter);
        tvCartonRate = findViewById(R.id.tv_carton_rate);
        ivNetworkType = findViewById(R.id.iv_network_type);

        progressBar = findViewById(R.id.progressBar);
        svDetail = findViewById(R.id.sv_detail);
        PageTitleView ptvVideo = findViewById(R.id.ptv_video);
        ptvVideo.setIvLeft(ContextCompat.getDrawable(this, R.drawable.ic_harmony_back), view -> {
            LogManager.i("AudioVideoSpeedTestActivityFlow", "click pageTitleView back");
            // Each exit path passes its own state value: 1 for the title back button, 2 for the
            // system back, 3 for disconnect, 4 for network change.
            SpeedTestManager.getInstance().resetByState(1);
            finish();
        });

        ivDefaultGif = findViewById(R.id.iv_default_gif);
        // On API 29 and up the GIF is loaded from a Drawable object; older versions pass the
        // resource id. Both skip the disk and memory caches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glide.with(this).load(ContextCompat.getDrawable(this,
                R.drawable.gif_audio_video_test)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(ivDefaultGif);
        } else {
            Glide.with(this).load(R.drawable.gif_audio_video_test).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(ivDefaultGif);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUDIO_VIDEO_SPEED_TEST_REQUEST) {
            // Any other result code, such as a plain back from the result screen, leaves this
            // screen showing its last values.
            if (resultCode == AUDIO_VIDEO_SPEED_TEST_RESULT_REPEAT) {
                //重新测速
                startRtsaSpeedTest();
            } else if (resultCode == AUDIO_VIDEO_SPEED_TEST_RESULT_FINISH) {
                finish();
            }
        }
    }

    @Override
    public void onAudioStatisticsUpdate(long firstFrameDelay, long avaDelay, int frozenCount, float frozenRatio) {
        LogManager.i(TAG, "onAudioStatisticsUpdate: firstFrameDelay:" + firstFrameDelay + "  avaDelay:" + avaDelay + "  frozenCount:" + frozenCount + "   frozenRatio:" + frozenRatio);
        double mos = getAudioMos(firstFrameDelay, avaDelay, frozenCount, frozenRatio);
        // BigDecimal rounds half-up to one decimal. For example, 300 ms first frame (4), 500 ms
        // average (4), 0 freezes (5) and a 0.02 ratio (4) give (8+16+10+8)/10 = 4.2.
        audioMos = new BigDecimal(mos).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        tvAudioQuality.setText(audioMos + getString(R.string.wifi_detect_score));
    }

    @Override
    public void onBackPressed() {
        LogManager.i("AudioVideoSpeedTestActivityFlow", "onBackPressed");
        SpeedTestManager.getInstance().resetByState(2);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.i("AudioVideoSpeedTestActivityFlow", "onDestroy");
        // Clears the GIF load and drops the view reference, only while the activity is not yet
        // marked destroyed.
        if (ivDefaultGif != null && !isDestroyed()) {
            Glide.with(this).clear(ivDefaultGif);
            ivDefaultGif = null;
        }
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
    }

    @Override
    public void onError(int errorCode) {
        // Posted to the main executor because the test callback may arrive off the UI thread;
        // toast and finish must run on the main thread.
        MainExecutor.getInstance().execute(() -> {
            LogManager.i(TAG, "onError:" + errorCode);
            ToastUtil.showToastShort(getString(R.string.network_failed));
            finish();
        });
    }

    @Override
    public void onFinished(int jitter) {
        LogManager.i(TAG, "onFinished");
        hasFinished = true;
        // Opening the result screen while paused is deferred: the jitter and a flag are stored,
        // and onResume performs the jump.
        if (isResumed) {
            jumpToDetail(false, jitter);
        } else {
            needJumpResult = true;
            this.jitter = jitter;
        }
    }

    /**
     * 网络状态变更时结束测速
     */
    @Override
    public void onNetConnected(int networkType) {
        LogManager.i(TAG, "onNetConnected" + networkType + "lastNetworkType" + lastNetworkType);
        // Repeated reports of the same type are ignored. lastNetworkType is seeded by
        // checkNetworkType, so the first matching report does not abort the test.
        if (lastNetworkType == networkType) {
            return;
        }
        lastNetworkType = networkType;
        // Aborts only while the screen is visible and the test is still running.
        if (tvNetworkType.isShown() && !hasFinished) {
            SpeedTestManager.getInstance().resetByState(4);
            ToastUtil.showToastShort(getString(R.string.video_network_change_tips));
            finish();
        }
    }

    /**
     * 网络断连立即返回上一个界面，结束测速
     */
    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected");
        if (tvNetworkType.isShown() && !hasFinished) {
            SpeedTestManager.getInstance().resetByState(3);
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.i("AudioVideoSpeedTestActivityFlow", "onResume");
        isResumed = true;
        // Performs the jump that onFinished deferred, then clears the flag so it happens once.
        if (needJumpResult) {
            jumpToDetail(false, jitter);
            needJumpResult = false;
        }
    }

    @Override
    public void onStartStream() {
        LogManager.i(TAG, "onStartStream");
        // The first stream data replaces the loading spinner with the metrics panel.
        progressBar.setVisibility(View.GONE);
        svDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatisticUpdate(long firstFrameDelay, long avaDelay, int frozenCount, float frozenRatio, int jitter) {
        LogManager.i(TAG, "onStatisticUpdate: firstFrameDelay:" + firstFrameDelay + "  avaDelay:" + avaDelay + "  frozenCount:" + frozenCount + "   frozenRatio:" + frozenRatio + "   jitter:" + jitter);
        delay = firstFrameDelay;
        frozenRate = frozenRatio;
        // A zero first-frame delay shows as the placeholder rather than "0ms".
        tvVideoDelay.setText(delay == 0 ? TEXT_DEFAULT : delay + "ms");
        // The fraction becomes a truncated percentage, e.g. 0.127 shows as 12%.
        int cartonRate = (int) (frozenRatio * 100);
        LogManager.e(TAG, "onStatisticUpdate: firstFrameDelay:" + "   frozenRate:" + cartonRate);
        tvCartonRate.setText(cartonRate + "%");
        tvJitter.setText(jitter + "ms");
        // The video score uses getMos with equal weights, unlike the weighted audio score.
        double mos = getMos(firstFrameDelay, avaDelay, frozenCount, frozenRatio);
        videoMos = new BigDecimal(mos).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        tvVideoQuality.setText(videoMos + getString(R.string.wifi_detect_score));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.i("AudioVideoSpeedTestActivityFlow", "onStop");
    }

    @Override
    public void onVideoDownStatistics(VideoDownNetworkStatics networkStat) {
        LogManager.i(TAG, "onVideoDownStatistics:" + networkStat.toString());
        downNetworkStat = networkStat;
        bandWidth = networkStat.estimateBitRate / 1000;
        tvLossPacket.setText(networkStat.longTermLossRate + "%");
    }

    @Override
    public void onVideoUpStatistics(VideoUpNetworkStatics upNetworkStatics) {
        LogManager.i(TAG, "onVideoUpStatistics:" + (upNetworkStatics == null ? "null" : upNetworkStatics.toString()));
        upNetworkStat = upNetworkStatics;
        // A null update is replaced by a default instance, so the field is non-null after any
        // call.
        if (upNetworkStat == null) {
            upNetworkStat = new VideoUpNetworkStatics();
        }
    }

    /**
     * Weights 2, 4, 2 and 2 sum to 10, so the result stays within the 1 to 5 range of the
     * sub-scores; average delay counts double.
     */
    private double getAudioMos(long firstFrameDelay, long avaDelay, int frozenCount, float frozenRatio) {
        double mos = (getFirstFrameDelayScore(firstFrameDelay) * 2 + getAvaDelayScore(avaDelay) * 4 + getAudioFrozenCountScore(
            frozenCount) * 2 + getAudioFrozenRatioScroe(frozenRatio) * 2) * 1.0 / 10;
        return mos;
    }

    /**
     * Audio freeze count bands: 0 gives 5, 1–2 gives 4, 3–5 gives 3, 6–10 gives 2, and more gives
     * 1.
     */
    private int getAudioFrozenCountScore(int frozenCount) {
        if (frozenCount == 0) {
            return 5;
        } else if (frozenCount <= 2) {
            return 4;
        } else if (frozenCount <= 5) {
            return 3;
        } else if (frozenCount <= 10) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Freeze ratio is a fraction; these audio bands are looser than the video ones in
     * getFrozenRatioScroe.
     */
    private int getAudioFrozenRatioScroe(float frozenRatio) {
        if (frozenRatio <= 0.01) {
            return 5;
        } else if (frozenRatio <= 0.03) {
            return 4;
        } else if (frozenRatio <= 0.05) {
            return 3;
        } else if (frozenRatio <= 0.1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The first band includes 300 ms, but the later bounds are exclusive, so exactly 600 ms scores
     * 3.
     */
    private int getAvaDelayScore(long avaDelay) {
        if (avaDelay <= 300) {
            return 5;
        } else if (avaDelay < 600) {
            return 4;
        } else if (avaDelay < 1000) {
            return 3;
        } else if (avaDelay < 1500) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Shared by both audio and video scoring; every bound is inclusive, e.g. 500 ms still scores
     * 4.
     */
    private int getFirstFrameDelayScore(long firstFrameDelay) {
        if (firstFrameDelay <= 100) {
            return 5;
        } else if (firstFrameDelay <= 500) {
            return 4;
        } else if (firstFrameDelay <= 1000) {
            return 3;
        } else if (firstFrameDelay <= 2000) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Plain average of four 1–5 sub-scores. For example, 1 freeze (4), a 0.008 ratio (4), a 300 ms
     * first frame (4) and a 700 ms average (3) give 15/4 = 3.75, shown as 3.8.
     */
    private double getMos(long firstFrameDelay, long avaDelay, int frozenCount, float frozenRatio) {
        double mos = (getFrozenCountScore(frozenCount) + getFrozenRatioScroe(frozenRatio) + getFirstFrameDelayScore(
            firstFrameDelay) + getAvaDelayScore(avaDelay)) * 1.0 / 4;
        return mos;
    }

    /**
     * Stricter video bands: a ratio above 0.05 already scores the minimum of 1.
     */
    private int getFrozenRatioScroe(float frozenRatio) {
        if (frozenRatio <= 0.005) {
            return 5;
        } else if (frozenRatio <= 0.01) {
            return 4;
        } else if (frozenRatio <= 0.02) {
            return 3;
        } else if (frozenRatio <= 0.05) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Video freeze count bands: 0, 1 and 2 score 5, 4 and 3; 3 to 5 score 2; any other value,
     * including negatives, scores 1.
     */
    private int getFrozenCountScore(int frozenCount) {
        switch (frozenCount) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
            case 4:
            case 5:
                return 2;
            default:
                return 1;
        }
    }

    private void jumpToDetail(boolean isAudioTestFail, int jitter) {
        LogManager.i("AudioVideoSpeedTestActivityFlow", "jumpToDetail:" + isAudioTestFail);
        // Both callbacks must have produced a score at least once; otherwise the error path shows
        // a toast and closes the screen.
        if (videoMos == 0 || audioMos == 0) {
            onError(ERROR_CODE_RESULT_INVALID);
            return;
        }
        AudioVideoResultBean audioVideoResultBean = new AudioVideoResultBean();
        audioVideoResultBean.setDelay(delay);
        audioVideoResultBean.setBandwidth(bandWidth);
        audioVideoResultBean.setCartonRate(frozenRate);
        audioVideoResultBean.setJitter(jitter);
        // Without downlink statistics the loss rate keeps the bean's default value.
        if (downNetworkStat != null) {
            audioVideoResultBean.setLossPacket(downNetworkStat.longTermLossRate);
        }
        audioVideoResultBean.setAudioQuality(audioMos);
        audioVideoResultBean.setVideoQuality(videoMos);
        audioVideoResultBean.setNetworkType(lastNetworkType);
        Intent intent = new Intent(AudioVideoSpeedTestActivity.this, AudioVideoSpeedTestResultActivity.class);
        intent.putExtra(AUDIO_VIDEO_RESULT_BEAN, audioVideoResultBean);
        intent.putExtra(AUDIO_VIDEO_TEST_FAIL, isAudioTestFail);
        // Always sends an empty forecast id.
        intent.putExtra(FORECAST_ID, "");
        // Started for a result so the repeat and finish codes come back to onActivityResult.
        IntentUtils.safeStartActivityForResultStatic(this, intent, AUDIO_VIDEO_SPEED_TEST_REQUEST);
    }

    /**
     * Returns every displayed metric and score to its empty state so a repeat run cannot reuse the
     * previous run's values.
     */
    private void resetData() {
        tvLossPacket.setText(TEXT_DEFAULT);
        tvVideoDelay.setText(TEXT_DEFAULT);
        tvCartonRate.setText(TEXT_DEFAULT);
        tvJitter.setText(TEXT_DEFAULT);
        tvAudioQuality.setText(TEXT_DEFAULT);
        tvVideoQuality.setText(TEXT_DEFAULT);
        audioMos = 0f;
        videoMos = 0f;
        jitter = 0;
        delay = 0L;
        frozenRate = 0f;
        bandWidth = 0;
        downNetworkStat = null;
    }

    private void checkNetworkType() {
        MobileNetworkType networkType = MobileInfoManager.getInstance()
            .getConnectivityManagerCompat().getDefaultNetworkType();
        // Stores the numeric type before the switch so onNetConnected compares against the network
        // current at test start.
        lastNetworkType = networkType.networkType;
        switch (networkType) {
            // Each cellular type shows a data-usage note. 2G uses the generic icon and the
            // telephony network name, the same as OTHER.
            case NETWORK_TYPE_2G:
                ToastUtil.showToastShort(getString(R.string.audio_video_cellular_note));
                ivNetworkType.setImageResource(R.drawable.ic_video_default);
                tvNetworkType.setText(TelephonyUtil.getNetworkName(getApplicationContext()));
                break;
            case NETWORK_TYPE_3G:
                ivNetworkType.setImageResource(R.drawable.ic_video_3g);
                tvNetworkType.setText(getString(R.string.video_test_3g));
                ToastUtil.showToastShort(getString(R.string.audio_video_cellular_note));
                break;
            case NETWORK_TYPE_4G:
                ivNetworkType.setImageResource(R.drawable.ic_video_4g);
                tvNetworkType.setText(getString(R.string.video_test_4g));
                ToastUtil.showToastShort(getString(R.string.audio_video_cellular_note));
                break;
            case NETWORK_TYPE_5G:
                ivNetworkType.setImageResource(R.drawable.ic_video_5g);
                tvNetworkType.setText(getString(R.string.video_test_5g));
                ToastUtil.showToastShort(getString(R.string.audio_video_cellular_note));
                break;
            case NETWORK_TYPE_WIFI:
                ivNetworkType.setImageResource(R.drawable.ic_video_wlan);
                tvNetworkType.setText(getString(R.string.video_test_wifi));
                break;
            case NETWORK_TYPE_OTHER:
                ivNetworkType.setImageResource(R.drawable.ic_video_default);
                tvNetworkType.setText(TelephonyUtil.getNetworkName(getApplicationContext()));
                break;
            default:
                break;
        }
    }

    private void startRtsaSpeedTest() {
        // Cleared before the destroyed check so a stale deferred jump from an earlier run cannot
        // fire.
        needJumpResult = false;
        if (isDestroyed()) {
            return;
        }
        // The spinner stays visible until onStartStream reports the first stream data.
        progressBar.setVisibility(View.VISIBLE);
        hasFinished = false;
        resetData();
        checkNetworkType();
        // This activity is the callback for every statistic, finish and error event of the run.
        SpeedTestManager.getInstance().startRtcTest(AudioVideoSpeedTestActivity.this);
    }
}
