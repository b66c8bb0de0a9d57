/*
 * Polls a detection result for one SIM slot every two seconds and renders it as a 5G signal level,
 * tip text, carrier info and radio indexes. A Timer started in init fetches a DetectResult from
 * DataManager for the slot chosen in the fragment arguments and passes it to setUpData. setUpData
 * moves the UI work onto MainExecutor and refreshes the views. On the first result that carries
 * extras, it sends one-time analytics. The latest shown result is kept in tempResult so that the
 * speed-test button click can report the same data; onDestroy cancels the timer.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public class Tool5gDetectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Event id under which the raw ResultExtras parameter map is sent through HianalyticsHelper in
     * report.
     */
    public static final String EVENT_ID = "petalspeed_app_check5g";

    static final String EXTRA_FORCAST_ID = "EXTRA_FORCAST_ID";

    static final int SIM_1_INDEX = 0;
    static final int SIM_2_INDEX = 1;
    /**
     * Any index whose absolute value is above this is shown as "--" on screen and sent as an empty
     * string to analytics; for example -110 is kept but -250 is dropped.
     */
    public static final int INVALID_BARRIER = 200;
    static final String EXTRA_SIM_INDEX = "EXTRA_SIM_INDEX";
    private static final String TAG = "Tool5gDetectFragment";
    private static final int INTERVAL = 2000;
    private static final String STRING_DEFAULT = "--";
    private Timer timer;
    /**
     * Read from the fragment arguments and sent as "forecastId" in every analytics map, with an
     * empty string when it is absent.
     */
    String forecastId;
    /**
     * Set after the first reported result so that analytics are sent only once per fragment
     * instance; while false, the poller also passes true as the second argument to
     * getDetectResult.
     */
    boolean hasReported = false;
    /**
     * Last result that was actually rendered; null until the first visible update, in which case
     * the button click sends no result analytics.
     */
    DetectResult tempResult;
    private HwProgressBar progressBar;
    private HwTextView tvSignalTips, tvNo5GAdvice;
    private Net5GSignalLevelView signalLevelView;
    private View contentLayout;
    private View layoutIndexs, llLteIndexs, llNrIndexs;
    private ImageView ivCarrier;
    private HwTextView tvCarrierName, tvNetGen, tvSignalLevel, tvNetType;
    private HwTextView tvRssi, tvRsrp, tvRsrq, tvSinr;
    private HwTextView tvSsRsrp, tvSsRsrq, tvSsSinr;
    /**
     * Checked by the timer task to skip a tick while the previous one is unfinished.
     */
    private boolean isLastTaskFinished = true;
    /**
     * Slot from the arguments: 0 selects SIM_CARD_1 in the poller, and any other value selects
     * SIM_CARD_2.
     */
    private int cardSlotIndex;

    private static String getValidedIndexText(int index) {
        // Integer.MIN_VALUE must be tested explicitly because Math.abs(Integer.MIN_VALUE) stays
        // negative and would pass the barrier check.
        if (index == Integer.MIN_VALUE || Math.abs(index) > INVALID_BARRIER) {
            return STRING_DEFAULT;
        }
        return String.valueOf(index);
    }

    private static String getValidedIndexText(String index) {
        if (TextUtils.isEmpty(index)) {
            return STRING_DEFAULT;
        }
        return index;
    }

    /**
     * Reduces a result to the level used for display and analytics: netType 501 gives -1, and 500
     * gives the signal level, or 0 when that is Integer.MIN_VALUE. Every other netType gives 0,
     * for example a 400 result is treated as "no 5G".
     */
    private int adjustLevel(DetectResult result) {
        int level = 0;
        if (result.netType == 501) {
            level = -1;
        } else if (result.netType == 500) {
            level = result.signalLevel == Integer.MIN_VALUE ? 0 : result.signalLevel;
        }
        return level;
    }

    /**
     * Maps the display level to the reported detection code, which runs in reverse: 3 gives 1, 2
     * gives 2, 1 gives 3, 0 or MIN_VALUE gives 5, and -1 gives 6. Levels 4 and 5 fall to the
     * default and report 0.
     */
    private int getAnalyticLevel(int level) {
        int analyticLevel = 0;
        switch (level) {
            case -1:
                analyticLevel = 6;
                break;
            case Integer.MIN_VALUE:
            case 0:
                analyticLevel = 5;
                break;
            case 1:
                analyticLevel = 3;
                break;
            case 2:
                analyticLevel = 2;
                break;
            case 3:
                analyticLevel = 1;
                break;
            default:
                break;
        }

        return analyticLevel;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_5g_detect;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        startUpdateDate();
    }

    @Override
    public void initView() {
        // Without arguments the slot stays 0 (SIM 1) and forecastId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cardSlotIndex = bundle.getInt(EXTRA_SIM_INDEX);
            forecastId = bundle.getString(EXTRA_FORCAST_ID);
        }
        signalLevelView = findViewById(R.id.signalLevelView);
        contentLayout = findViewById(R.id.contentLayout);
        progressBar = findViewById(R.id.progressBar);
        tvSignalTips = findViewById(R.id.tvSignalTips);
        tvNo5GAdvice = findViewById(R.id.tvNo5GAdvice);
        ivCarrier = findViewById(R.id.ivCarrier);
        layoutIndexs = findViewById(R.id.layoutIndexs);
        llLteIndexs = findViewById(R.id.llLteIndexs);
        llNrIndexs = findViewById(R.id.llNrIndexs);
        tvCarrierName = findViewById(R.id.tvCarrierName);
        tvNetGen = findViewById(R.id.tvNetGen);
        tvSignalLevel = findViewById(R.id.tvSignalLevel);
        tvNetType = findViewById(R.id.tvNetType);
        tvRssi = findViewById(R.id.tvRssi);
        tvRsrp = findViewById(R.id.tvRsrp);
        tvRsrq = findViewById(R.id.tvRsrq);
        tvSinr = findViewById(R.id.tvSinr);
        tvSsRsrp = findViewById(R.id.tvSsRsrp);
        tvSsRsrq = findViewById(R.id.tvSsRsrq);
        tvSsSinr = findViewById(R.id.tvSsSinr);
        // Content stays hidden behind the progress bar until setUpData receives its first non-null
        // result.
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HwButton btnGoTestSpeed = findViewById(R.id.tvGoTestSpeed);
        if (btnGoTestSpeed != null) {
            btnGoTestSpeed.setOnClickListener(getOnClickListener());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Opens the speed test screen with a flag marking that it came from 5G detection, then
        // reports the click with the last rendered result.
        if (view.getId() == R.id.tvGoTestSpeed) {
            Intent intent = new Intent(getActivity(), SpeedMainActivity.class);
            intent.putExtra("from_5g_detect_speedtest", true);
            IntentUtils.safeStartActivity(context, intent);
            hiAnallyTicClick();
        }
    }

    private void hiAnallyTicClick() {
        // Nothing is reported if no result has been rendered yet.
        if (tempResult == null) {
            return;
        }
        int level = adjustLevel(tempResult);
        level = getAnalyticLevel(level);
        hiAnalyticsResult(tempResult, level, ToolsAnalyticsEventConstant.CLICK_SPEED_PAGE_GO_TO_SPEED_BUTTON);
    }

    /**
     * When fakeNet is true (level -1), the level label is forced to the weak text instead of the
     * result's own signal level.
     */
    private void setNetBaseInfo(DetectResult result, boolean fakeNet) {
        DataSimInfo simInfo = result.simInfo;
        if (simInfo != null) {
            tvCarrierName.setText(getValidedIndexText(simInfo.getOperatorName()));
            // The logo is chosen from the SIM carrier name, while the text above uses the operator
            // name; without SIM info the logo is hidden.
            setCarrierLogo(ivCarrier, simInfo.getSimCarrierName());
        } else {
            tvCarrierName.setText(STRING_DEFAULT);
            ivCarrier.setVisibility(View.GONE);
        }
        tvNetGen.setText(ContextHolder.getContext().getString(R.string.detect_5g_real));
        tvNetType.setText((result.composition.name));
        tvSignalLevel.setText(getSignalLevelStr(fakeNet ? 1 : result.signalLevel));
    }

    /**
     * Levels 4 and 5 share the perfect label; anything outside 1–5, including 0, -1 and MIN_VALUE,
     * shows the "none" string.
     */
    private String getSignalLevelStr(int signalLevel) {
        int stringRes;
        switch (signalLevel) {
            case 1:
                stringRes = R.string.tools_5g_signal_level_weak;
                break;
            case 2:
                stringRes = R.string.tools_5g_signal_level_normal;
                break;
            case 3:
                stringRes = R.string.tools_5g_signal_level_good;
                break;
            case 4:
            case 5:
                stringRes = R.string.tools_5g_signal_level_perfect;
                break;
            default:
                stringRes = R.string.none;
                break;
        }
        return ContextHolder.getContext().getString(stringRes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the polling thread from touching the fragment after it is
        // destroyed.
        stopUpdateData();
    }

    private void setUpData(final DetectResult result) {
        // The timer calls this from its own thread, so all view updates are posted to
        // MainExecutor.
        MainExecutor.getInstance().execute(() -> {
            LogManager.d(TAG, "result:___" + cardSlotIndex + (result == null ? "result:___" + cardSlotIndex : result.toString()));
            // Results that arrive while the fragment is not resumed or not visible are dropped,
            // and the progress bar stays as it is.
            if (result != null && isResumed() && visible()) {
                contentLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                int level = adjustLevel(result);
                setUpLevelLayout(level, result.simAvaiable);
                setNetBaseInfo(result, level == -1);
                setNetIndexes(result);
                tempResult = result;
                // Reporting needs resultExtras; a result without them is still rendered but leaves
                // hasReported false, so a later tick can report.
                if (!hasReported && result.resultExtras != null) {
                    report(result.resultExtras);
                    // A level of 0 counts as a failed detection: the fail event carries "1" when a
                    // SIM is available and "2" when it is not. Any other level sends the finish
                    // event with its mapped code.
                    if (level == 0) {
                        hiAnalyticsOnFail(result.simAvaiable ? "1" : "2");
                    } else {
                        hiAnalyticsResult(result, getAnalyticLevel(level));
                    }
                    hasReported = true;
                }

            }
        });
    }


    /**
     * SA shows only the NR (SS) block and NSA shows only the LTE block. Any other composition
     * hides the whole index area.
     */
    private void setNetIndexes(DetectResult result) {
        if (result.composition == NetworkComposition.NET_COMPOSITION_SA) {
            layoutIndexs.setVisibility(View.VISIBLE);
            llNrIndexs.setVisibility(View.VISIBLE);
            llLteIndexs.setVisibility(View.GONE);
            setNrIndex(result);
        } else if (result.composition == NetworkComposition.NET_COMPOSITION_NSA) {
            layoutIndexs.setVisibility(View.VISIBLE);
            llNrIndexs.setVisibility(View.GONE);
            llLteIndexs.setVisibility(View.VISIBLE);
            setLteIndex(result);
        } else {
            layoutIndexs.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the signal level and its tip; with no 5G level an advice depending on the SIM state is shown too.
     */
    private void setUpLevelLayout(int level, boolean avaiable) {
        signalLevelView.setLevel(level);
        // The default branch leaves the tip empty, so tvSignalTips is cleared for unexpected
        // levels.
        String tip = "";
        switch (level) {
            case Integer.MIN_VALUE:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_none_tip);
                tvNo5GAdvice.setVisibility(View.VISIBLE);
                // The advice depends on the SIM: available means the network or device does not
                // support 5G; otherwise no SIM is present.
                tvNo5GAdvice.setText(ContextHolder.getContext().getString(avaiable ? R.string.detect_5g_advice_not_support : R.string.detect_5g_advice_no_sim));
                break;
            case 1:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_weak_tip);
                tvNo5GAdvice.setVisibility(View.GONE);
                break;
            case 2:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_normal_tip);
                tvNo5GAdvice.setVisibility(View.GONE);
                break;
            case 3:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_good_tip);
                tvNo5GAdvice.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_perfect_tip);
                tvNo5GAdvice.setVisibility(View.GONE);
                break;
            case -1:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_fake_tip);
                tvNo5GAdvice.setVisibility(View.GONE);
                break;
            case 0:
                tip = ContextHolder.getContext().getString(R.string.tools_5g_signal_level_none_tip);
                tvNo5GAdvice.setVisibility(View.VISIBLE);
                tvNo5GAdvice.setText(ContextHolder.getContext().getString(avaiable ? R.string.detect_5g_advice_not_support : R.string.detect_5g_advice_no_sim));
                break;
            default:
                tvNo5GAdvice.setVisibility(View.GONE);
        }
        tvSignalTips.setText(tip);
    }

    private void setLteIndex(DetectResult result) {
        // Each value goes through getValidedIndexText, so sentinel or out-of-range readings show
        // as "--".
        tvRsrp.setText(getValidedIndexText(result.rsrp));
        tvRsrq.setText(getValidedIndexText(result.rsrq));
        tvRssi.setText(getValidedIndexText(result.rssi));
        tvSinr.setText(getValidedIndexText(result.sinr));
    }

    private void setNrIndex(DetectResult result) {
        tvSsRsrp.setText(getValidedIndexText(result.ssRsrp));
        tvSsRsrq.setText(getValidedIndexText(result.ssRsrq));
        tvSsSinr.setText(getValidedIndexText(result.ssSinr));
    }

    /**
     * Only three exact operator name strings have a bundled icon; any other name, including null,
     * hides the image.
     */
    private void setCarrierLogo(ImageView ivIcon, String operatorName) {
        ivIcon.setVisibility(View.VISIBLE);
        if ("中国联通".equals(operatorName)) {
            ivIcon.setImageDrawable(ResUtil.getSkinDrawable(ContextHolder.getContext(),
                    R.drawable.icon_cucc));
        } else if ("中国移动".equals(operatorName)) {
            ivIcon.setImageDrawable(ResUtil.getSkinDrawable(ContextHolder.getContext(),
                    R.drawable.icon_cmcc));
        } else if ("中国电信".equals(operatorName)) {
            ivIcon.setImageDrawable(ResUtil.getSkinDrawable(ContextHolder.getContext(),
                    R.drawable.icon_ctcc));
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }


    private void startUpdateDate() {
        // Cancels any earlier timer so that repeated init calls do not leave two pollers running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Guards against overlapping ticks; Timer runs its tasks on one background thread.
                if (!isLastTaskFinished) {
                    LogManager.i(TAG, "timer bad traffic.");
                    return;
                }
                // Skips the fetch entirely while hidden, which saves work in addition to the
                // visibility check in setUpData.
                if (!visible()) {
                    return;
                }
                DetectResult result =
                        DataManager.getInstance().getDetectResult(cardSlotIndex == 0 ? SIMCard.SIM_CARD_1 : SIMCard
                                .SIM_CARD_2, !hasReported);
                setUpData(result);
                isLastTaskFinished = true;
            }
        };
        // First run is immediate, then it repeats every INTERVAL (2000 ms).
        timer.schedule(timerTask, 0, INTERVAL);
    }

    private void stopUpdateData() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void report(ResultExtras resultExtras) {
        // Posts the event to HianalyticsHelper's report executor instead of the main thread.
        try {
            HianalyticsHelper.getInstance().getReportExecutor().execute(
                    () -> HianalyticsHelper.getInstance().onEvent(EVENT_ID,
                            resultExtras.getParamsMap()));
        } catch (RejectedExecutionException exception) {
            LogManager.w(TAG, "executor rejected at report");
        }
    }

    private void hiAnalyticsOnFail(String failResult) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("failResult", failResult);
        paramsMap.put("forecastId", TextUtils.isEmpty(forecastId) ? "" : forecastId);

        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant
                .CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FAILED_BUTTON, paramsMap);
    }

    /**
     * Sends the detection finish event; the three-argument form is also used for the speed-test
     * button click.
     */
    private void hiAnalyticsResult(DetectResult result, int level) {
        hiAnalyticsResult(result, level, ToolsAnalyticsEventConstant.CLICK_SPEED_PAGE_5G_DETECTION_SPEED_FINISH_BUTTON);
    }

    private void hiAnalyticsResult(DetectResult result, int level, ToolsAnalyticsEventConstant event) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("forecastId", TextUtils.isEmpty(forecastId) ? "" : forecastId);
        // Slot label comes from the result's own simIndex, not from cardSlotIndex.
        paramsMap.put("tabName", result.simIndex == SIM_1_INDEX ? "card_slot_one" : "card_slot_two");
        paramsMap.put("detectionResult", String.valueOf(level));
        paramsMap.put("carrierName", result.simInfo != null ? getAnalyticCarrierName(result.simInfo.getOperatorName()) :
                "");
        paramsMap.put("networkType", String.valueOf(NetUtil.getNetworkType()));
        paramsMap.put("signalIntensity", getSignalDensity(result));
        paramsMap.put("meshType", getMashType(result));
        // SA results report the "ss" keys; everything else, including non-5G results, reports the
        // LTE keys, with rssi added.
        if (result.composition == NetworkComposition.NET_COMPOSITION_SA) {
            paramsMap.put("ss rsrp", getValideString(result.ssRsrp));
            paramsMap.put("ss rsrq", getValideString(result.ssRsrq));
            paramsMap.put("ss sinr", getValideString(result.ssSinr));
        } else {
            paramsMap.put("rsrp", getValideString(result.rsrp));
            paramsMap.put("rsrq", getValideString(result.rsrq));
            paramsMap.put("sinr", getValideString(result.sinr));
            paramsMap.put("rssi", getValideString(result.rssi));
        }
        HiAnalyticsManager.getInstance().speedEvent(
                event, paramsMap);
    }

    /**
     * Names the mesh type from the composition for SA and NSA, uses "LTE" for netType 400 and an
     * empty string otherwise.
     */
    private String getMashType(DetectResult result) {
        String mashType = "";
        if ((result.composition == NetworkComposition.NET_COMPOSITION_SA) || (result.composition == NetworkComposition.NET_COMPOSITION_NSA)) {
            mashType = result.composition.name;
        } else if (result.netType == 400) {
            mashType = "LTE";
        }
        return mashType;
    }

    /**
     * Same validity rule as getValidedIndexText, but it returns an empty string instead of "--" so
     * that analytics fields stay blank.
     */
    private String getValideString(int num) {
        if (num == Integer.MIN_VALUE || Math.abs(num) > INVALID_BARRIER) {
            return "";
        }
        return String.valueOf(num);
    }

    /**
     * netType 400 or below reports RSSI as the signal intensity; higher types, such as 500 and
     * 501, report SS-RSRP.
     */
    private String getSignalDensity(DetectResult result) {
        String signalDensity = "";
        if (result.netType <= 400) {
            signalDensity = getValideString(result.rssi);
        } else {
            signalDensity = getValideString(result.ssRsrp);
        }
        return signalDensity;
    }

    /**
     * Converts the three recognised operator names to fixed English labels for analytics; other
     * names pass through unchanged, and empty or null gives "".
     */
    private String getAnalyticCarrierName(String operatorName) {
        if (TextUtils.isEmpty(operatorName)) {
            return "";
        }
        if ("中国移动".equals(operatorName)) {
            return "China Mobile";
        } else if ("中国联通".equals(operatorName)) {
            return "China Unicom";
        } else if ("中国电信".equals(operatorName)) {
            return "China Telecom";
        }
        return operatorName;
    }

}
