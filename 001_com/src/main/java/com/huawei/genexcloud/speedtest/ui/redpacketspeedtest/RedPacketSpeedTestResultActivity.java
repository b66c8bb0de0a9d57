/*
 * Shows the result of a red packet network test and reports it to HiAnalytics. initData reads a
 * forecastId, a boolean flag and a RedPacketSpeedBean from the launching intent. It grades the
 * bean into a 0–5 star level with calculateStarLevel, fills the title, description, rating bar and
 * metric views bound by initView, and sends a test-end event. The forecastId field carries the
 * intent value into that event. Back navigation returns result code 202, the retest button returns
 * 201 with a fresh forecastId, and resume and pause each send a page event.
 */
package com.huawei.genexcloud.speedtest.ui.redpacketspeedtest;

import android.content.Intent;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.RedPacketSpeedBean;
import com.huawei.genexcloud.speedtest.tools.redpacketspeedtest.RedPacketEventConstant;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CalculatedUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The DELAY_LEVEL constants are the star ratings that calculateStarLevel returns, from 1 (worst)
 * to 5 (best); the failure view uses 0 stars.
 */
public class RedPacketSpeedTestResultActivity extends APPBaseActivity {
    public static final String MS = "ms";
    public static final String PERCENT = "%";

    /**
     * Grab delay < 100ms
     */
    private static final int DELAY_LEVEL_GENERAL = 3;

    /**
     * Grab delay < 50ms
     */
    private static final int DELAY_LEVEL_GOOD = 4;

    /**
     * Grab delay < 30ms
     */
    private static final int DELAY_LEVEL_GREAT = 5;

    /**
     * Grab delay < 150ms
     */
    private static final int DELAY_LEVEL_POOR = 2;

    /**
     * Grab delay >= 150ms
     */
    private static final int DELAY_LEVEL_VERY_POOR = 1;
    private static final String TAG = "RedPacketSpeedTestResultActivity";
    /**
     * Grab and unpack delay and jitter are shown rounded to one decimal and followed by MS, while
     * loss values are shown as-is followed by PERCENT.
     */
    private HwTextView tvGrabDelay;
    private HwTextView tvGrabLossPacket;
    private HwTextView tvGrabJitter;
    private HwTextView tvUnpackDelay;

    private HwTextView tvUnpackLossPacket;

    private HwTextView tvUnpackJitter;
    /**
     * Displays the bean's getMemory value followed by PERCENT.
     */
    private HwTextView tvCpuRate;

    private HwTextView tvBatteryLevelRate;

    private HwTextView tvRedPacketResultTitle;

    private HwTextView tvRedPacketResultDesc;

    private RatingBarView rbStar;

