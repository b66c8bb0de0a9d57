/*
 * Runs a two-phase network check: a "grab" ping and then an "unpack" ping against one domain, each
 * paced by a progress view that runs for a fixed time. When the progress reaches 100%, the
 * callback waits for that phase's ping and shows its delay, loss and jitter. It then either starts
 * the second phase or opens the result page, and a negative delay sends the user straight to that
 * page as a failure. Pings run on background executors and write into a shared result bean, which
 * also collects memory use, battery level from a broadcast receiver and network type. The result
 * page can answer with a code that repeats the whole test or closes this screen, and a network
 * change or loss while the screen is in front closes it.
 */
package com.huawei.genexcloud.speedtest.ui.redpacketspeedtest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.RedPacketSpeedBean;
import com.huawei.genexcloud.speedtest.tools.redpacketspeedtest.RedPacketEventConstant;
import com.huawei.genexcloud.speedtest.tools.wifisafety.AutoIncreaceProgressView;
import com.huawei.genexcloud.speedtest.view.harmonyui.CircleProgressBasicView;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.SafeContextCompat;
import com.huawei.hms.petalspeed.speedtest.sence.ping.PingReport;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Implements the network listener so that connect and disconnect events can report a failure or
 * end the test.
 */
public class RedPacketSpeedTestActivity extends APPBaseActivity implements NetWorkHelper.OnNetWorkChangListener {
    /**
     * Request code for the result page; onActivityResult only acts on results carrying it.
     */
    private static final int RED_PACKET_SPEED_TEST_REQUEST = 0x65;

    /**
     * Result code that makes onActivityResult reset the screen and run both phases again.
     */
    public static final int RED_PACKET_SPEED_TEST_RESULT_REPEAT = 0xc9;

    /**
     * Result code that makes onActivityResult close this screen.
     */
    public static final int RED_PACKET_SPEED_TEST_RESULT_FINISH = 0xca;

    private final static String TAG = "RedPacketSpeedTestActivity";
    /**
     * Length of each phase's progress run in milliseconds, so the two phases take about ten
     * seconds of progress in all.
     */
    public static final int CHECK_DURATION = 5000;

    /**
     * Number of ping probes sent in each phase.
     */
    public static final int PING_COUNT = 10;

    /**
     * Minimum gap in milliseconds between two disconnect failure reports; events closer together
     * are logged but not reported.
     */
    private static final int NET_DISCONNECTED_TIMEOUT = 1000;

    /**
     * Shared result holder: ping threads write into it, the progress callback reads it, and a
     * repeat replaces it with a new one.
     */
    private RedPacketSpeedBean redPacketSpeedBean;
    /**
     * Memory use in percent, taken at the start of each run and copied into the bean by the unpack
     * ping.
     */
    private int memoryRate;
    /**
     * Which phase the progress callback is finishing; starts on grab and is flipped to false once
     * the grab results are shown.
     */
    private boolean isGrab = true;
    private BatteryInfoReceiver batteryInfoReceiver;
    private IntentFilter filter;
    /**
     * Last battery level seen by the receiver; read from the ping thread during the unpack phase.
     */
    private int batteryLevel;

    private HwTextView tvDelayUnpack;
    private HwTextView tvLossPacketUnpack;
    private HwTextView tvJitterUnpack;
    private HwTextView tvDelayGrab;
    private HwTextView tvLossPacketGrab;
    private HwTextView tvJitterGrab;
    private CircleProgressBasicView cpbvCpu;
    private CircleProgressBasicView cpbvBattery;
    private HwImageView ivRed;
    private View lineGrab;
    private View lineUnpack;
    /**
     * Taken from the launching intent, replaced by the one returned on repeat, and sent with the
     * result page and failure reports.
     */
    private String forecastId;
    /**
     * True between onResume and onPause; network events close the screen only while it is true.
     */
    private boolean isResume;
    private long lastNetDisconnectedTime;
    /**
     * Type recorded on each resume; a connect event with a different type counts as a network
     * change.
     */
    private int lastNetworkType;
    private AutoIncreaceProgressView progressView;
    /**
     * Set only on the success path, together with isSpeedTestFinish, and cleared again on repeat.
     */
    private boolean isSpeedTestSuccess;
    private boolean isSpeedTestFinish;
    private HwProgressBar pbLoadingGrab;
    private HwProgressBar pbLoadingUnpack;
    private HwImageView ivStateGrab;
    private HwImageView ivStateUnpack;
    private ActivityManager activityManager;
    /**
     * Future of the current phase's ping; each startPing call replaces it, and the 100% callback
     * waits on it.
     */
    private Future<?> pingTask;

