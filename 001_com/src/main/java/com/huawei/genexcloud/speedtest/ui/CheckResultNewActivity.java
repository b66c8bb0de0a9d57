/*
 * Shows the outcome of one network diagnosis: the verdict text, per-category level badges,
 * cellular and Wi-Fi radio readings, phone settings, memory and storage, and a like/dislike
 * feedback row. initData picks its source from the launching intent, either a stored record
 * (DIAGNOSIS_DATA) or a fresh result passed as JSON (DIAGNOSE_RESULT), and keeps the parsed bean
 * in checkResultBean. It then fills the views from that bean, reports analytics and, when the page
 * is opened from the wireless promotion, completes a promotion task. CheckResultDao lookups run
 * asynchronously: the record id and diagnosis id land in fields, and the saved appraisal state
 * comes back through mHandler to showIsLike. initView must bind the views and mContext before
 * initData runs, because the fillers write straight into those fields.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckLevelBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.dialog.SpeedTestFinishDialog;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.task.utils.DiagnosisLevelEnum;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.view.AppraiseDialog;
import com.huawei.genexcloud.speedtest.view.DiagnosisLevelView;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.genexcloud.speedtest.wlac.http.PromotionManager;
import com.huawei.genexcloud.speedtest.wlac.http.response.CompleteAppTasksResponse;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataNeighborCellInfo;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CheckResultNewActivity extends APPBaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Intent extra keys read by initData and its helpers. DIAGNOSIS_DATA carries a parcelable
     * stored record, DIAGNOSE_RESULT a JSON string of the result bean, DIAGNOSIS_ID a string id,
     * and DIAGNOSIS_LEVEL a parcelable list of level beans. IS_FROM_WIRELESS together with TASK_ID
     * marks a launch that must complete a promotion task.
     */
    public static final String DIAGNOSIS_ID = "DIAGNOSIS_ID";
    public static final String DIAGNOSIS_DATA = "DIAGNOSIS_DATA";
    public static final String DIAGNOSE_RESULT = "DIAGNOSE_RESULT";
    public static final String DIAGNOSIS_LEVEL = "DIAGNOSIS_LEVEL";
    public static final String IS_FROM_WIRELESS = "isFromWireless";
    public static final String TASK_ID = "taskId";

    /**
     * Message.what that the DAO callbacks use to post the stored appraisal state to mHandler; arg1
     * carries the state.
     */
    private static final int IS_APP_RISED = 101;
    private static final String TAG = "CheckResultNewActivity";

    /**
     * Unit suffixes, each with its leading space. dBm goes on RSRP, RSSI and Wi-Fi signal, dB on
     * SINR and RSRQ, and ms on the round-trip and gateway delays.
     */
    public static final String SIGNAL = " dBm";
    public static final String NOISE = " dB";
    public static final String PING_DELAY = " ms";
    /**
     * isCheckResultBean treats this speed string like an empty or negative value, comparing it
     * case-insensitively, so the rate shows the placeholder instead of a number.
     */
    public static final String DEFAULT_SPEED = "1.4e-45";

    /**
     * Placeholder shown wherever a value is missing; getValue also maps the literal NULL to it.
     */
    private static final String TEXT_NONE = "- -";
    private static final String FLAG_5G_MOBILE_NETWORK = "5G";
    private static final String FLAG_4G_MOBILE_NETWORK = "4G";

    /**
     * Used as the number in the too-short-feedback hint; it equals minNum, which is the length the
     * dialog actually enforces.
     */
    private static final int SCROOL_Y = 10;
    /**
     * Appraisal states stored by CheckResultDao and read back by showIsLike: 0 nothing submitted,
     * 1 liked, 2 disliked.
     */
    private static final int NOT_SUBMIT = 0;
    private static final int SUBMIT_LIKE = 1;
    private static final int SUBMIT_NOT_LIKE = 2;

    /**
     * Event types of CheckLevelBean entries that setLevelData dispatches on; entries of any other
     * type are ignored.
     */
    private static final int NETWORK_TYPE = 1;
    private static final int SIGNAL_STRENGTH = 2;
    private static final int NETWORK_CONNECTIVITY = 3;
    private static final int SPEED_LATENCY = 4;
    private static final int NETWORK_STABILITY = 5;

    private AppBarLayout mAppBarLayout;
    private TextView mCheckResultDes;
    private LinearLayout mCheckResultDislikeLin1;
    private ImageView mCheckResultDislikeImg1;
    private TextView mCheckResultDislikeTv1;
    private LinearLayout mCheckResultDislikeLin2;
    private ImageView mCheckResultDislikeImg2;
    private TextView mCheckResultDislikeTv2;
    private TextView mTvCellId;
    private TextView mSignalStrengthName;
    private TextView mNetworkTypeName;
    private TextView mNetworkConnectivityName;
    private TextView mSpeedLatencyName;
    private TextView mNetworkStabilityName;
    private TextView mTvTrackingAreaCodeOfCell;
    private TextView mTvPhone;
    private TextView mTvMemoryUsedAll;
    private TextView mTvStorageUsedAll;
    private TextView mTvSimActivatedNumber;
    private TextView mTvSimNumber;
    private NestedScrollView mScrollView;

    private RelativeLayout relativeLayoutPing;
    private RelativeLayout relativeLayoutPingDelay;
    private RelativeLayout rlDiagnosisLevel;
    private RelativeLayout rlWifiName;
    private RelativeLayout rlSignalWifi;
    private ImageView ivExceptionTipStability;
    private ImageView ivExceptionTipSignal;

    private Context mContext;

    /**
     * Last appraisal state received from the DAO through mHandler.
     */
    private int mIsApprised;
    /**
     * Set to help or nohelp by onClick before the feedback events are sent; it stays empty until a
     * feedback button is tapped.
     */
    private String localIsHelp = "";
    /**
     * Database row id of the shown record, taken from the intent or from the asynchronous DAO
     * lookups. The appraisal is saved under this id.
     */
    private long id;
    private long taskId;
    /**
     * Diagnosis id from the intent or from a DAO lookup. Analytics and the appraisal dialog can
     * read it before that lookup has finished, while it is still null.
     */
    private String tmpDiagnosisId;
    private SpeedTestScreenShotListenManager manager;
    private SpeedTestFinishDialog speedTestFinishDialog;
    private LinearLayout mBack;
    private TextView tvTitle;
    private PageTitleView pageTitleView;

    /**
     * Result bean that every filler reads. It is null until initData assigns it, and initData
     * stops early if it stays null.
     */
    private CheckResultBean checkResultBean;
    /**
     * Minimum length of feedback text the appraisal dialog accepts.
     */
    private int minNum = 10;
    /**
     * Level entries copied from the DIAGNOSIS_LEVEL extra. setLevelData walks them in list order,
     * so a later entry of the same type overwrites the text of an earlier one.
     */
    private ArrayList<CheckLevelBean> checkLevelBeanArrayList = new ArrayList<>();
    private DiagnosisLevelView diagnosisLevelView;
    private DiagnosisLevelView mLevelDelay;
    private DiagnosisLevelView mLevelStability;
    private TextView tvRoundTripTmeLatency;
    private TextView tvUploadRate;
    private TextView tvDownloadRate;
    private TextView tvCarrierName;
    private TextView tvNetworkType;
    private TextView tvWifiName;
    private TextView tvWifiSignalStrength;
    private TextView tvSignalToInterferenceNoiseRatio;
    private TextView tvReferenceSignalReceivedPower;
    private TextView tvReferenceSignalReceivedQuality;
    private TextView tvReceivedSignalStrengthIndicator;
    private TextView tvPhysicalCellId;
    private TextView tvPing;
    private TextView tvPingdelay;
    private TextView tvPhoneSettingTitle;
    private View llPhoneSetting;
    private TextView tvAirPlaneMode;
    private TextView tvDataSwitch;
    /**
     * True only when the intent set isFromWireless to true; onDestroy uses it to decide whether
     * the reward dialog may need dismissing.
     */
    private boolean isFromWireless;
    /**
     * Set once the reward dialog has been shown.
     */
    private boolean isShow;

    /**
     * Completes the promotion task named by the TASK_ID extra, but only when isFromWireless is
     * present and true; a missing task id is sent as -1. On success the reward dialog is posted to
     * MainExecutor. On failure a toast is posted there too: the server message when the error code
     * is 3011, a generic network error otherwise. Failures that are not a PetalException, or that
     * carry no error body, show nothing.
     */
    private void completeAppTasks(Intent intent) {
        if (intent == null || !intent.hasExtra(IS_FROM_WIRELESS)) {
            return;
        }
        isFromWireless = intent.getBooleanExtra(IS_FROM_WIRELESS, false);
        if (!isFromWireless) {
            return;
        }
        taskId = intent.getLongExtra(TASK_ID, -1L);
        PromotionManager.getInstance().completeAppTasks(String.valueOf(taskId), new HttpCallBack<CompleteAppTasksResponse>() {
            @Override
            public void onFail(Throwable th) {
                if (th instanceof PetalException) {
                    PetalException petalException = (PetalException) th;
                    if (petalException.getErrorBody() != null) {
                        MainExecutor.getInstance().execute(() -> ToastUtil.toastCenterMessage(
                                "3011".equals(petalException.getErrorBody().getCode())
                                        ? petalException.getErrorBody().getMsg()
                                        : getString(R.string.net_error_content)
                        ));
                    }
                }
            }

            @Override
            public void onSuccess(CompleteAppTasksResponse completeAppTasksResponse) {
                MainExecutor.getInstance().execute(() -> showSpeedTestDialog());
            }
        });
    }

    /**
     * Logs exposure of the reward dialog on the fixed wireless-acceleration page.
     * showSpeedTestDialog passes exposeType 1 when the dialog is shown and 2 when it is dismissed.
     */
    private void exposureRewardDialogEvent(int exposeType) {
        LinkedHashMap<String, String> infoMapNow = new LinkedHashMap<>();
        infoMapNow.put("pageid", "0232");
        infoMapNow.put("pagename", "free_wireless_acceleration_pop");
        infoMapNow.put("activity", "");
        infoMapNow.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("free_wireless_acceleration_pop", infoMapNow, exposeType);
    }

    /**
     * Air-plane mode has three outcomes: true shows on, false shows off, and anything else,
     * including missing or NULL, shows the placeholder. The SIM slot count and active count are
     * shown as getValue returns them.
     */
    private void fillPhoneSettings() {
        String airPlaneMode = getValue(checkResultBean.getAirPlaneMode());
        if (TextUtils.equals(airPlaneMode, "true")) {
            tvAirPlaneMode.setText(getString(R.string.turn_on));
        } else if (TextUtils.equals(airPlaneMode, "false")) {
            tvAirPlaneMode.setText(getString(R.string.turn_off));
        } else {
            tvAirPlaneMode.setText(TEXT_NONE);
        }

        String slotNumber = getValue(checkResultBean.getMultiSim());
        mTvSimNumber.setText(slotNumber + "");

        String activeNumber = getValue(checkResultBean.getMultiActive());
        mTvSimActivatedNumber.setText(activeNumber + "");
    }

    /**
     * Parses a speed string, handing 0.0 to StringUtil as the fallback value.
     */
    private double getNumericSpeed(String speedStr) {
        return StringUtil.stringToDouble(speedStr, 0.0);
    }

    /**
     * Normalises a raw bean value for display. Null, empty and exactly NULL (case-sensitive)
     * become the placeholder; anything else passes through, including lowercase null.
     */
    private String getValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return TEXT_NONE;
        }
        if ("NULL".equals(value)) {
            return TEXT_NONE;
        }
        return value;
    }

    /**
     * Reports whether the phone has SIM slots. If the telephony service is unavailable it returns
     * true, so the phone-settings section stays visible.
     */
    private boolean hasSlot() {
        TelephonyManager tm = (TelephonyManager) ContextHolder.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return true;
        }
        return tm.getPhoneCount() > 0;
    }

    /**
     * Builds the finish-diagnosis analytics event from the given bean, the current APN, and
     * neighbour-cell lists that printNeighborCellInfo gathers at call time. hiAnalyticsUpdate runs
     * it on HiAnalyticsExecutorUtil.
     */
    private void hiAnalytics(String diagnosisId, CheckResultBean checkResultBean) {
        Map<String, String> infoMapNow = new HashMap<>();
        infoMapNow.put("diagnosticId", diagnosisId);
        infoMapNow.put("geoId", "");
        infoMapNow.put("Starttime", checkResultBean.getStartTime() + "");
        infoMapNow.put("EndTime", checkResultBean.getEndTime() + "");
        infoMapNow.put("APN", NetUtil.getApn());
        infoMapNow.put("CountryName", checkResultBean.getCountryName());
        infoMapNow.put("ProvinceName", checkResultBean.getProvinceName());
        infoMapNow.put("cellId", this.checkResultBean.getCidByActualNetwork());
        infoMapNow.put("LAC", checkResultBean.getLAC());
        // Adds the NeighborCELLID and NeighborRSRP entries, or nothing if no neighbour list is
        // available.
        printNeighborCellInfo(infoMapNow);
        infoMapNow.put("RATHandOverNum", checkResultBean.getRATHandOverNum());
        // RATList and ActualNetwork both carry the bean's actual network.
        infoMapNow.put("RATList", checkResultBean.getActualNetwork());
        infoMapNow.put("CellHandOverNum", checkResultBean.getCellHandOverNum() + "");
        infoMapNow.put("Phone", checkResultBean.getPhone());
        infoMapNow.put("SystemVersion", checkResultBean.getSystemVersion());
        infoMapNow.put("DataSwitch", checkResultBean.getDataSwitch());
        infoMapNow.put("ConnectWifi", checkResultBean.getConnectWifi());
        infoMapNow.put("PowerSaveMode", checkResultBean.getPowerSaveMode());
        infoMapNow.put("AirPlaneMode", checkResultBean.getAirPlaneMode());
        infoMapNow.put("DataRoamingSwitch", checkResultBean.getDataRoamingSwitch());
        infoMapNow.put("PhoneSupportedNetwork", checkResultBean.getPhoneSupportedNetwork());
        infoMapNow.put("SelectedNetwork", checkResultBean.getSelectedNetwork());
        infoMapNow.put("ActualNetwork", checkResultBean.getActualNetwork());
        infoMapNow.put("NoDisturbSwitch", checkResultBean.getNoDisturbSwitch());
        infoMapNow.put("Signal", checkResultBean.getSignal());
        infoMapNow.put("MaxSignal", checkResultBean.getMaxSignal());
        infoMapNow.put("MinSignal", checkResultBean.getMinSignal());
        infoMapNow.put("SignalMotion", checkResultBean.getSignalMotion());
        infoMapNow.put("sinr", checkResultBean.getSINR());
        infoMapNow.put("EcIo", checkResultBean.getEcIo());
        infoMapNow.put("rsrq", checkResultBean.getRSRQ());

        infoMapNow.put("BatteryPower", checkResultBean.getBatteryPower());
        infoMapNow.put("MEMRate", checkResultBean.getMEMRate());
        infoMapNow.put("DefaultDataRoamingState", checkResultBean.getDefaultDataRoamingState());
        infoMapNow.put("ServiceState", checkResultBean.getServiceState());
        infoMapNow.put("OtherRoamingState", checkResultBean.getOtherRoamingState());
        infoMapNow.put("DownloadSpeed", checkResultBean.getDownloadSpeed());
        infoMapNow.put("UploadSpeed", checkResultBean.getUploadSpeed());
        infoMapNow.put("MultiSim", checkResultBean.getMultiSim());
        infoMapNow.put("MultiActive", checkResultBean.getMultiActive());

        infoMapNow.put("PowerOntime", checkResultBean.getPowerOntime());
        infoMapNow.put("DNS", checkResultBean.getDNS());
        infoMapNow.put("SignalWifi", checkResultBean.getSignalWifi());
        infoMapNow.put("WifiChannelID", checkResultBean.getWifiChannelID());
        // A null or empty Wi-Fi link speed or channel width is recorded as an empty string, so
        // these two keys never hold null.
        if (TextUtils.isEmpty(checkResultBean.getWifiLinkSpeed())) {
            infoMapNow.put("LinkSpeed", "");
        } else {
            infoMapNow.put("LinkSpeed", checkResultBean.getWifiLinkSpeed());
        }
        if (TextUtils.isEmpty(checkResultBean.getWifiChannelWidth())) {
            infoMapNow.put("ChannelWidth", "");
        } else {
            infoMapNow.put("ChannelWidth", checkResultBean.getWifiChannelWidth());
        }
        infoMapNow.put("PingGW", checkResultBean.getPingGW());
        infoMapNow.put("PingGWDelay", checkResultBean.getPingGWDelay());
        infoMapNow.put("CoChannelInterference", checkResultBean.getCoChannelInterference());
        infoMapNow.put("AdjacentChannelInterference", checkResultBean.getAdjacentChannelInterference());
        infoMapNow.put("RecommendChannel", checkResultBean.getWifiRecommendChannel());
        infoMapNow.put("SdkVersion", checkResultBean.getSdkVersion());
        infoMapNow.put("AppVersion", "4.10.0.111");
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.
                CLICK_DIAGNOSIS_PAGE_FINISH_DIAGNOSIS_BUTTON, infoMapNow);
    }

    /**
     * With an id extra, the record id is taken from it and no analytics are sent here. Without
     * one, the latest stored record is fetched; if it has a result bean, the finish-diagnosis
     * event is built from it on the analytics executor. tmpDiagnosisId is read when that task
     * runs, not when it is queued.
     */
    private void hiAnalyticsUpdate(Intent intent) {
        if (intent.hasExtra("id")) {
            id = intent.getLongExtra("id", -1L);
        } else {
            CheckResultDao checkResultDao = new CheckResultDao();
            checkResultDao.getLatestData(checkResultDaoBean -> {
                if (checkResultDaoBean != null) {
                    id = checkResultDaoBean.getId();
                    CheckResultBean tmpCheckResultBean = checkResultDaoBean.getCheckResultBean();
                    if (tmpCheckResultBean != null) {
                        HiAnalyticsExecutorUtil.getInstance()
                                .execute(() -> hiAnalytics(tmpDiagnosisId, tmpCheckResultBean));
                    }
                }
            });
        }
    }

    /**
     * Fresh-result path. The bean is parsed from the DIAGNOSE_RESULT JSON with Gson, the diagnosis
     * id and level list are copied from their extras, and the level texts are shown at once. The
     * latest stored record is then looked up for its id and appraisal state, which reaches the UI
     * through mHandler. Returns null when DIAGNOSE_RESULT is absent.
     */
    private CheckResultBean initDataFromDiagnosisComplete(Intent intent) {
        if (intent == null) {
            return null;
        }
        ArrayList<CheckLevelBean> tmpCheckLevelBeanArrayList = null;
        CheckResultBean tmpCheckResultBean = null;
        if (intent.hasExtra(DIAGNOSE_RESULT)) {
            String diagnosisJson = intent.getStringExtra(DIAGNOSE_RESULT);
            tmpCheckResultBean = new Gson().fromJson(diagnosisJson, CheckResultBean.class);
        }
        if (intent.hasExtra(DIAGNOSIS_ID)) {
            tmpDiagnosisId = intent.getStringExtra(DIAGNOSIS_ID);
        }
        if (intent.hasExtra(DIAGNOSIS_LEVEL)) {
            // A failure while unparcelling the level list is logged and leaves the list null, so
            // no levels are shown.
            try {
                tmpCheckLevelBeanArrayList = intent.getParcelableArrayListExtra(DIAGNOSIS_LEVEL);
            } catch (Throwable throwable) {
                LogManager.i(TAG, "Throwable=" + throwable.getMessage());
            }
            if (tmpCheckLevelBeanArrayList != null) {
                checkLevelBeanArrayList.addAll(tmpCheckLevelBeanArrayList);
                // The level texts are drawn here, before the bean is returned, so they appear even
                // if initData stops early afterwards.
                setLevelData();
            }
        }
        // The latest stored record is taken as this result's record; a later appraisal is saved
        // under its id.
        CheckResultDao checkResultDao = new CheckResultDao();
        checkResultDao.getLatestData(checkResultDaoBean -> {
            if (checkResultDaoBean != null) {
                id = checkResultDaoBean.getId();
                checkResultDao.getIsApprised(id, isApprised -> {
                    // The appraisal state goes through the main-looper handler so that showIsLike
                    // touches views on the main thread. The null check drops the result once
                    // onDestroy has cleared the handler.
                    Message message = Message.obtain();
                    message.what = IS_APP_RISED;
                    message.arg1 = isApprised;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
        return tmpCheckResultBean;
    }

    /**
     * History path. The stored record arrives as a parcelable extra, its result bean is returned,
     * and its level fields fill the badges. The appraisal state and the diagnosis id are looked up
     * asynchronously by record id, so tmpDiagnosisId stays unset until the second callback runs.
     * Returns null when the extra is absent or cannot be read.
     */
    private CheckResultBean initDataFromHistoryView(Intent intent) {
        if (intent == null) {
            return null;
        }
        CheckResultDaoBean checkResultDaoBean = null;
        try {
            checkResultDaoBean = intent.getParcelableExtra(CheckResultNewActivity.DIAGNOSIS_DATA);
        } catch (Throwable th) {
            LogManager.i(TAG, "Throwable=" + th.getMessage());
        }
        if (checkResultDaoBean == null) {
            return null;
        }
        CheckResultBean tmpcheckResultBean = checkResultDaoBean.getCheckResultBean();
        CheckResultDao checkResultDao = new CheckResultDao();
        checkResultDao.getIsApprised(checkResultDaoBean.getId(), isApprised -> {
            Message message = Message.obtain();
            message.what = IS_APP_RISED;
            message.arg1 = isApprised;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        });
        // 根据记录id获取diagnosisId
        checkResultDao.getDiagnosisID(checkResultDaoBean.getId(), diagnosisID -> tmpDiagnosisId = diagnosisID);
        // Fills the level badges before the bean is returned; an empty record hides the level
        // section instead.
        setLevlDataFromRecordDetail(checkResultDaoBean);
        return tmpcheckResultBean;
    }

    /**
     * Returns true when a speed string means no value: null or empty, the DEFAULT_SPEED literal,
     * or a negative number. For example -1 counts as missing while 0 does not. Text that is not a
     * number reaches Float.valueOf, which throws NumberFormatException.
     */
    private boolean isCheckResultBean(String data) {
        return TextUtils.isEmpty(data)
                || DEFAULT_SPEED.equalsIgnoreCase(data) || Float.valueOf(data) < 0;
    }

    /**
     * A record counts as empty when it is null or all five of its level fields are empty; one
     * non-empty field is enough to show the level section.
     */
    private boolean isEmpty(CheckResultDaoBean checkResultDaoBean) {
        if (checkResultDaoBean == null) {
            return true;
        }
        return TextUtils.isEmpty(checkResultDaoBean.getNetworkType())
                && TextUtils.isEmpty(checkResultDaoBean.getSignalStrength())
                && TextUtils.isEmpty(checkResultDaoBean.getNetworkConnectivity())
                && TextUtils.isEmpty(checkResultDaoBean.getSpeedLatency())
                && TextUtils.isEmpty(checkResultDaoBean.getNetworkStability());
    }

    /**
     * Sends the feedback submit or cancel event. The dialog callbacks pass isSubmit as submit or
     * cancel.
     */
    private void isHelpAppriseCommitEvent(String appraiseType, String inputContent, String isSubmit) {
        Map<String, String> infoMap = new HashMap<>(0);
        infoMap.put("isHelp", localIsHelp);
        infoMap.put("appraiseType", appraiseType);
        infoMap.put("inputcontent", inputContent);
        infoMap.put("isSubmit", isSubmit);
        putSameKey(HiAnalyticsEventConstant.CLICK_DIAGNOSIS_PAGE_FEEDBACK_SUBMIT_BUTTON, infoMap);
    }

    /**
     * Sends the feedback-button event after onClick has set localIsHelp.
     */
    private void isHelpEvent() {
        Map<String, String> infoMap = new HashMap<>(0);
        infoMap.put("isHelp", localIsHelp);
        putSameKey(HiAnalyticsEventConstant.CLICK_DIAGNOSIS_PAGE_FEEDBACK_BUTTON, infoMap);
    }

    /**
     * Joins the physical cell ids and RSRP values of the current neighbour cells into two
     * semicolon-separated strings, skipping values equal to Integer.MIN_VALUE. For example PCIs
     * 12, MIN_VALUE and 7 give 12;7. The two lists are filtered separately, so their positions can
     * differ when a cell has only one of the two values known.
     */
    private void printNeighborCellInfo(Map<String, String> hiAnalyticsMap) {

        List<DataNeighborCellInfo> listNeighborCell = TelephonyUtil.getNeighborDataList();
        if (null == listNeighborCell) {
            return;
        }

        StringBuilder neighborCellId = new StringBuilder();
        StringBuilder neighborRSRP = new StringBuilder();

        for (DataNeighborCellInfo info : listNeighborCell) {
            long pci = info.getDataCellInfo().getPci();
            if (pci != Integer.MIN_VALUE) { //INT_MIN 表示结果未知
                if (neighborCellId.length() != 0) {
                    neighborCellId.append(";");
                }
                neighborCellId.append(pci);
            }

            int rsrpLte = info.getDataSignalStrength().getRsrp(); //self defined value: INT_MIN means unknown
            if (rsrpLte != Integer.MIN_VALUE) { //self defined value: INT_MIN means unknown
                if (neighborRSRP.length() != 0) {
                    neighborRSRP.append(";");
                }
                neighborRSRP.append(rsrpLte);
            }
        }

        hiAnalyticsMap.put("NeighborCELLID", neighborCellId.toString());
        hiAnalyticsMap.put("NeighborRSRP", neighborRSRP.toString());
    }

    /**
     * Adds the fields shared by all feedback events to infoMap, changing it in place, then sends
     * the event. It reads checkResultBean, so initData must already have set it.
     */
    private void putSameKey(HiAnalyticsEventConstant speedAppraisePageConstant, Map<String, String> infoMap) {
        infoMap.put("diagnosticId", tmpDiagnosisId);
        infoMap.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
        infoMap.put("speedServer", SpeedTestCacheUtil.getServerName() + "");
        infoMap.put("cellId", checkResultBean.getCI() + "");
        if (TextUtils.isEmpty(checkResultBean.getDefaultDataCarrierName())) {
            infoMap.put("carrierName", "");
        } else {
            infoMap.put("carrierName", checkResultBean.getDefaultDataCarrierName() + "");
        }
        infoMap.put("diagnosticResult", checkResultBean.getSolutionDetail());
        infoMap.put("diagnosticCode", checkResultBean.getSolutionCode());
        infoMap.put("diagnosticAddress", checkResultBean.getDiagnosticsAddress());
        infoMap.put("networkType", NetUtil.getNetworkType() + "");
        infoMap.put("networkSystem", checkResultBean.getPhoneSupportedNetwork() + "");
        infoMap.put("selectedNetworkSystem", checkResultBean.getSelectedNetwork());
        infoMap.put("signalIntensity", checkResultBean.getSignal() + "");
        infoMap.put("PingGW", checkResultBean.getPingGW());
        infoMap.put("PingGWDelay", checkResultBean.getPingGWDelay());
        infoMap.put("LAC", checkResultBean.getLAC());
        infoMap.put("SINR", checkResultBean.getSINR());
        infoMap.put("wifiSignalIntensity", checkResultBean.getSignalWifi() + "");
        HiAnalyticsManager.getInstance().speedEvent(speedAppraisePageConstant, infoMap);
    }

    /**
     * Fills the tracking area code, the cell id the bean picks for its actual network, and the
     * PCI, each falling back to the placeholder.
     */
    private void setCI() {
        mTvTrackingAreaCodeOfCell.setText(getValue(checkResultBean.getLAC()));
        String ci = checkResultBean.getCidByActualNetwork();
        mTvCellId.setText(StringUtil.isEmpty(ci) ? "- -" : ci);

        tvPhysicalCellId.setText(getValue(checkResultBean.getPCI()));
    }

    /**
     * Fills the detail rows from checkResultBean in one pass. The Wi-Fi and gateway-ping rows are
     * hidden rather than filled unless the bean's connectWifi is exactly true.
     */
    private void setCheckResultData() {
        setDataSwitch();
        setSlot();
        setWifiNameAndSignal();

        tvCarrierName.setText(getValue(checkResultBean.getDefaultDataCarrierName()));
        tvNetworkType.setText(getValue(checkResultBean.getActualNetwork()));

        setSignalParams();

        setCI();
        // A missing or negative round-trip delay shows the placeholder; otherwise the raw value
        // gets the ms suffix, so 23 becomes 23 ms.
        if (TextUtils.isEmpty(checkResultBean.getRttDelay()) || Float.valueOf(checkResultBean.getRttDelay()) < 0) {
            tvRoundTripTmeLatency.setText("- -");
        } else {
            String time = checkResultBean.getRttDelay() + PING_DELAY;
            tvRoundTripTmeLatency.setText(time);
        }

        // The chosen speed unit is read once and used for both rates, so upload and download are
        // shown in the same unit.
        String last = SpeedTestCacheUtil.getChooseUnit();
        setTextAndCheckBean(last, checkResultBean.getUploadSpeed(), tvUploadRate);
        setTextAndCheckBean(last, checkResultBean.getDownloadSpeed(), tvDownloadRate);
        setPingGW();

        mTvPhone.setText(getValue(checkResultBean.getPhone()));
        setMemory();
    }

    /**
     * Unlike air-plane mode, anything other than true, including a missing value, is shown as off.
     */
    private void setDataSwitch() {
        String flag = getValue(checkResultBean.getDataSwitch());
        if (TextUtils.equals(flag, "true")) {
            tvDataSwitch.setText(getString(R.string.turn_on));
        } else {
            tvDataSwitch.setText(getString(R.string.turn_off));
        }
    }

    /**
     * Maps a level string onto a badge. The four graded levels set both visibility and grade,
     * no-service only makes the badge visible, and exception also reveals the warning icon when
     * one is given. A string matching none of these leaves the badge as the layout set it.
     */
    private void setDiagnosisLevel(String eventContent, DiagnosisLevelView diagnosisLevel, ImageView exceptionTip) {
        if (DiagnosisLevelEnum.GREAT.getVal().equals(eventContent)) {
            diagnosisLevel.setVisibility(View.VISIBLE);
            diagnosisLevel.setLevelGreat();
        } else if (DiagnosisLevelEnum.GOOD.getVal().equals(eventContent)) {
            diagnosisLevel.setVisibility(View.VISIBLE);
            diagnosisLevel.setLevelGood();
        } else if (DiagnosisLevelEnum.MODERATE.getVal().equals(eventContent)) {
            diagnosisLevel.setVisibility(View.VISIBLE);
            diagnosisLevel.setLevelModerate();
        } else if (DiagnosisLevelEnum.POOR.getVal().equals(eventContent)) {
            diagnosisLevel.setVisibility(View.VISIBLE);
            diagnosisLevel.setLevelPoor();
        } else if (DiagnosisLevelEnum.NOSERVICE.getVal().equals(eventContent)) {
            diagnosisLevel.setVisibility(View.VISIBLE);
        } else if (DiagnosisLevelEnum.EXCEPTION.getVal().equals(eventContent)) {
            if (exceptionTip != null) {
                exceptionTip.setVisibility(View.VISIBLE);
            }
            diagnosisLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies each level entry to its row. Speed-latency and stability show the none text for
     * exception, yet their badges still go through setDiagnosisLevel. Network connectivity gets
     * text only. Network type shows the raw content, except noservice, which is replaced by a
     * resource string. Needs mContext and the views bound in initView.
     */
    private void setLevelData() {
        for (CheckLevelBean checkLevelBean : checkLevelBeanArrayList) {
            if (checkLevelBean == null) {
                continue;
            }
            switch (checkLevelBean.getEventType()) {
                case NETWORK_TYPE:
                    String networkTypName = checkLevelBean.getEventContent();
                    if ("noservice".equals(networkTypName)) {
                        networkTypName = getString(R.string.noservice_chinese);
                    }
                    mNetworkTypeName.setText(networkTypName);
                    break;
                case SIGNAL_STRENGTH:
                    mSignalStrengthName.setText(DiagnosisLevelEnum.getLevelName(checkLevelBean.getEventContent()));
                    setDiagnosisLevel(checkLevelBean.getEventContent(), diagnosisLevelView, ivExceptionTipSignal);
                    break;
                case NETWORK_CONNECTIVITY:
                    mNetworkConnectivityName.setText(DiagnosisLevelEnum.getLevelName(checkLevelBean.getEventContent()));
                    break;
                case SPEED_LATENCY:
                    if ("exception".equals(checkLevelBean.getEventContent())) {
                        mSpeedLatencyName.setText(mContext.getString(R.string.none));
                    } else {
                        mSpeedLatencyName.setText(DiagnosisLevelEnum.getLevelName(checkLevelBean.getEventContent()));
                    }

                    setDiagnosisLevel(checkLevelBean.getEventContent(), mLevelDelay, null);
                    break;
                case NETWORK_STABILITY:
                    String stabilityValue = mContext.getString(R.string.none);
                    if (!"exception".equals(checkLevelBean.getEventContent())) {
                        stabilityValue = DiagnosisLevelEnum.getLevelName(checkLevelBean.getEventContent());
                    }
                    mNetworkStabilityName.setText(stabilityValue);
                    setDiagnosisLevel(checkLevelBean.getEventContent(), mLevelStability, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same mapping as setLevelData, but taken from the stored record's fields. An empty record
     * hides the whole level section. A null network type is shown as the no-service text, the same
     * as the noservice value.
     */
    private void setLevlDataFromRecordDetail(CheckResultDaoBean bean) {
        if (isEmpty(bean)) {
            rlDiagnosisLevel.setVisibility(View.GONE);
            return;
        }
        String networkTypName = bean.getNetworkType();
        String value = getString(R.string.noservice_chinese);
        if (networkTypName == null) {
            networkTypName = value;
        } else if ("noservice".equals(networkTypName)) {
            networkTypName = value;
        }
        mNetworkTypeName.setText(networkTypName);
        mSignalStrengthName.setText(DiagnosisLevelEnum.getLevelName(bean.getSignalStrength()));
        setDiagnosisLevel(bean.getSignalStrength(), diagnosisLevelView, ivExceptionTipSignal);

        mNetworkConnectivityName.setText(DiagnosisLevelEnum.getLevelName(bean.getNetworkConnectivity()));

        if ("exception".equals(bean.getSpeedLatency())) {
            mSpeedLatencyName.setText(mContext.getString(R.string.none));
        } else {
            mSpeedLatencyName.setText(DiagnosisLevelEnum.getLevelName(bean.getSpeedLatency()));
        }

        setDiagnosisLevel(bean.getSpeedLatency(), mLevelDelay, null);

        String stabilityValue = mContext.getString(R.string.none);
        if (!"exception".equals(bean.getNetworkStability())) {
            stabilityValue = DiagnosisLevelEnum.getLevelName(bean.getNetworkStability());
        }
        mNetworkStabilityName.setText(stabilityValue);
        setDiagnosisLevel(bean.getNetworkStability(), mLevelStability, null);
    }

    /**
     * Shows used / total in GB for memory and for storage; for example 3.2 and 8 give 3.2 GB / 8
     * GB. If either part is missing, the placeholder is shown.
     */
    private void setMemory() {
        String usedMemory = checkResultBean.getUsedMemory();
        String totalMemory = checkResultBean.getTotalMemory();
        if (TextUtils.isEmpty(usedMemory) || TextUtils.isEmpty(totalMemory)) {
            mTvMemoryUsedAll.setText("- -");
        } else {
            mTvMemoryUsedAll.setText(usedMemory + " GB" + " / " + totalMemory + " GB");
        }

        String usedStorage = checkResultBean.getUsedStorage();
        String totalStorage = checkResultBean.getTotalStorage();
        if (TextUtils.isEmpty(usedStorage) || TextUtils.isEmpty(totalStorage)) {
            mTvStorageUsedAll.setText("- -");
        } else {
            mTvStorageUsedAll.setText(usedStorage + " GB" + " / " + totalStorage + " GB");
        }
    }

    /**
     * The gateway ping rows appear only on Wi-Fi. The result reads success only for true and fail
     * otherwise, including when it is missing. The delay gets the ms suffix unless the raw value
     * is NULL in any letter case; then the text getValue returned is shown alone.
     */
    private void setPingGW() {
        String connectWifi = checkResultBean.getConnectWifi();
        if ("true".equals(connectWifi)) {
            String pingGW = getValue(checkResultBean.getPingGW());
            if (TextUtils.equals(pingGW, "true")) {
                tvPing.setText(getString(R.string.success));
            } else {
                tvPing.setText(getString(R.string.fail));
            }

            String pingDelay = getValue(checkResultBean.getPingGWDelay());
            if (TextUtils.isEmpty(pingDelay)) {
                tvPingdelay.setText("");
            } else {
                if ("NULL".equalsIgnoreCase(checkResultBean.getPingGWDelay())) {
                    tvPingdelay.setText(pingDelay);
                } else {
                    tvPingdelay.setText(pingDelay + PING_DELAY);
                }
            }
        } else {
            relativeLayoutPing.setVisibility(View.GONE);
            relativeLayoutPingDelay.setVisibility(View.GONE);
        }
    }

    /**
     * Each radio reading gets its unit only when the raw value is non-empty; an empty one shows
     * the placeholder without a unit.
     */
    private void setSignalParams() {
        if (TextUtils.isEmpty(checkResultBean.getSINR())) {
            tvSignalToInterferenceNoiseRatio.setText(getValue(checkResultBean.getSINR()));
        } else {
            tvSignalToInterferenceNoiseRatio.setText(getValue(checkResultBean.getSINR()) + NOISE);
        }
        if (TextUtils.isEmpty(checkResultBean.getRSRP())) {
            tvReferenceSignalReceivedPower.setText(getValue(checkResultBean.getRSRP()));
        } else {
            tvReferenceSignalReceivedPower.setText(getValue(checkResultBean.getRSRP()) + SIGNAL);
        }
        if (TextUtils.isEmpty(checkResultBean.getRSRQ())) {
            tvReferenceSignalReceivedQuality.setText(getValue(checkResultBean.getRSRQ()));
        } else {
            tvReferenceSignalReceivedQuality.setText(getValue(checkResultBean.getRSRQ()) + NOISE);
        }
        if (TextUtils.isEmpty(checkResultBean.getRSSI())) {
            tvReceivedSignalStrengthIndicator.setText(getValue(checkResultBean.getRSSI()));
        } else {
            tvReceivedSignalStrengthIndicator.setText(getValue(checkResultBean.getRSSI()) + SIGNAL);
        }
    }

    /**
     * Shows and fills the phone-settings block only when hasSlot reports SIM slots.
     */
    private void setSlot() {
        if (hasSlot()) {
            tvPhoneSettingTitle.setVisibility(View.VISIBLE);
            llPhoneSetting.setVisibility(View.VISIBLE);
            fillPhoneSettings();
        } else {
            tvPhoneSettingTitle.setVisibility(View.GONE);
            llPhoneSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the placeholder for a missing speed. Otherwise it parses the value, converts it with
     * BytesUtil into the unit last, and lets UIUtil render the number with that unit.
     */
    private void setTextAndCheckBean(String last, String data, TextView textView) {
        if (isCheckResultBean(data)) {
            textView.setText(TEXT_NONE);
        } else {
            double rateDouble = getNumericSpeed(data);
            double rate = BytesUtil.getCurrentFormatSpeed(rateDouble, last);
            UIUtil.setSpeedText(textView, rate + "", last);
        }
    }

    /**
     * On Wi-Fi, shows the network name and the signal with dBm, using the placeholder for missing
     * values; off Wi-Fi both rows are hidden.
     */
    private void setWifiNameAndSignal() {
        String connectWifi = checkResultBean.getConnectWifi();
        if ("true".equals(connectWifi)) {
            String wifiName = checkResultBean.getWiFiName();
            if (TextUtils.isEmpty(wifiName)) {
                wifiName = TEXT_NONE;
            }
            tvWifiName.setText(wifiName);

            String wifiSignal = checkResultBean.getSignalWifi();
            if (!TextUtils.isEmpty(wifiSignal)) {
                wifiSignal += SIGNAL;
            } else {
                wifiSignal = TEXT_NONE;
            }
            tvWifiSignalStrength.setText(wifiSignal);
        } else {
            rlWifiName.setVisibility(View.GONE);
            rlSignalWifi.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the like/dislike row from an appraisal state. Nothing submitted re-enables both buttons
     * and clears their selection. After a like or a dislike, both buttons are disabled, the chosen
     * one gets the accent colour and filled icon, and the other is dimmed. Unknown states change
     * nothing.
     */
    private void showIsLike(int isLike) {
        switch (isLike) {
            case NOT_SUBMIT:
                mCheckResultDislikeLin1.setEnabled(true);
                mCheckResultDislikeLin1.setClickable(true);
                mCheckResultDislikeLin2.setEnabled(true);
                mCheckResultDislikeLin2.setClickable(true);
                mCheckResultDislikeImg1.setSelected(false);
                mCheckResultDislikeTv1.setSelected(false);
                mCheckResultDislikeImg2.setSelected(false);
                mCheckResultDislikeTv2.setSelected(false);
                break;
            case SUBMIT_LIKE:
                mCheckResultDislikeLin1.setEnabled(false);
                mCheckResultDislikeLin1.setClickable(false);
                mCheckResultDislikeLin2.setEnabled(false);
                mCheckResultDislikeLin2.setClickable(false);

                mCheckResultDislikeImg1.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.ic_public_heart_filled));
                mCheckResultDislikeTv1.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));

                mCheckResultDislikeImg2.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.ic_public_broken_heart));
                mCheckResultDislikeTv2.setTextColor(ResUtil.getSkinColor(R.color.white_30));
                break;
            case SUBMIT_NOT_LIKE:
                mCheckResultDislikeLin1.setEnabled(false);
                mCheckResultDislikeLin1.setClickable(false);
                mCheckResultDislikeLin2.setEnabled(false);
                mCheckResultDislikeLin2.setClickable(false);
                mCheckResultDislikeImg2.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.ic_public_favor_filled));
                mCheckResultDislikeTv2.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));

                mCheckResultDislikeImg1.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.ic_public_heart));
                mCheckResultDislikeTv1.setTextColor(ResUtil.getSkinColor(R.color.white_30));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the appraisal dialog for a like (ispraise true) or a dislike. Submit checks in order:
     * no network shows a hint and keeps the dialog open, then a missing rating is refused, then
     * text shorter than minNum, so 9 characters fail and 10 pass. An accepted submit stores rating
     * and text on checkResultBean, saves the state under id, updates the buttons, logs and
     * dismisses.
     */
    private void showPopWindow(final View view, boolean ispraise) {
        AppraiseDialog appraiseDialog = new AppraiseDialog(mContext, ispraise, this, checkResultBean);
        appraiseDialog.setDiagnosisId(tmpDiagnosisId);
        appraiseDialog.setCancelable(false);
        appraiseDialog.setOnButtonClick((et, rb) -> {
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(mContext.getString(R.string.network_not_connected_hint));
            } else {
                if (TextUtils.isEmpty(rb)) {
                    ToastUtil.toastCenterMessage(getString(R.string.select_a_title));
                    return;
                }
                if (et.length() < minNum) {
                    ToastUtil.toastCenterMessage(String.format(mContext.getString(R.string.speedtest_appraise_edt_hint_new), SCROOL_Y));
                    return;
                }
                checkResultBean.setSuggestionRatting(rb);
                checkResultBean.setSuggestionMessage(et);

                ToastUtil.toastCenterMessage(getString(R.string.commit_success));

                CheckResultDao checkResultDao = new CheckResultDao();
                // The save result is not awaited; the buttons are updated straight away below.
                checkResultDao.updateIsApprise(id, ispraise ? SUBMIT_LIKE : SUBMIT_NOT_LIKE, isSuccess -> {
                });

                showIsLike(ispraise ? SUBMIT_LIKE : SUBMIT_NOT_LIKE);

                isHelpAppriseCommitEvent(rb, et, "submit");
                appraiseDialog.dismiss();
            }
        });

        // Cancel logs the chosen rating with empty text and closes the dialog without saving
        // anything.
        appraiseDialog.setOnCancelClick((et, rb) -> {
            isHelpAppriseCommitEvent(rb, "", "cancel");
            appraiseDialog.dismiss();
        });
        appraiseDialog.show();
    }

    /**
     * Shows the reward dialog once the promotion task succeeds. It arrives through MainExecutor
     * after a network call, so the destroyed check keeps a dialog from attaching to a finished
     * activity. The dialog is shown and logged only when it has a window, and isShow records that
     * for onDestroy.
     */
    private void showSpeedTestDialog() {
        if (isDestroyed()) {
            return;
        }
        speedTestFinishDialog = new SpeedTestFinishDialog(this, true);
        Window window = speedTestFinishDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            speedTestFinishDialog.setCanceledOnTouchOutside(false);
            speedTestFinishDialog.setOnDismissListener(dialog -> {
                exposureRewardDialogEvent(2);
            });
            speedTestFinishDialog.show();
            exposureRewardDialogEvent(1);
            isShow = true;
        }
    }

    /**
     * Fades the title in as the app bar collapses. Alpha is the collapsed fraction of the scroll
     * range times 255, so an offset of -100 on a range of 200 gives 127. Offsets beyond the range
     * leave the colour unchanged. With a range and offset of 0 the division gives NaN, which casts
     * to 0.
     */
    public void evaluateDy(AppBarLayout appBarLayout, int verticalOffset, TextView tv) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int currentVerticalOffset = Math.abs(verticalOffset);

        if (currentVerticalOffset <= totalScrollRange) {
            int alpha = (int) ((float) currentVerticalOffset / totalScrollRange * 255f);
            tv.setTextColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    /**
     * Reads the launching intent; a stored record takes priority over a fresh result. Without a
     * bean, nothing is filled and neither analytics nor the promotion task run. Otherwise the
     * verdict text and detail rows are filled, then analytics and the promotion task follow.
     */
    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(CheckResultNewActivity.DIAGNOSIS_DATA)) {
            checkResultBean = initDataFromHistoryView(intent);
        } else if (intent.hasExtra(DIAGNOSE_RESULT)) {
            checkResultBean = initDataFromDiagnosisComplete(intent);
        }
        if (checkResultBean == null) {
            return;
        }

        mCheckResultDes.setText(checkResultBean.getSolutionDetail());
        setCheckResultData();
        //hiAnalytics
        hiAnalyticsUpdate(intent);
        // 完成推广任务
        completeAppTasks(intent);
    }

    /**
     * Registers for EventBus events, matching the unregister in onDestroy. It binds the views and
     * wires the back button, the title double-tap and the two feedback buttons. mContext is set
     * here, and setLevelData, setLevlDataFromRecordDetail and showPopWindow depend on it.
     */
    @Override
    public void initView() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        mContext = this;

        mAppBarLayout = findViewById(R.id.appbar);
        tvTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.title_back);
        mBack.setOnClickListener(v -> finish());
        mAppBarLayout.addOnOffsetChangedListener(this);
        mScrollView = findViewById(R.id.nested_scroll_view);
        mScrollView.setBackgroundColor(ResUtil.getSkinColor(R.color.activity_bg));
        pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setBackgroundColor(ResUtil.getSkinColor(R.color.activity_bg));
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void titleDoubleClick() {
                super.titleDoubleClick();
                mAppBarLayout.setExpanded(true);
                mScrollView.fullScroll(View.FOCUS_UP);
            }
        });

        mCheckResultDislikeLin1 = findViewById(R.id.checkresult_dislike_lin1);
        mCheckResultDes = findViewById(R.id.checkresult_describe);
        mCheckResultDislikeImg1 = findViewById(R.id.checkresult_dislike_img1);
        mCheckResultDislikeTv1 = findViewById(R.id.checkresult_dislike_tv1);
        mCheckResultDislikeLin2 = findViewById(R.id.checkresult_dislike_lin2);
        mCheckResultDislikeImg2 = findViewById(R.id.checkresult_dislike_img2);
        mCheckResultDislikeTv2 = findViewById(R.id.checkresult_dislike_tv2);

        // Both feedback buttons start unselected; the stored appraisal arriving through mHandler
        // may change them later.
        mCheckResultDislikeImg1.setSelected(false);
        mCheckResultDislikeTv1.setSelected(false);
        mCheckResultDislikeImg2.setSelected(false);
        mCheckResultDislikeTv2.setSelected(false);

        mCheckResultDislikeLin1.setOnClickListener(this.getOnClickListener());
        mCheckResultDislikeLin2.setOnClickListener(this.getOnClickListener());

        rlWifiName = findViewById(R.id.rl_wifi_name);
        rlSignalWifi = findViewById(R.id.rl_signal_wifi);
        ivExceptionTipSignal = findViewById(R.id.iv_exception_tip_signal);
        ivExceptionTipStability = findViewById(R.id.iv_exception_tip_stability);

        mNetworkTypeName = findViewById(R.id.tv_network_name);
        mSignalStrengthName = findViewById(R.id.tv_signal_status);
        diagnosisLevelView = findViewById(R.id.v_level);
        mNetworkConnectivityName = findViewById(R.id.tv_network_connect_status);
        mSpeedLatencyName = findViewById(R.id.tv_delay_status);
        mLevelDelay = findViewById(R.id.v_level_delay);
        mNetworkStabilityName = findViewById(R.id.tv_stability_status);
        mLevelStability = findViewById(R.id.v_level_stability);
        rlDiagnosisLevel = findViewById(R.id.rl_diagnosis_level);

        tvPhoneSettingTitle = findViewById(R.id.tvPhoneSettingTitle);
        llPhoneSetting = findViewById(R.id.ll_phone_setting);
        tvAirPlaneMode = findViewById(R.id.tv_air_plane_mode);
        tvDataSwitch = findViewById(R.id.tv_data_switch);

        mTvSimNumber = findViewById(R.id.tv_sim_number);
        mTvSimActivatedNumber = findViewById(R.id.tv_sim_activated_number);

        tvWifiName = findViewById(R.id.tv_wifi_name);
        tvWifiSignalStrength = findViewById(R.id.tv_wifi_signal_strength);
        tvCarrierName = findViewById(R.id.tv_carrier_name);
        tvNetworkType = findViewById(R.id.tv_network_type);
        tvSignalToInterferenceNoiseRatio = findViewById(R.id.tv_signal_to_interference_noise_ratio);
        tvReferenceSignalReceivedPower = findViewById(R.id.tv_reference_signal_received_power);
        tvReferenceSignalReceivedQuality = findViewById(R.id.tv_reference_signal_received_quality);
        tvReceivedSignalStrengthIndicator = findViewById(R.id.tv_received_signal_strength_indicator);

        mTvTrackingAreaCodeOfCell = findViewById(R.id.tv_tracking_area_code_of_a_cell);
        mTvCellId = findViewById(R.id.tv_e_utran_cell_id);
        tvPhysicalCellId = findViewById(R.id.tv_physical_cell_id);
        tvRoundTripTmeLatency = findViewById(R.id.tv_round_trip_tme_latency);
        tvUploadRate = findViewById(R.id.tv_upload_rate);
        tvDownloadRate = findViewById(R.id.tv_download_rate);

        tvPing = findViewById(R.id.tv_ping);
        tvPingdelay = findViewById(R.id.tv_pingdelay);
        relativeLayoutPing = findViewById(R.id.rl_ping);
        relativeLayoutPingDelay = findViewById(R.id.rl_pingdelay);

        mTvPhone = findViewById(R.id.tv_phone);
        mTvMemoryUsedAll = findViewById(R.id.tv_memory_used_all);
        mTvStorageUsedAll = findViewById(R.id.tv_storage_used_all);
    }

    /**
     * Each feedback button records whether the result helped, logs that, selects itself, deselects
     * the other and opens the appraisal dialog. The selection is only visual until a submit
     * disables the buttons through showIsLike.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkresult_dislike_lin1:
                localIsHelp = "help";
                isHelpEvent();
                mCheckResultDislikeImg1.setSelected(true);
                mCheckResultDislikeTv1.setSelected(true);
                mCheckResultDislikeImg2.setSelected(false);
                mCheckResultDislikeTv2.setSelected(false);
                showPopWindow(v, true);
                break;
            case R.id.checkresult_dislike_lin2:
                localIsHelp = "nohelp";
                isHelpEvent();
                mCheckResultDislikeImg2.setSelected(true);
                mCheckResultDislikeTv2.setSelected(true);
                mCheckResultDislikeImg1.setSelected(false);
                mCheckResultDislikeTv1.setSelected(false);
                showPopWindow(v, false);
                break;
            default:
                break;

        }
    }

    /**
     * Unregisters from EventBus, then clears and nulls the handler so that late DAO callbacks drop
     * their messages. The reward dialog is dismissed only on the wireless path, and only if it is
     * still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (!isFromWireless) {
            return;
        }
        if (isShow && speedTestFinishDialog != null && speedTestFinishDialog.isShowing()) {
            speedTestFinishDialog.dismiss();
        }
    }

    /**
     * Closes the page when an EventBus event of type 36 arrives; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        if (event.getType() == 36) {
            finish();
        }
    }

    /**
     * Passes each app bar offset to evaluateDy to fade the title text.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffest) {
        evaluateDy(appBarLayout, verticalOffest, tvTitle);
    }

    /**
     * Stops the screenshot listener that onResume started.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (manager != null) {
            manager.stopListener();
        }
    }

    /**
     * A new screenshot listener is created on each resume and started for this activity; onPause
     * stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        manager = SpeedTestScreenShotListenManager.newInstance(this);
        manager.startListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_result_new;
    }

    /**
     * Created with the activity, on the main looper. It handles only the appraisal-state message,
     * storing the state in mIsApprised and updating the feedback buttons.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (IS_APP_RISED == msg.what) {
                mIsApprised = msg.arg1;
                showIsLike(mIsApprised);
            }
        }
    };
}