    /**
     * Set from the intent at the start of initData so that exposureTestEnd can add it to every
     * test-end event, including the failure one.
     */
    private String forecastId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_speed_test_result;
    }

    @Override
    protected void initData() {
        // SafeIntent wraps the activity intent, and the extras on it are read with the defaults
        // shown.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        forecastId = safeIntent.getStringExtra("forecastId");
        // When this flag is true, the failure view is shown and a failure event with star count 0
        // is sent, and no bean is read.
        if (safeIntent.getBooleanExtra("redPacketSpeedSuccess", false)) {
            setFailView();
            exposureTestEnd(null, 0);
            return;
        }
        // With no bean, the method returns without touching the views and without sending any
        // test-end event, so the layout keeps its defaults.
        RedPacketSpeedBean redPacketSpeedBean = safeIntent.getParcelableExtra("redPacketSpeedBean");
        if (redPacketSpeedBean == null) {
            return;
        }
        // The event is sent before the views are filled, so level 0 still produces a finish event
        // with starCnt 0 and the full metrics before the failure view is shown.
        int starLevel = calculateStarLevel(redPacketSpeedBean);
        exposureTestEnd(redPacketSpeedBean, starLevel);
        switch (starLevel) {
            case 0:
                setFailView();
                return;
            case 1:
                rbStar.setRating(1);
                tvRedPacketResultTitle.setText(getString(R.string.red_packet_wifi_star_1_title));
                // A network type of 0 selects the Wi-Fi description, and any other value selects
                // the cellular one; levels 1 to 3 all use the star-3 description texts.
                if (redPacketSpeedBean.getNetworkType() == 0) {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_wifi_star_3_desc));
                } else {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_cellular_star_3_desc));
                }
                break;
            case 2:
                rbStar.setRating(2);
                tvRedPacketResultTitle.setText(getString(R.string.red_packet_wifi_star_2_title));
                if (redPacketSpeedBean.getNetworkType() == 0) {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_wifi_star_3_desc));
                } else {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_cellular_star_3_desc));
                }
                break;
            case 3:
                rbStar.setRating(3);
                tvRedPacketResultTitle.setText(getString(R.string.red_packet_wifi_star_3_title));
                if (redPacketSpeedBean.getNetworkType() == 0) {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_wifi_star_3_desc));
                } else {
                    tvRedPacketResultDesc.setText(getString(R.string.red_packet_cellular_star_3_desc));
                }
                break;
            // Levels 4 and 5 use one description each, whatever the network type.
            case 4:
                rbStar.setRating(4);
                tvRedPacketResultTitle.setText(getString(R.string.red_packet_wifi_star_4_title));
                tvRedPacketResultDesc.setText(getString(R.string.red_packet_star_4_desc));
                break;
            case 5:
                rbStar.setRating(5);
                tvRedPacketResultTitle.setText(getString(R.string.red_packet_wifi_star_5_title));
                tvRedPacketResultDesc.setText(getString(R.string.red_packet_star_5_desc));
                break;
            default:
                break;
        }

        BigDecimal robDelay = new BigDecimal(redPacketSpeedBean.getGrabDelay());
        BigDecimal robJitter = new BigDecimal(redPacketSpeedBean.getGrabJitter());
        BigDecimal removeDelay = new BigDecimal(redPacketSpeedBean.getUnpackDelay());
        BigDecimal removeJitter = new BigDecimal(redPacketSpeedBean.getUnpackJitter());
        // The value is rounded to one decimal with ties going to the even digit, so a delay of
        // 12.25 is shown as 12.2 and 12.35 as 12.4.
        float robDelayNum = robDelay.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();
        float robJitterNum = robJitter.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();
        float removeDelayNum = removeDelay.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();
        float removeJitterNum = removeJitter.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();
        tvGrabDelay.setText(robDelayNum + MS);
        // Loss, memory and electricity values are not rounded, so they are shown exactly as the
        // bean's getters return them.
        tvGrabLossPacket.setText(redPacketSpeedBean.getGrabLoss() + PERCENT);
        tvGrabJitter.setText(robJitterNum + MS);

        tvUnpackDelay.setText(removeDelayNum + MS);
        tvUnpackLossPacket.setText(redPacketSpeedBean.getUnpackLoss() + PERCENT);
        tvUnpackJitter.setText(removeJitterNum + MS);

        tvCpuRate.setText(redPacketSpeedBean.getMemory() + PERCENT);
        tvBatteryLevelRate.setText(redPacketSpeedBean.getElectricity() + PERCENT);
    }

    private void setFailView() {
        // Used both when the intent flag is set and when calculateStarLevel returns 0, and it
        // clears the rating bar to zero stars.
        tvRedPacketResultTitle.setText(getString(R.string.game_speed_test_failed));
        tvRedPacketResultDesc.setText(getString(R.string.red_packet_speed_fail_desc));
        rbStar.setRating(0);
    }

    /**
     * Calculate grab the level of the red envelope
     *
     * @param redPacketSpeedBean red packet speed mode
     * @return result
     */
    private int calculateStarLevel(RedPacketSpeedBean redPacketSpeedBean) {
        /*
         * Without packet loss the level follows the average delay,
         * otherwise it follows the average packet loss.
         */
        int delay = CalculatedUtil.add(redPacketSpeedBean.getGrabDelay(), redPacketSpeedBean.getUnpackDelay()).intValue();
        // Grab and unpack values are summed and cut to their integer part before halving, so the
        // averages below are integer means.
        int loss = CalculatedUtil.add(redPacketSpeedBean.getGrabLoss(), redPacketSpeedBean.getUnpackLoss()).intValue();
        Integer delayValue = delay;
        Float half = 0.5F;
        // Halving the sum gives the mean, truncated again; for example, a grab delay of 20 and an
        // unpack delay of 50 give 70, then 35, which falls in the 30–50 band and returns
        // DELAY_LEVEL_GOOD.
        int calculateLevel = CalculatedUtil.multiply(delayValue, half).intValue();
        int calculateLoss = CalculatedUtil.multiply(loss, half).intValue();
        // Any truncated mean loss of 0 counts as no loss; for example, losses of 1 and 0 sum to 1,
        // half of that is 0.5, and the integer part 0 sends the grade down the delay branch.
        if (calculateLoss == 0) {
            // 0--30
            if (calculateLevel >= 0 && calculateLevel < 30) {
                return DELAY_LEVEL_GREAT;
            }
            // 30--50
            if (calculateLevel >= 30 && calculateLevel < 50) {
                return DELAY_LEVEL_GOOD;
            }
            // 50--100
            if (calculateLevel >= 50 && calculateLevel < 100) {
                return DELAY_LEVEL_GENERAL;
            }
            // 100--150
            if (calculateLevel >= 100 && calculateLevel < 150) {
                return DELAY_LEVEL_POOR;
            }
            // Reached for means of 150 or more, and also for a negative mean delay, since none of
            // the bands above accept it.
            return DELAY_LEVEL_VERY_POOR;
        } else {
            // Losses of 3 and 2 give a sum of 5, half of that is 2.5, and the integer part 2 lands
            // in this band for four stars.
            if (calculateLoss > 0 && calculateLoss <= 2) {
                return DELAY_LEVEL_GOOD;
            }
            if (calculateLoss > 2 && calculateLoss <= 5) {
                return DELAY_LEVEL_GENERAL;
            }
            if (calculateLoss > 5 && calculateLoss <= 10) {
                return DELAY_LEVEL_POOR;
            }
            if (calculateLoss > 10) {
                return DELAY_LEVEL_VERY_POOR;
            }
        }
        // Only reached when the mean loss is negative, and this 0 makes initData show the failure
        // view.
        return 0;
    }

    @Override
    public void initView() {
        tvGrabDelay = findViewById(R.id.tv_grab_delay);
        tvGrabLossPacket = findViewById(R.id.tv_grab_loss_packet);

        tvGrabJitter = findViewById(R.id.tv_grab_jitter);
        tvUnpackDelay = findViewById(R.id.tv_unpack_delay);
        tvUnpackLossPacket = findViewById(R.id.tv_unpack_loss_packet);
        tvUnpackJitter = findViewById(R.id.tv_unpack_jitter);
        tvCpuRate = findViewById(R.id.tv_cpu_rate);
        tvBatteryLevelRate = findViewById(R.id.tv_battery_level_rate);
        tvRedPacketResultTitle = findViewById(R.id.tv_red_packet_result_title);
        tvRedPacketResultDesc = findViewById(R.id.tv_red_packet_result_desc);
        rbStar = findViewById(R.id.rb_star);
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        // The back icon goes through onBackPressed, so it also sets result code 202.
        pageTitleView.setIvLeft(ResUtil.getSkinDrawable(R.drawable.ic_harmony_back), view -> {
            onBackPressed();
        });
        HwButton btnReTest = findViewById(R.id.btn_retest);
        // The activity itself is the listener, and onClick handles the press by its view id.
        btnReTest.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity so that the
        // caller receives 202.
        setResult(202);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retest) {
            // Without a network, a toast is shown and the page stays open with no result set.
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(getString(R.string.network_failed));
                return;
            }
            // The launching intent is reused, so its original extras go back to the caller along
            // with the replaced forecastId.
            Intent intent = getIntent();
            String randomForecastId = UUID.randomUUID().toString();
            // The retest event carries the new forecastId, the same value that is put into the
            // returned intent.
            hiAnalyticsSpeedTestAgain(randomForecastId);
            intent.putExtra("forecastId", randomForecastId);
            setResult(201, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Event code 2 marks the page leaving the foreground and pairs with code 1 sent from
        // onResume.
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * Page exposure
     */
    private void exposureOnEvent(int event) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A LinkedHashMap keeps these keys in insertion order when they are handed to
        // speedPageEvent.
        map.put("pageid", "0316");
        map.put("pagename", "red_envelopes_speed_result_page");
        map.put("activity", "");
        map.put("step", "");
        map.put("lastpage", "toolspage");
        HiAnalyticsManager.getInstance().speedPageEvent("red_envelopes_speed_result_page", map, event);
    }

    /**
     * HiAnalytics event for the retest click
     */
    private void hiAnalyticsSpeedTestAgain(String randomForecastId) {
        Map<String, String> map = new HashMap<>(8);
        // networkType here is read from NetUtil at click time, not taken from the bean.
        map.put("forecastId", randomForecastId);
        map.put("networkType", NetUtil.getNetworkType() + "");
        HiAnalyticsManager.getInstance().speedEvent(RedPacketEventConstant.CLICK_SPEED_PAGE_RED_PACKET_SPEED_AGAIN_BUTTON, map);
    }

    /**
     * HiAnalytics event for the end of the speed test
     */
    private void exposureTestEnd(RedPacketSpeedBean redPacketSpeedBean, int starCnt) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("forecastId", forecastId);
        // starCnt is 0 both for the flag-driven failure and for a bean graded 0.
        map.put("starCnt", String.valueOf(starCnt));
        map.put("networkType", NetUtil.getNetworkType() + "");
        // Each rounded figure uses the same half-even rounding as the displayed values, so the
        // event matches what the user sees.
        if (redPacketSpeedBean != null) {
            BigDecimal robDelay = new BigDecimal(redPacketSpeedBean.getGrabDelay());
            float robDelayNum = robDelay.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();

            BigDecimal robJitter = new BigDecimal(redPacketSpeedBean.getGrabJitter());
            float robJitterNum = robJitter.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();

            BigDecimal removeDelay = new BigDecimal(redPacketSpeedBean.getUnpackDelay());
            float removeDelayNum = removeDelay.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();

            BigDecimal removeJitter = new BigDecimal(redPacketSpeedBean.getUnpackJitter());
            float removeJitterNum = removeJitter.setScale(1, BigDecimal.ROUND_HALF_EVEN).floatValue();
            map.put("robDelay", String.valueOf(robDelayNum));
            map.put("robPacketlossRate", String.valueOf(redPacketSpeedBean.getGrabLoss()));
            map.put("robJitterRate", String.valueOf(robJitterNum));
            map.put("removeDelay", String.valueOf(removeDelayNum));
            map.put("removePacketlossRate", String.valueOf(redPacketSpeedBean.getUnpackLoss()));
            map.put("removeJitterRate", String.valueOf(removeJitterNum));
            map.put("MEMRate", String.valueOf(redPacketSpeedBean.getMemory()));
            map.put("BatteryPower", String.valueOf(redPacketSpeedBean.getElectricity()));
            HiAnalyticsManager.getInstance().speedEvent(RedPacketEventConstant.CLICK_SPEED_PAGE_RED_PACKET_SPEED_FINISH_BUTTON, map);
        } else {
            // The null-bean case only comes from the failure flag in initData, because a missing
            // bean returns before this method is called.
            map.put("failedResult", "2");
            HiAnalyticsManager.getInstance().speedEvent(RedPacketEventConstant.CLICK_SPEED_PAGE_RED_PACKET_SPEED_FAILED_BUTTON, map);
        }
    }
}