    /**
     * 曝光事件
     *
     * @param type 1：进入页面；2：离开页面
     */
    private void exposureOnEvent(int type) {
        // Page identity is fixed; only the enter or leave type varies, sent from onResume and
        // onPause.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0315");
        map.put("pagename", "red_envelopes_speed_page");
        map.put("activity", "");
        map.put("step", "");
        map.put("lastpage", "toolspage");
        HiAnalyticsManager.getInstance().
                speedPageEvent("red_envelopes_speed_page", map, type);
    }

    /**
     * 上报测速失败事件
     */
    private void hiAnalyticsSpeedTestFail(String failedResult) {
        // Tags the failure with the current forecast id and network type; the only caller here
        // passes "1" for a lost connection.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("forecastId", forecastId);
        map.put("failedResult", failedResult);
        map.put("networkType", NetUtil.getNetworkType() + "");
        HiAnalyticsManager.getInstance().speedEvent(RedPacketEventConstant.CLICK_SPEED_PAGE_RED_PACKET_SPEED_FAILED_BUTTON, map);
    }

    /**
     * 跳转到详情页面
     *
     * @param isShowHint true：测速失败；false：测速成功
     */
    private void jumpToDetail(boolean isShowHint) {
        // The result page gets the bean, the flag (true when the test failed) and the forecast id;
        // its answer comes back through onActivityResult.
        Intent intent = new Intent(this, RedPacketSpeedTestResultActivity.class);
        intent.putExtra("redPacketSpeedBean", redPacketSpeedBean);
        intent.putExtra("redPacketSpeedSuccess", isShowHint);
        intent.putExtra("forecastId", forecastId);
        IntentUtils.safeStartActivityForResultStatic(this, intent, RED_PACKET_SPEED_TEST_REQUEST);
    }

    /**
     * 测速详情数据初始化
     */
    private void setDefaultStyle() {
        // Resets both rows to the waiting look: grab shows a spinner as the running phase, unpack
        // shows a grey circle, and every value shows the placeholder in dimmed white.
        lineGrab.setBackgroundColor(ResUtil.getSkinColor(this, R.color.color_grey_979797));
        lineUnpack.setBackgroundColor(ResUtil.getSkinColor(this, R.color.color_grey_979797));
        ivStateGrab.setVisibility(View.GONE);
        pbLoadingGrab.setVisibility(View.VISIBLE);
        ivStateUnpack.setVisibility(View.VISIBLE);
        ivStateUnpack.setImageResource(R.drawable.ic_cicle_grey);
        pbLoadingUnpack.setVisibility(View.GONE);
        tvDelayGrab.setText(getString(R.string.red_packet_delay) + " " + getString(R.string.default_vmos_value));
        tvLossPacketGrab.setText(getString(R.string.red_packet_loss_packet) + " " + getString(R.string.default_vmos_value));
        tvJitterGrab.setText(getString(R.string.red_packet_jitter) + " " + getString(R.string.default_vmos_value));

        tvDelayUnpack.setText(getString(R.string.red_packet_delay) + " " + getString(R.string.default_vmos_value));
        tvLossPacketUnpack.setText(getString(R.string.red_packet_loss_packet) + " " + getString(R.string.default_vmos_value));
        tvJitterUnpack.setText(getString(R.string.red_packet_jitter) + " " + getString(R.string.default_vmos_value));
        tvDelayGrab.setTextColor(ResUtil.getSkinColor(R.color.white_40));
        tvLossPacketGrab.setTextColor(ResUtil.getSkinColor(R.color.white_40));
        tvJitterGrab.setTextColor(ResUtil.getSkinColor(R.color.white_40));

        tvDelayUnpack.setTextColor(ResUtil.getSkinColor(R.color.white_40));
        tvLossPacketUnpack.setTextColor(ResUtil.getSkinColor(R.color.white_40));
        tvJitterUnpack.setTextColor(ResUtil.getSkinColor(R.color.white_40));
    }

