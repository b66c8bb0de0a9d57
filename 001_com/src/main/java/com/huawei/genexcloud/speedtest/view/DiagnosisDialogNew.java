/*
 * Full-screen dialog that runs one network diagnosis and shows its five stages on a segmented
 * progress view, then hands off to the result page once both the animation and the final
 * conclusion are in. The diagnosis library reports each stage through callbacks. These are moved
 * to the main thread, recorded and used to move the progress view forward. The view in turn
 * reports each finished segment, and only then is the matching status row marked done and the next
 * row set running. The conclusion is parsed, stored and uploaded on a pool thread, and the success
 * callback fires once both it and the animation's end have been seen, in either order. Every stop
 * path goes through releaseDiagnosisData, which halts the library and dismisses the dialog;
 * dismiss then drops the event bus, the network listener and the worker thread.
 */
package com.huawei.genexcloud.speedtest.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.CheckLevelBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultBean;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer;
import com.huawei.genexcloud.speedtest.task.utils.DiagnosisLevelEnum;
import com.huawei.genexcloud.speedtest.ui.CheckResultNewActivity;
import com.huawei.genexcloud.speedtest.util.AppFullScreenDialogUtil;
import com.huawei.genexcloud.speedtest.util.UpLoadDataUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.CommonTaskStatusUi;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.hms.network.speedtest.engine.net.NetNameUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.networkdiagnosis.IDiagnosisCallBack;
import com.huawei.hms.petalspeed.networkdiagnosis.api.NetworkDiagnosisAPI;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataCommonEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataConnectivityEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.CallbackDataNetworkTypeEvent;
import com.huawei.hms.petalspeed.networkdiagnosis.bean.DiagConclusionBean;
import com.huawei.hms.petalspeed.networkdiagnosis.diagprocess.DiagnosisOption;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断中对话框
 */