    /**
     * Pings the red packet domain PING_COUNT times and stores delay, jitter and loss in the grab
     * or unpack fields of the current bean.
     */
    private void startPing(boolean isGrab) {
        // Each call pings on its own new single-thread executor, so the results reach the bean off
        // the main thread. The callback at 100% waits for this ping, then reads them from the bean.
        pingTask = ExecutorsUtils.newSingleThreadExecutor(TAG)
                .submit(() -> {
                    PingReport report = ScenePingManager.getInstance().ping(getString(R.string.domain_red_packet_ping), PING_COUNT);
                    LogManager.i(TAG, "ping finish: jitter====" + report.getJitter() + "loss====" + report.getLoss()
                            + "delay===" + "=" + report.getDelay());
                    if (isGrab) {
                        redPacketSpeedBean.setGrabJitter(report.getJitter());
                        redPacketSpeedBean.setGrabDelay(report.getDelay());
                        redPacketSpeedBean.setGrabLoss(report.getLoss());
                    } else {
                        redPacketSpeedBean.setUnpackJitter(report.getJitter());
                        redPacketSpeedBean.setUnpackDelay(report.getDelay());
                        redPacketSpeedBean.setUnpackLoss(report.getLoss());

                        // Only the unpack phase, the last one, stamps network type, battery and
                        // memory, so the bean holds them as of the end of the test.
                        redPacketSpeedBean.setNetworkType(NetUtil.getNetworkType());
                        redPacketSpeedBean.setElectricity(batteryLevel);
                        redPacketSpeedBean.setMemory(memoryRate);
                    }
                });
    }

    /**
     * 获取内存使用率
     */
    public int getMemoryRate() {
        // Fetched lazily so the method also works if it runs before initData sets the service.
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        int MemoryRate = 0;
        try {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            // Used share of total memory in whole percent, truncated: with 8000 MB total and 2000
            // MB free, 6000 * 100 / 8000 gives 75. A zero total throws, is caught, and 0 is
            // returned.
            MemoryRate = (int) ((outInfo.totalMem - outInfo.availMem) * 100L / outInfo.totalMem);
            redPacketSpeedBean.setMemory(MemoryRate);
        } catch (Exception err) {
            LogManager.i(TAG, "getIpAddress failed:" + err.getMessage());
        }
        return MemoryRate;
    }

    @Override
    protected void initData() {
        forecastId = new SafeIntent(getIntent()).getStringExtra("forecastId");
        // Listening starts here and stops in onDestroy.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        // The bean has to exist before getMemoryRate and startPing below, since both write into
        // it.
        redPacketSpeedBean = new RedPacketSpeedBean();
        //实时获取电池状态
        batteryInfoReceiver = new BatteryInfoReceiver();
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery updates feed the battery circle and batteryLevel until the receiver is
        // unregistered in onDestroy.
        SafeContextCompat.registerReceiver(this, batteryInfoReceiver, filter);

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryRate = getMemoryRate();
        // This and the progress view rely on views found in initView, so initView has to have run
        // first.
        cpbvCpu.setProgress(memoryRate);

        //抢红包ping
        startPing(true);

        com.bumptech.glide.Glide.with(this).load(ResUtil.getSkinDrawable(R.drawable.grab)).into(ivRed);
        // The callback drives the whole test: it acts only at 100%, once per phase, and decides
        // whether to fail, continue or finish.
        progressView.setProgressUpdateCallBack(new AutoIncreaceProgressView.ProgressUpdateCallBack() {
            @Override
            public void onProgress(int progress) {
                LogManager.i(TAG, "progress:" + progress);
                if (100 == progress) {
                    // The phase's ping may outlast its progress; its results are read once it ends.
                    try {
                        // Blocks the calling thread until the ping ends; if the ping threw or the
                        // wait was interrupted, a warning is logged and the bean keeps whatever
                        // values it had.
                        pingTask.get();
                    } catch (ExecutionException | InterruptedException e) {
                        LogManager.w(TAG, "ping failed: " + e.getMessage());
                    }
                    // A negative delay in either field ends the test as a failure and opens the
                    // result page with the failure flag set.
                    if (redPacketSpeedBean.getGrabDelay() < 0 || redPacketSpeedBean.getUnpackDelay() < 0) {
                        isSpeedTestSuccess = false;
                        jumpToDetail(true);
                    } else {
                        // Values are rounded to one decimal with half-even rounding for display:
                        // 12.25 becomes 12.2 and 12.75 becomes 12.8.
                        float grabDelay =
                                new BigDecimal(redPacketSpeedBean.getGrabDelay()).setScale(1, BigDecimal.ROUND_HALF_EVEN)
                                        .floatValue();
                        float grabJitter =
                                new BigDecimal(redPacketSpeedBean.getGrabJitter()).setScale(1, BigDecimal.ROUND_HALF_EVEN)
                                        .floatValue();
                        float unpackDelay =
                                new BigDecimal(redPacketSpeedBean.getUnpackDelay()).setScale(1, BigDecimal.ROUND_HALF_EVEN)
                                        .floatValue();
                        float unpackJitter =
                                new BigDecimal(redPacketSpeedBean.getUnpackJitter()).setScale(1, BigDecimal.ROUND_HALF_EVEN)
                                        .floatValue();
                        // Grab just finished: show its values, mark its step done, move the
                        // spinner to unpack and start the second phase.
                        if (isGrab) {
                            tvDelayGrab.setText(getString(R.string.red_packet_delay) + " " + grabDelay + "ms");
                            // Loss is shown as stored, without rounding, followed by a percent
                            // sign.
                            tvLossPacketGrab.setText(getString(R.string.red_packet_loss_packet) + " " + redPacketSpeedBean.getGrabLoss() + "%");
                            tvJitterGrab.setText(getString(R.string.red_packet_jitter) + " " + grabJitter + "ms");

                            tvDelayGrab.setTextColor(ResUtil.getSkinColor(R.color.white));
                            tvLossPacketGrab.setTextColor(ResUtil.getSkinColor(R.color.white));
                            tvJitterGrab.setTextColor(ResUtil.getSkinColor(R.color.white));

                            lineGrab.setBackgroundColor(ResUtil.getSkinColor(RedPacketSpeedTestActivity.this, R.color.color_blue_5C6CF9));
                            ivStateGrab.setVisibility(View.VISIBLE);
                            ivStateGrab.setImageResource(R.drawable.ic_game_ok_filled);
                            pbLoadingGrab.setVisibility(View.GONE);

                            pbLoadingUnpack.setVisibility(View.VISIBLE);
                            ivStateUnpack.setVisibility(View.GONE);

                            // Restarts the progress for the unpack phase; the next 100% takes the
                            // else branch because isGrab is set to false below.
                            progressView.finishProgress();
                            progressView.setDuration(CHECK_DURATION);
                            progressView.start();
                            com.bumptech.glide.Glide.with(RedPacketSpeedTestActivity.this).load(ResUtil.getSkinDrawable(R.drawable.unpack)).into(ivRed);

                            isGrab = false;

                            //拆红包ping
                            startPing(false);
                        } else {
                            // Unpack finished, so both phases are complete and the results are
                            // shown before leaving for the result page.
                            tvDelayUnpack.setText(getString(R.string.red_packet_delay) + " " + unpackDelay + "ms");
                            tvLossPacketUnpack.setText(getString(R.string.red_packet_loss_packet) + " " + redPacketSpeedBean.getUnpackLoss() + "%");
                            tvJitterUnpack.setText(getString(R.string.red_packet_jitter) + " " + unpackJitter + "ms");

                            tvDelayUnpack.setTextColor(ResUtil.getSkinColor(R.color.white));
                            tvLossPacketUnpack.setTextColor(ResUtil.getSkinColor(R.color.white));
                            tvJitterUnpack.setTextColor(ResUtil.getSkinColor(R.color.white));

                            lineUnpack.setBackgroundColor(ResUtil.getSkinColor(RedPacketSpeedTestActivity.this, R.color.color_blue_5C6CF9));
                            ivStateUnpack.setVisibility(View.VISIBLE);
                            ivStateUnpack.setImageResource(R.drawable.ic_game_ok_filled);
                            pbLoadingUnpack.setVisibility(View.GONE);
                            // Both flags are set before the jump so that onResume reopens the
                            // result page whenever this screen returns to the front while they
                            // stay set.
                            isSpeedTestSuccess = true;
                            isSpeedTestFinish = true;
                            jumpToDetail(false);
                        }
                    }
                }
            }

            @Override
            public void onReachedBarrier() {
                LogManager.i(TAG, "onReachedBarrier");
            }
        });

        progressView.setDuration(CHECK_DURATION);
        progressView.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_speed_test;
    }