public class DiagnosisDialogNew extends Dialog implements CustomProgressView.ProgressCallback,
    NetWorkHelper.OnNetWorkChangListener {

    private static final String TAG = DiagnosisDialogNew.class.getSimpleName();

    /**
     * Event ids compared with getEventId() of each library callback; together with
     * NETWORK_STABILITY (5) they select which stage result getEventByType stores.
     */
    private static final int NETWORK_TYPE = 1;

    private static final int SIGNAL_STRENGTH = 2;

    private static final int NETWORK_CONNECTIVITY = 3;

    private static final int SPEED_LATENCY = 4;

    /**
     * Segment indexes passed to onSegmentFinish by the progress view, each mapped to its *_FINISH
     * action. No segment exists for stability; that row is finished from onFinish instead.
     */
    public static final int NETWORK_TYPE_SEGMENT = 0;

    public static final int SIGNAL_STRENGTH_SEGMENT = 1;

    public static final int NETWORK_CONNECTIVITY_SEGMENT = 2;

    public static final int SPEED_LATENCY_SEGMENT = 3;

    private static final int NETWORK_STABILITY = 5;

    /**
     * Action codes for getActionByMsg, kept at 6 to 10 so they never coincide with the event ids 1
     * to 5.
     */
    private static final int NETWORK_TYPE_FINISH = 6;

    private static final int SIGNAL_STRENGTH_FINISH = 7;

    private static final int NETWORK_CONNECTIVITY_FINISH = 8;

    private static final int SPEED_LATENCY_FINISH = 9;

    private static final int NETWORK_STABILITY_FINISH = 10;

    /**
     * One status row per stage. getActionByMsg finishes one row and starts the next, so the rows
     * advance in the order type, strength, connectivity, speed, stability.
     */
    private CommonTaskStatusUi taskNetTypeStatus;

    private CommonTaskStatusUi taskStrenghthStatus;

    private CommonTaskStatusUi taskConnectivityStatus;

    private CommonTaskStatusUi taskSpeedStatus;

    private CommonTaskStatusUi taskStabilityStatus;

    private PageTitleView pageTitleView;

    private CustomProgressView progressView;

    private HwButton stopDiagnoseBtn;

    private SpeedTestServer mSpeedTestServer;

    /**
     * Latest level text per stage, written by getEventByType on the main thread and read when rows
     * finish and when the result is stored. Speed and stability may hold "exception".
     */
    private String mNetworkType;

    private String mSignalStrength;

    private String mNetworkConnectivity;

    private String mSpeedLatency;

    private String mNetworkStability;

    /**
     * Network type from the type event; NETWORK_TYPE_OTHER makes the type row show the no-service
     * label instead of mNetworkType.
     */
    private MobileNetworkType mConnectNetworkType;

    /**
     * Set to null in onStop, after which jumpToResultActivity skips starting the result page.
     */
    private Context mContext;

    /**
     * Value forwarded to the result page as the "isFromWireless" extra; it is separate from the
     * parameter of the same name on the stop and release methods.
     */
    private boolean isFromWireless;

    /**
     * True between an exposure event 1 and the next event 2, so the enter and leave page events
     * alternate and neither is sent twice in a row.
     */
    private boolean hasOnResume;

    private TextView mProgressNum;

    private LocationAddress locationAddress;

    private DismissCallBack dismissCallBack;

    /**
     * Runs on workThread and is used only to delay the self-dismiss after a jump; dismiss clears
     * its queue.
     */
    private Handler taskHandler;

    /**
     * Delay in milliseconds between opening the result page and dismissing this dialog.
     */
    private static final long DELAY_TIME = 800L;

    /**
     * Set by onFinish when the animation ends. Together with hasReceiveResult it gates both the
     * success callback and jumpToResultActivity, which resets both flags.
     */
    private boolean isProgressFinish;

    private boolean hasReceiveResult;

    /**
     * Every stage event in arrival order; cleared when diagnose starts and copied into the result
     * page intent.
     */
    private final ArrayList<CheckLevelBean> checkLevelBeanArrayList = new ArrayList<>();

    private float downLoadSpeed;

    private float upLoadSpeed;

    private float delay;

    /**
     * Field initializers run after super(context) returns, so getContext() already works here.
     * Only the array's length is read, as the upper bound for mSelectedPosition.
     */
    private String[] positions = {
        getContext().getString(R.string.diagnose_choose_question_scene1),
        getContext().getString(R.string.diagnose_choose_question_scene2),
        getContext().getString(R.string.diagnose_choose_question_scene3),
        getContext().getString(R.string.diagnose_choose_question_scene4)
    };

    private final int mSelectedPosition;

    private long taskId;

    /**
     * Set from outside; stored with the result and sent to analytics and the result page. It stays
     * null if setDiagnosisId is never called.
     */
    private String diagnosisId;

    /**
     * Conclusion JSON from processResult, passed to the result page.
     */
    private String diagnoseResult;

    private int waitEventSegment = -1;

    private HandlerThread workThread;

    boolean stopped = false;

    public DiagnosisDialogNew(Context context, int position, Bitmap bitmap, SpeedTestServer speedTestServer) {
        super(context);
        mContext = context;
        mSpeedTestServer = speedTestServer;
        // Undone in dismiss; this registration lets onEvent receive page events.
        EventBus.getDefault().register(this);
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        // The window accepts feature requests only before content is set, so this must precede
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.activity_diagnosis_in_progress_new, null));
        AppFullScreenDialogUtil.setFullScreenStyle(this);

        // Hide the TitleBar Created.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Must be set before initData, because executorByType reads it on a pool thread.
        mSelectedPosition = position;

        // initView must come first, since initData touches taskNetTypeStatus and progressView.
        initView();
        initData();

        if (!hasOnResume) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
    }

    /**
     * Resets the progress view to its first task on the main thread and starts the diagnosis on a
     * pool thread, which keeps the config read and the library start off the UI thread. Positions
     * 0 to 3 start it; a larger position leaves the dialog idle.
     */
    private synchronized void executorByType() {
        MainExecutor.getInstance().execute(() -> progressView.setCurrentTaskIndex(0));
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            if (mSelectedPosition < positions.length) {
                diagnose("");
            }
        });
    }

    /**
     * Sends the page event for diagnosis_page. Callers pass 1 when the page comes into view and 2
     * when it leaves, guarded by hasOnResume.
     */
    private void exposureOnEvent(int eventType) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0203");
        map.put("pagename", "diagnosis_page");
        map.put("activity", "");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("diagnosis_page", map, eventType);
    }

    /**
     * Called when a progress segment ends. It shows the stored level on the finished row and,
     * except for stability, marks the next row running; an unknown code stops the diagnosis.
     */
    private void getActionByMsg(int segment) {
        switch (segment) {
            case NETWORK_TYPE_FINISH:
                setNetworkTypeTaskFinish();
                taskStrenghthStatus.setTaskOnGoing();
                break;
            case SIGNAL_STRENGTH_FINISH:
                taskStrenghthStatus.setTaskFinish(DiagnosisLevelEnum.getLevelName(mSignalStrength),
                    getLevel(mSignalStrength));
                taskConnectivityStatus.setTaskOnGoing();
                break;
            case NETWORK_CONNECTIVITY_FINISH:
                taskConnectivityStatus.setTaskFinish(DiagnosisLevelEnum.getLevelName(mNetworkConnectivity));
                taskSpeedStatus.setTaskOnGoing();
                break;
            case SPEED_LATENCY_FINISH:
                // A failed speed stage shows the "none" label with level 0.
                if ("exception".equals(mSpeedLatency)) {
                    taskSpeedStatus.setTaskFinish(mContext.getString(R.string.none), 0);
                } else {
                    taskSpeedStatus.setTaskFinish(DiagnosisLevelEnum.getLevelName(mSpeedLatency),
                        getLevel(mSpeedLatency));
                }
                taskStabilityStatus.setTaskOnGoing();
                break;
            case NETWORK_STABILITY_FINISH:
                // A stability value of "exception" is shown with the NOSERVICE name. Its level is
                // still taken from "exception", which getLevel maps to 0.
                String mNetworkStabilityStatus = Objects.equals(mNetworkStability, "exception")
                    ? DiagnosisLevelEnum.NOSERVICE.getVal() : mNetworkStability;
                taskStabilityStatus.setTaskFinish(DiagnosisLevelEnum.getLevelName(mNetworkStabilityStatus),
                    getLevel(mNetworkStability));
                break;
            default:
                releaseDiagnosisData(false);
                break;
        }
    }

    /**
     * Records one stage result and moves the progress view to the next task. Index 1 after type,
     * up to 4 after speed.
     */
    private void getEventByType(final int eventType,
        final MobileNetworkType mobileNetworkType,
        String eventContent) {
        // Library callbacks may arrive on any thread; the call is reposted to the main thread so
        // the list and UI are touched there only.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            MainExecutor.getInstance().execute(() -> getEventByType(eventType, mobileNetworkType, eventContent));
            return;
        }
        CheckLevelBean bean = new CheckLevelBean();
        // Only the network type event carries a type; for the others the bean gets an empty type
        // name.
        bean.setNetworkType(mobileNetworkType == null ? "" : mobileNetworkType.typeName);
        bean.setEventType(eventType);
        bean.setEventContent(eventContent);
        checkLevelBeanArrayList.add(bean);
        switch (eventType) {
            case NETWORK_TYPE:
                mConnectNetworkType = mobileNetworkType;
                mNetworkType = eventContent;
                LogManager.i(TAG, "mNetworkType: " + mNetworkType);
                progressView.setCurrentTaskIndex(1);
                break;
            case SIGNAL_STRENGTH:
                mSignalStrength = eventContent;
                LogManager.i(TAG, "mSignalStrength: " + mSignalStrength);
                progressView.setCurrentTaskIndex(2);
                break;
            case NETWORK_CONNECTIVITY:
                mNetworkConnectivity = eventContent;
                LogManager.i(TAG, "mNetworkConnectivity: " + mNetworkConnectivity);
                progressView.setCurrentTaskIndex(3);
                break;
            case SPEED_LATENCY:
                mSpeedLatency = eventContent;
                LogManager.i(TAG, "mSpeedLatency: " + mSpeedLatency);
                progressView.setCurrentTaskIndex(4);
                break;
            // Stability does not advance the progress index; its row is finished in onFinish once
            // the animation ends.
            case NETWORK_STABILITY:
                mNetworkStability = eventContent;
                LogManager.i(TAG, "mNetworkStability: " + mNetworkStability);
                break;
            // An event id outside 1 to 5 aborts the diagnosis.
            default:
                releaseDiagnosisData(false);
                break;
        }
    }

    /**
     * Maps a level value to the bar count for a row: GREAT 4, GOOD 3, MODERATE 2, POOR 1. Any
     * other value, including null or "exception", gives 0.
     */
    private int getLevel(String levelName) {
        int level;
        if (DiagnosisLevelEnum.GREAT.getVal().equals(levelName)) {
            level = 4;
        } else if (DiagnosisLevelEnum.GOOD.getVal().equals(levelName)) {
            level = 3;
        } else if (DiagnosisLevelEnum.MODERATE.getVal().equals(levelName)) {
            level = 2;
        } else if (DiagnosisLevelEnum.POOR.getVal().equals(levelName)) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    /**
     * Builds the analytics record sent when the user stops a diagnosis. It holds the diagnosis id,
     * speed unit, server name, cell and carrier data and network system fields.
     */
    private void hiAnalyticsDiagnose(HiAnalyticsEventConstant eventConstant) {
        // init a hashmap
        Map<String, String> analyticMap = new HashMap(0);

        // assign diagnosis Id
        analyticMap.put("diagnosticId", diagnosisId);

        // Pass the unit of speed measurement
        analyticMap.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());

        // Pass the speed measurement server
        analyticMap.put("speedServer", "" + SpeedTestCacheUtil.getServerName());

        // Pass cellular info
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        DataCellInfo dataCellInfo = telephonyManagerCompat.getMainCellInfo();
        // cellId is added only when a main cell exists, so the key can be absent.
        if (dataCellInfo != null) {
            analyticMap.put("cellId", String.valueOf(dataCellInfo.getCid()));
        }
        analyticMap.put("carrierName", telephonyManagerCompat.getSimInfo(
                telephonyManagerCompat.getDefaultSimcard()).getSimCarrierName());
        analyticMap.put("networkType", "" + NetUtil.getNetworkType());
        // Reports whether the device supports 5G, not the current connection; the user's selected
        // system is the next entry.
        analyticMap.put("networkSystem", (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()
            ? MobileNetworkType.NETWORK_TYPE_5G : MobileNetworkType.NETWORK_TYPE_4G).typeName);
        analyticMap.put("selectedNetworkSystem",
            MobileInfoManager.getInstance().getConnectivityManagerCompat().getSelectNetworkType().typeName);
        HiAnalyticsManager.getInstance().speedEvent(eventConstant, analyticMap);
    }

    /**
     * Starts the worker thread before anything posts to taskHandler, then launches the diagnosis
     * and marks the first row running.
     */
    private void initData() {
        workThread = new HandlerThread(TAG + "__workThread");
        workThread.start();
        taskHandler = new Handler(workThread.getLooper());
        executorByType();
        taskNetTypeStatus.setTaskOnGoing();
    }

    private void initView() {
        taskNetTypeStatus = findViewById(R.id.taskNetTypeStatus);
        taskStrenghthStatus = findViewById(R.id.taskStrenghthStatus);
        taskConnectivityStatus = findViewById(R.id.taskConnectivityStatus);
        taskSpeedStatus = findViewById(R.id.taskSpeedStatus);
        taskStabilityStatus = findViewById(R.id.taskStabilityStatus);
        mProgressNum = findViewById(R.id.tv_progress);

        pageTitleView = findViewById(R.id.pageTitleView);
        // The title's back button stops the diagnosis the same way the stop button does, without a
        // jump.
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                stopDiagnoseProcess(false);
            }
        });

        progressView = findViewById(R.id.customprogressview);
        progressView.setOnProgressCallBack(this);

        stopDiagnoseBtn = findViewById(R.id.stopDiagnoseBtn);
        // Stops first, then records the analytics event on a pool thread, since it queries
        // telephony state.
        stopDiagnoseBtn.setOnClickListener(view -> {
            stopDiagnoseProcess(false);
            ThreadPoolExecutorUtil.getInstance().execute(() -> {
                // Store when click the Stop diagnosis button
                hiAnalyticsDiagnose(HiAnalyticsEventConstant.CLICK_DIAGNOSIS_PAGE_STOP_BUTTON);
            });
        });
    }

    /**
     * Runs on a pool thread for each conclusion. It stores the result with the five stage values,
     * sets a fresh upload id, uploads the bean and signals the UI.
     */
    private void processResult(DiagConclusionBean diagConclusionBean) {
        String conclusion = diagConclusionBean.toJsonStr();

        // Store data
        CheckResultDao checkResultDao = new CheckResultDao();
        CheckResultDaoBean checkResultDaoBean = new CheckResultDaoBean();

        // The conclusion is round-tripped through its JSON text to get a CheckResultBean.
        CheckResultBean bean = new Gson().fromJson(conclusion, CheckResultBean.class);
        bean.setNetDesc(NetNameUtil.getWifiSimpleName());
        checkResultDaoBean.setCheckResultBean(bean);
        checkResultDaoBean.setCreateTime(
            TimeUtil.longToDate(System.currentTimeMillis(), null));
        checkResultDao.insertDate(checkResultDaoBean, mNetworkType, mSignalStrength,
            mNetworkConnectivity, mSpeedLatency, mNetworkStability, diagnosisId,
            aBoolean -> LogManager.i(TAG, "Dao insertData success:" + aBoolean
                + ", mNetworkConnectivity:" + mNetworkConnectivity
                + ", mSpeedLatency:" + mSpeedLatency
                + ", mNetworkStability:" + mNetworkStability));
        // A random UUID of 36 characters loses its 4 dashes, leaving a 32-character id.
        String uuid = StringUtil.replace(UUID.randomUUID().toString(), "-", "");
        CacheData.getInstance().setUuid(uuid);
        UpLoadDataUtil.getInstance().uploadHa(bean);

        // update diagnose result
        diagnoseResult = conclusion;

        // after process finish and progressUi finish, nofity UI
        MainExecutor.getInstance().execute(() -> {
            progressView.finishProgress();
            // Each of this block and onFinish sets its own flag before checking the other's, so
            // the one that runs later fires onDiagnoseSuccess.
            hasReceiveResult = true;
            if (dismissCallBack != null && isProgressFinish) {
                dismissCallBack.onDiagnoseSuccess();
            }
        });
    }

    /**
     * Informs the callback first and only then dismisses. Both happen on the main thread.
     */
    private void selfDissmiss(boolean isFromWireless) {
        MainExecutor.getInstance().execute(() -> {
            if (dismissCallBack != null) {
                dismissCallBack.onDismiss(isFromWireless);
            }

            // dismiss self safety
            Activity activity = getOwnerActivity();
            // dismiss runs only while the dialog is showing and its owner activity exists and is
            // neither finishing nor destroyed.
            if (isShowing() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                dismiss();
            }
        });
    }

    private void setNetworkTypeTaskFinish() {
        if (mConnectNetworkType == MobileNetworkType.NETWORK_TYPE_OTHER) {
            taskNetTypeStatus.setTaskFinish(mContext.getString(R.string.noservice_chinese));
        } else {
            taskNetTypeStatus.setTaskFinish(mNetworkType);
        }
    }

    /**
     * Releases the dialog and also suspends any running speed test; true means the stop follows a
     * jump to the result page.
     */
    private void stopDiagnoseProcess(boolean isFromWireless) {
        releaseDiagnosisData(isFromWireless);
        SpeedTestUiInitializer.getInstance().suspendSpeedTest();
    }

    /**
     * Perform the diagnosis action
     */
    public void diagnose(String packageName) {
        // Clears earlier events so a rerun starts a fresh record.
        checkLevelBeanArrayList.clear();
        IDiagnosisCallBack iDiagnosisCallBack = new IDiagnosisCallBack() {

            @Override
            public void conclusionCallback(DiagConclusionBean conclusionBean) {
                // Processing the conclusion involves parsing, database and upload work, so it is
                // moved off the callback thread.
                ThreadPoolExecutorUtil.getInstance().execute(() -> processResult(conclusionBean));
            }

            @Override
            public void connectivityEventCallback(CallbackDataConnectivityEvent connectivityEvent) {
                // Any status other than CONNECTED is reported as DISCONNECTED.
                DiagnosisLevelEnum diagnosisLevel = connectivityEvent.getConnectivityStatus()
                    == ConnectivityStatus.CONNECTED
                    ? DiagnosisLevelEnum.CONNECTED : DiagnosisLevelEnum.DISCONNECTED;
                getEventByType(connectivityEvent.getEventType().getEventId(), null, diagnosisLevel.getVal());
            }

            @Override
            public void networkSpeedEventCallback(CallbackDataCommonEvent networkSpeedEvent) {
                getEventByType(networkSpeedEvent.getEventType().getEventId(), null,
                    networkSpeedEvent.getLevel().getDescription());
            }

            @Override
            public void networkStabilityEventCallback(CallbackDataCommonEvent networkStabilityEvent) {
                getEventByType(networkStabilityEvent.getEventType().getEventId(), null,
                    networkStabilityEvent.getLevel().getDescription());
            }

            @Override
            public void networkTypeEventCallback(CallbackDataNetworkTypeEvent networkTypeEvent) {
                getEventByType(networkTypeEvent.getEventType().getEventId(), networkTypeEvent.getNetworkType(),
                    networkTypeEvent.getNetworkName());
            }

            @Override
            public void signalStrengthEventCallback(CallbackDataCommonEvent signalStrength) {
                getEventByType(signalStrength.getEventType().getEventId(), null,
                    signalStrength.getLevel().getDescription());
            }
        };
        Context context = ContextHolder.getContext();
        // A malformed config or a missing "petal_sdk_key" logs a warning. In that case the
        // diagnosis never starts, so the dialog is released and the callback told.
        try {
            // The SDK key comes from the synced config entry. A missing key or bad JSON throws
            // JSONException and lands in the catch below.
            JSONObject apiKeyJson = new JSONObject(ConfManager.getInstance().getSynConfig(
                302400L, "PETALSPEED_AIPKEY_CONFIG"));
            NetworkDiagnosisAPI.startNetworkDiagnosis(
                context,
                DiagnosisOption
                    .defaultOption()
                    .activateSpeedModule(apiKeyJson.getString("petal_sdk_key")),
                iDiagnosisCallBack);
        } catch (JSONException e) {
            LogManager.w(TAG, "parse apikey json format catch a JSONException.");
            releaseDiagnosisData(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
        LogManager.i(TAG, "dismiss");
        EventBus.getDefault().unregister(DiagnosisDialogNew.this);
        // Removing all callbacks also cancels a delayed self-dismiss that is still waiting.
        taskHandler.removeCallbacksAndMessages(null);

        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
    }

    /**
     * Jump to second page after data process finish and progressUi finish
     *
     */
    public void jumpToResultActivity() {
        // Does nothing until both the animation and the conclusion are done. It opens the result
        // page with the conclusion, stage events, ids and flags, then dismisses after DELAY_TIME.
        if (isProgressFinish && hasReceiveResult) {
            if (mContext != null) {
                Intent intent = new Intent(mContext, CheckResultNewActivity.class);
                intent.putExtra("DIAGNOSE_RESULT", diagnoseResult);
                // A separate list is placed in the intent, so clearing the field later does not
                // change it.
                intent.putExtra("DIAGNOSIS_LEVEL", new ArrayList(checkLevelBeanArrayList));
                intent.putExtra("DIAGNOSIS_ID", diagnosisId);
                intent.putExtra("isFromWireless", isFromWireless);
                intent.putExtra("taskId", taskId);
                SafeIntent safeIntent = new SafeIntent(intent);
                // The owner activity is preferred for starting the page; the dialog's context is
                // the fallback.
                Activity activity = getOwnerActivity();
                if (activity != null) {
                    activity.startActivity(safeIntent);
                } else if (mContext != null) {
                    mContext.startActivity(safeIntent);
                }
            }
            // Resetting both flags makes a second call a no-op. stopDiagnoseProcess(true) takes
            // the delayed dismiss path.
            isProgressFinish = false;
            hasReceiveResult = false;
            stopDiagnoseProcess(true);
        }
    }

    /**
     * onEvent
     *
     * @param event EventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.d(TAG, "event.getType()=" + event.getType());
        // Type 25 sends the leave event and type 26 sends the enter event again, each only while
        // the dialog shows and hasOnResume permits.
        if (event.getType() == 25) {
            if (isShowing() && hasOnResume) {
                exposureOnEvent(2);
                hasOnResume = false;
            }
        }
        if (event.getType() == 26) {
            if (isShowing() && !hasOnResume) {
                exposureOnEvent(1);
                hasOnResume = true;
            }
        }
    }

    /**
     * Called when the progress animation ends. It finishes the stability row if its result
     * arrived, and fires the success callback if the conclusion is already processed.
     */
    @Override
    public void onFinish() {
        // when finish ui, then finish time animation
        isProgressFinish = true;
        // make sure show networkStabilityTask
        if (!StringUtil.isEmpty(mNetworkStability)) {
            getActionByMsg(NETWORK_STABILITY_FINISH);
        }

        // check is has receive result
        if (dismissCallBack != null && hasReceiveResult) {
            dismissCallBack.onDiagnoseSuccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the diagnosis; super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopDiagnoseProcess(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetConnected(int netType) {
        Context context = getContext();
        if (isShowing() && context != null) {
            ToastUtil.showToastShort(context.getString(R.string.video_network_change_tips));
            stopDiagnoseProcess(false);
        }
    }

    @Override
    public void onNetDisconnected() {
        Context context = getContext();
        if (isShowing() && context != null) {
            ToastUtil.showToastShort(context.getString(R.string.network_not_connected_hint));
            stopDiagnoseProcess(false);
        }
    }

    @Override
    public void onProgress(int percent) {
        String text = percent + "%";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(34), text.indexOf("%"), text.indexOf("%") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProgressNum.setText(ss);
    }

    @Override
    public void onSegmentFinish(int checkNumber) {
        switch (checkNumber) {
            case NETWORK_TYPE_SEGMENT:
                getActionByMsg(NETWORK_TYPE_FINISH);
                break;
            case SIGNAL_STRENGTH_SEGMENT:
                getActionByMsg(SIGNAL_STRENGTH_FINISH);
                break;
            case NETWORK_CONNECTIVITY_SEGMENT:
                getActionByMsg(NETWORK_CONNECTIVITY_FINISH);
                break;
            case SPEED_LATENCY_SEGMENT:
                getActionByMsg(SPEED_LATENCY_FINISH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContext = null;
    }

    /**
     * Release the diagnosis data
     * @param isFromWireless release reason
     */
    public void releaseDiagnosisData(boolean isFromWireless) {
        MainExecutor.getInstance().execute(() -> {
            // set status stopped flag
            stopped = true;

            // release all the diagnosme related resources
            NetworkDiagnosisAPI.stopNetworkDiagnosis();
            if (isFromWireless) {
                taskHandler.postDelayed(() -> {
                    selfDissmiss(true);
                }, DELAY_TIME);
            } else {
                selfDissmiss(isFromWireless);
            }
        });
    }

    /**
     * Must be called before the diagnosis ends to reach the stored result and analytics.
     */
    public void setDiagnosisId(String diagnosisId) {
        this.diagnosisId = diagnosisId;
    }

    /**
     * Diagnosis complete listener
     *
     */
    public interface DismissCallBack {
        /**
         * called when the dialog dismisses itself
         * @param isFromWireless true when the diagnosis finished and the result page was opened
         */
        void onDismiss(boolean isFromWireless);

        /**
         * when diagnose process success
         */
        void onDiagnoseSuccess();
    }

    /**
     * Optional; each notifying call site checks it for null.
     */
    public void setDismissCallBack(DismissCallBack dismissCallBack) {
        this.dismissCallBack = dismissCallBack;
    }

    /**
     * Read only when jumping, as an extra for the result page.
     */
    public void setIsFromWireless(boolean isFromWireless) {
        this.isFromWireless = isFromWireless;
    }

    /**
     * Forwarded to the result page as the "taskId" extra.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