    @Override
    public void initView() {
        tvDelayUnpack = findViewById(R.id.tv_delay_unpack);
        tvLossPacketUnpack = findViewById(R.id.tv_loss_packet_unpack);
        tvJitterUnpack = findViewById(R.id.tv_jitter_unpack);
        tvDelayGrab = findViewById(R.id.tv_delay_grab);
        tvLossPacketGrab = findViewById(R.id.tv_loss_packet_grab);
        tvJitterGrab = findViewById(R.id.tv_jitter_grab);
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        // The back icon simply finishes the screen; any running ping keeps going on its executor.
        pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_harmony_back), view -> finish());

        progressView = findViewById(R.id.progressView);
        cpbvCpu = findViewById(R.id.cpbv_cpu);
        cpbvBattery = findViewById(R.id.cpbv_battery);
        ivRed = findViewById(R.id.iv_red_packet);
        ivStateGrab = findViewById(R.id.iv_state_grab);
        ivStateUnpack = findViewById(R.id.iv_state_unpack);
        pbLoadingGrab = findViewById(R.id.pb_loading_grab);
        pbLoadingUnpack = findViewById(R.id.pb_loading_unpack);
        lineGrab = findViewById(R.id.line_grab);
        lineUnpack = findViewById(R.id.line_unpack);
        // Called last because it touches every view found above.
        setDefaultStyle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored.
        if (requestCode == RED_PACKET_SPEED_TEST_REQUEST) {
            // onActivityResult runs before onResume, so clearing isSpeedTestFinish here keeps
            // onResume from reopening the result page after a repeat.
            if (resultCode == RED_PACKET_SPEED_TEST_RESULT_REPEAT) {
                //返回进行重复测试
                setDefaultStyle();
                isSpeedTestFinish = false;
                isSpeedTestSuccess = false;
                // A new bean has to be created before startPing and getMemoryRate, since both
                // write into it.
                redPacketSpeedBean = new RedPacketSpeedBean();
                // Reads the extra from data directly, so this path expects the result page to send
                // an intent.
                forecastId = data.getStringExtra("forecastId");
                progressView.finishProgress();
                progressView.setDuration(CHECK_DURATION);
                progressView.start();
                com.bumptech.glide.Glide.with(RedPacketSpeedTestActivity.this).load(ResUtil.getSkinDrawable(R.drawable.grab)).into(ivRed);
                // Back to the first phase so the next 100% takes the grab branch.
                isGrab = true;
                startPing(true);
                memoryRate = getMemoryRate();
                cpbvCpu.setProgress(memoryRate);
            } else if (resultCode == RED_PACKET_SPEED_TEST_RESULT_FINISH) {
                //返回结束页面
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener and receiver registrations made in initData.
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        SafeContextCompat.unregisterReceiver(this, batteryInfoReceiver);
    }

    @Override
    public void onNetConnected(int netType) {
        LogManager.i(TAG, "onNetConnected" + netType + "lastNetworkType" + lastNetworkType);
        // Closes only on a real type change while in front; the new type is stored first so a
        // repeated event with the same type is ignored.
        if (lastNetworkType != netType && isResume) {
            lastNetworkType = netType;
            ToastUtil.showToastShort(getString(R.string.video_network_change_tips));
            finish();
        }
    }

    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected");
        if (!isSpeedTestFinish) {
            // Throttles failure reports: with the last report at 0 ms, an event at 600 ms is not
            // reported but one at 1500 ms is.
            if(System.currentTimeMillis() - lastNetDisconnectedTime > NET_DISCONNECTED_TIMEOUT) {
                lastNetDisconnectedTime = System.currentTimeMillis();
                hiAnalyticsSpeedTestFail("1");
            }
        }
        // Closes the screen on any loss while in front, whether or not the test is done.
        if (isResume) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, network events no longer close the screen.
        isResume = false;
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baseline for onNetConnected, so a change made while the screen was in the background is
        // not treated as a change.
        lastNetworkType = NetUtil.getNetworkType();
        exposureOnEvent(1);
        isResume = true;
        // Only set after a successful run, so coming back from the result page without a repeat or
        // finish code reopens it.
        if (isSpeedTestFinish) {
            jumpToDetail(!isSpeedTestSuccess);
        }
    }

    private final class BatteryInfoReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Broadcasts without extras are ignored, so the last level stays in place.
            Bundle extras = intent.getExtras();
            if (null == extras) {
                return;
            }
            // Uses the raw EXTRA_LEVEL value without dividing by the scale; a missing level reads
            // as 0.
            cpbvBattery.setProgress(extras.getInt(BatteryManager.EXTRA_LEVEL));
            batteryLevel = extras.getInt(BatteryManager.EXTRA_LEVEL);
        }
    }

}
