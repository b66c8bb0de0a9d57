/*
 * Runs a ping, download and upload speed test for one claimed task and reports the result to the
 * task-completion service. initData reads the task, server, test id and address from the intent.
 * initView wires the views, registers the server and network callbacks, starts the progress redraw
 * loop, installs the SDK listeners, calls testSpeed and gathers cell data on a background thread.
 * The SDK listeners, the redraw runnable and the fill-up timer all share mCurrentProgress, on a
 * 0–400 scale. When upload completes, fillProgress finishes the circle and calls taskResultUpload,
 * which posts the claim and then opens TaskFinishActivity or shows an error dialog. dismiss tears
 * everything down and nulls mHandler, which later callbacks check to detect that the page is
 * closing.
 */
package com.huawei.genexcloud.speedtest.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.RecordBean;
import com.huawei.genexcloud.speedtest.invite.InviteData;
import com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.beans.TaskResultUploadBean;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.genexcloud.speedtest.task.utils.TaskNet;
import com.huawei.genexcloud.speedtest.ui.TaskFinishActivity;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.view.IDiagnoseView;
import com.huawei.genexcloud.speedtest.view.harmonyui.CircleProgressBasicView;
import com.huawei.genexcloud.speedtest.view.harmonyui.CommonTaskStatusUi;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.common.ui.widget.ImageTextConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.location.GaodeConverterUtils;
import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSimInfo;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.cloudtwopizza.storm.foundation.app.AppLifecycleHandler;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.listener.PingCallbackListener;
import com.huawei.hms.petalspeed.speedtest.listener.SpeedTestCallbackListener;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedResult;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.servers.ServerCallback;
import com.huawei.hms.petalspeed.speedtest.servers.SpeedTestServerManager;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task speeding page
 */
public class TaskSpeedingActivity extends APPBaseActivity
        implements IDiagnoseView, ServerCallback, NetWorkHelper.OnNetWorkChangListener {
    /**
     * Intent extra key of the speed test id
     */
    public static final String EXTRA_SPEED_TEST_ID = "SpeedTestId";
    /**
     * Intent extra key of the speed test address
     */
    public static final String EXTRA_SPEED_ADDRESS = "SpeedAddress";
    /**
     * Also names the single background thread created in getDiagnosisData.
     */
    private static final String TAG = "TaskingDialog";
    /**
     * The only message id mHandler acts on; it re-runs testSpeed after the buffering delay.
     */
    private static final int MSG_DELAY_PING = 1;
    /**
     * SPEED_MAX_TIME is 10000 milliseconds
     */
    public static final int SPEED_MAX_TIME = 10000;
    /**
     * If the previous task ended less than this many milliseconds ago on a mobile network,
     * testSpeed postpones the test instead of starting it.
     */
    private static final long BUFFERING_TIME = 5000;
    /**
     * Wait between buffering checks; testSpeed re-checks after each wait, so the test starts after
     * the first check that falls outside BUFFERING_TIME.
     */
    private static final long DELAY_BUFFERING_MILLIS = 3000;
    /**
     * Redraw period of the progress runnable, in milliseconds.
     */
    private static final int DELAY_MILLIS = 60;
    /**
     * Progress units credited before download starts counting (4 of 400, i.e. 1%); download
     * onProcess only advances the counter once the SDK reports at least this value.
     */
    private static final int PING_PROGRESS = 4;
    /**
     * Full scale of mCurrentProgress; the circle view receives mCurrentProgress / 400 as a 0..1
     * fraction.
     */
    private static final int PROGRESS_FULL = 400;
    private static final String NO_SERVICE_EN_STR = "no service";
    /**
     * Multiplying by 1.0f forces float division when progress is turned into a fraction.
     */
    private static final float FLOAT_MULTIPLIER = 1.0f;
    CommonTaskStatusUi taskSpeedingDownload;
    CommonTaskStatusUi taskSpeedingUpload;
    private LocationAddress currentAddress;
    private TextView useData;
    private SpeedTestServer mSpeedTestServer;
    private CircleProgressBasicView mTasksView;
    /**
     * Shared progress counter: download and upload onProcess and the fillProgress timer increment
     * it, and the runnable reads it. It starts at PING_PROGRESS.
     */
    private int mCurrentProgress = 4;
    /**
     * Sent as resultType in the completion request. It is 1 by default and set to 0 by any ping,
     * download or upload error; only 1 leads to TaskFinishActivity.
     */
    private int mResultType = 1;
    private TaskListData.ListItemBean selectedTaskBean;

    private HwButton diagnosisBtn;
    private ExecutorService executorService;
    private Dialog commonDialog;
    private List<Double> mDownLoadSpeedData = new ArrayList<>();
    private List<Double> mUploadSpeedData = new ArrayList<>();
    /**
     * The three fail flags start true. isPingFail is cleared just before startSpeedTest. The
     * download and upload flags are cleared only in their onComplete callbacks, so a phase that
     * never finishes is reported as failed.
     */
    private boolean isPingFail = true;
    private boolean isUploadFail = true;
    private boolean isDownloadFail = true;
    private long downloadEndTime;
    private long downloadStartTime;
    private double downLoadSpeed;
    private long uploadEndTime;
    private long uploadStartTime;
    private double upLoadSpeed;
    private long upLoadAllByte;
    private long downLoadAllByte;
    private SpeedResult.PingResult pingResult;
    private EditableSpeedResult editableSpeedResult;
    private CountDownTimer countDownTimer;
    /**
     * Set when the user confirms Stop; after that, error callbacks close the page instead of
     * showing the network error dialog.
     */
    private boolean isUserDisrupt;
    /**
     * Set when the completion request is built; hiAnalyEvent reuses it so the request and the
     * analytics event carry the same time, and reads the clock itself only while it is still 0.
     */
    private long timeStamp = 0;
    /**
     * ci, sinr, carrier, visitCarrier and apn are written by the getDiagnosisData thread; until it
     * finishes they stay as empty strings.
     */
    private String ci = "";
    private String sinr = "";
    private String carrier = "";
    private String visitCarrier = "";
    private String apn = "";
    /**
     * Optional test id from the intent, sent as forecastId in analytics.
     */
    String speedTestId = "";

    /**
     * Redraw loop: while the counter is at most 400 it reposts itself every 60 ms and pushes the
     * fraction to the view. Example: counter 200 gives 0.5. Because fillProgress leaves the
     * counter at exactly 400, the loop keeps running until the handler's callbacks are removed.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentProgress <= PROGRESS_FULL) {
                mHandler.postDelayed(runnable, DELAY_MILLIS);
                mTasksView.setProgress(mCurrentProgress * FLOAT_MULTIPLIER / PROGRESS_FULL);
            }
        }
    };

    /**
     * Bound to the main looper so delayed retries and posted dialog code run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DELAY_PING:
                    testSpeed();
                    break;
                default:
                    break;
            }
        }
    };

    private void disCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * Teardown order: drop the SDK listeners and suspend the test, then unregister the server and
     * network callbacks so no new events arrive. Next, clear every pending runnable and message
     * before nulling mHandler, and interrupt the diagnosis thread. The null checks let it run
     * again from onDestroy after an earlier call.
     */
    final void dismiss() {
        SpeedTestUiInitializer.getInstance().clearListener();
        SpeedTestUiInitializer.getInstance().suspendSpeedTest();
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        if (mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }
        finish();
    }

    /**
     * type is 1 when the "not enough tasks" dialog is shown and 2 when it is confirmed, as the
     * calls in postForTaskClaim use it.
     */
    private void exposureTaskLessOnEvent(int type) {
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("pageid", "0217");
        event.put("pagename", "task_page_received_pop");
        event.put("activity", "");
        event.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_received_pop", event, type);
    }

    /**
     * Same event shape as exposureTaskLessOnEvent, for the monthly-limit dialog; type 1 on show, 2
     * on confirm.
     */
    private void exposureTaskLimitOnEvent(int type) {
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("pageid", "0217");
        event.put("pagename", "task_page_reach_upper_limit_pop");
        event.put("activity", "");
        event.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_reach_upper_limit_pop", event, type);
    }

    /**
     * Called when upload completes. If the counter is already full, it finishes at once; otherwise
     * it animates the rest of the circle before uploading the result and refreshing the data-usage
     * label.
     */
    private void fillProgress() {
        if (mCurrentProgress >= PROGRESS_FULL) {
            taskSpeedingUpload.setTaskFinish(
                String.valueOf(BytesUtil.getCurrentFormatSpeed(upLoadSpeed,
                    SpeedTestCacheUtil.getChooseUnit())));
            taskResultUpload(mResultType);
            setUseData();
            return;
        }

        // Fill the remaining progress over a time estimated from the elapsed test time
        float f = mCurrentProgress * FLOAT_MULTIPLIER / PROGRESS_FULL;
        // Elapsed test time from download start to upload end; negative or over 10000 ms is
        // replaced by 10000.
        long time = uploadEndTime - downloadStartTime;
        if (time < 0 || time > SPEED_MAX_TIME) {
            time = SPEED_MAX_TIME;
        }
        // Extrapolates the remaining time at the observed rate. Example: counter 300 gives f =
        // 0.75; with 8000 ms elapsed, millisec = 8000 × 0.25 / 0.75 ≈ 2666.
        long millisec = (long) (time * (1 - f) / f);

        // The tick interval spreads the remaining (1 - f) × 400 units over millisec. In the
        // example that is 2666 / 100 ≈ 26 ms, so about 100 ticks each add one unit.
        countDownTimer = new CountDownTimer(millisec, (long) (millisec / ((1 - f) * PROGRESS_FULL))) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentProgress++;
            }

            @Override
            public void onFinish() {
                // Forces the counter to full so the circle ends complete even if fewer ticks
                // fired.
                mCurrentProgress = PROGRESS_FULL;
                taskSpeedingUpload.setTaskFinish(
                    String.valueOf(BytesUtil.getCurrentFormatSpeed(upLoadSpeed,
                        SpeedTestCacheUtil.getChooseUnit())));
                taskResultUpload(mResultType);
                setUseData();
            }
        };
        countDownTimer.start();
    }

    /**
     * Uses the SIM carrier name unless it is empty or contains the localized or English "no
     * service" text, in which case it falls back to the operator name read from the SIM info.
     */
    private String getCarrierName() {
        if (TextUtils.isEmpty(carrier) || carrier.contains(getResources().getString(R.string.no_service))
                || carrier.contains(NO_SERVICE_EN_STR)) {
            return visitCarrier;
        }
        return carrier;
    }

    /**
     * Collects APN, SIM carrier names, the main cell's CI and SINR on a new single-thread
     * executor, waiting up to 2 seconds for signal data. A null cell or signal result leaves ci or
     * sinr empty. dismiss shuts the executor down.
     */
    private void getDiagnosisData() {
        executorService = ExecutorsUtils.newSingleThreadExecutor(TAG);
        executorService.execute(() -> {
            apn = NetUtil.getApn();
            TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
            DataSimInfo simInfo = telephonyManagerCompat.getSimInfo(telephonyManagerCompat.getDefaultSimcard());
            carrier = simInfo.getSimCarrierName();
            visitCarrier = simInfo.getOperatorName();
            DataCellInfo cellInfo = telephonyManagerCompat.getMainCellInfo();
            if (cellInfo != null) {
                ci = String.valueOf(cellInfo.getCi());
            }
            final long timeout = 2L;
            DataSignalStrength dataSignalStrength = telephonyManagerCompat.getSignalData(timeout, TimeUnit.SECONDS);
            if (dataSignalStrength != null) {
                sinr = String.valueOf(dataSignalStrength.getSinr());
            }
        });
    }

    /**
     * Converts a speed given in the unit chosen in SpeedTestCacheUtil to kilobits per second: Mbps
     * ×1000, MB/s ×8000, KB/s ×8. Any other unit yields 0. Example: 12.5 Mbps becomes 12500.
     */
    private double getSpeedKbs(double d) {
        double bit = 0;
        String speedUnit = SpeedTestCacheUtil.getChooseUnit();
        if (TextUtils.equals(speedUnit, "Mbps")) {
            bit = DataUtil.multiply(d, 1000.0);
        } else if (TextUtils.equals(speedUnit, "MB/s")) {
            bit = DataUtil.multiply(d, 8000.0);
        } else if (TextUtils.equals(speedUnit, "KB/s")) {
            bit = DataUtil.multiply(d, 8.0);
        } else {
            return bit;
        }
        return bit;
    }

    /**
     * Builds the flat string map for the task-finish analytics event from server, cell, timing,
     * byte, speed and ping data. It returns without sending when the server or task bean is
     * missing, and runs after the finish page is started.
     */
    private void hiAnalyEvent() {
        if (mSpeedTestServer == null || selectedTaskBean == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>(0);
        extMap.put("sdkType", "android");
        extMap.put("sdkName", "SpeedTest SDK");
        extMap.put("sdkVersion", "4.9.0.120");
        extMap.put("milesBetween", "" + mSpeedTestServer.getDistance());
        extMap.put("locationType", "1");
        if (currentAddress != null) {
            // geoId is only added when an address came in the intent.
            extMap.put("geoId", "" + GaodeConverterUtils.getGeoId(currentAddress, "autonavi"));
        }
        extMap.put("cellId", ci);
        extMap.put("carrierName", getCarrierName());
        extMap.put("visitCarrierName", visitCarrier);
        extMap.put("networkType", "" + NetUtil.getNetworkType());
        extMap.put("APN", apn);

        // RSRP, RSRQ and RSSI are read live, while SINR comes from the background snapshot.
        putSignalInfos(extMap);

        extMap.put("forecastId", speedTestId);
        extMap.put("serialNo", StringUtil.createSerialNo());
        if (timeStamp == 0) {
            timeStamp = TimeUtil.getCurrentUTCSeconds();
        }
        extMap.put("timestamp", String.valueOf(timeStamp));
        putServerInfos(extMap);
        putDownAndUploadInfos(extMap);

        // Ping latency, jitter and loss are blank whenever ping is flagged failed or no ping
        // result arrived.
        extMap.put("IsPingSuccess", "" + (isPingFail ? 1 : 0));
        if (isPingFail || pingResult == null) {
            extMap.put("PingGWDelay", "");
            extMap.put("timingjitterTime", "");
            extMap.put("packetlossRate", "");
        } else {
            extMap.put("PingGWDelay", "" + pingResult.getPingLatency());
            extMap.put("timingjitterTime", "" + pingResult.getJitterLatency());
            extMap.put("packetlossRate", "" + pingResult.getPckLossPercent());
        }

        extMap.put("taskType", "0");
        extMap.put("taskId", "" + selectedTaskBean.getTaskId());
        // After a successful claim both ids hold the values from the response.
        extMap.put("taskRecordId", "" + selectedTaskBean.getId());
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_SPEED_TASK_FINISH_BUTTON,
                extMap);
    }

    /**
     * Builds an authenticated POST to the GRS speed-test base URL plus the mission-complete path.
     * The body carries the timestamp, task record id, project id, result type, package name, and a
     * record object describing the test. The response is handled asynchronously: success may open
     * the finish page, and known error codes show dialogs.
     */
    private void postForTaskClaim(int resultType) {
        final int resultTypeFinal = resultType;
        HttpClientManager instance = HttpClientManager.getInstance();
        // request body info
        PetalRequest.Builder builder = new PetalRequest.Builder();
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/missions/complete";
        builder.url(url);
        // Stored in the field so hiAnalyEvent reports the same timestamp.
        timeStamp = TimeUtil.getCurrentUTCSeconds();
        builder.body("timestamp", Long.valueOf(timeStamp));
        // The body's taskId is taken from the bean's id, not from getTaskId().
        builder.body("taskId", Long.valueOf(selectedTaskBean.getId()));
        builder.body("projectId", Long.valueOf(selectedTaskBean.getProjectId()));
        builder.body("resultType", Integer.valueOf(resultType));
        builder.body("appId", getPackageName());
        builder.method("POST");

        int networkType = TaskNet.getNetworkTypeForTask();
        RecordBean recordBean = new RecordBean();
        recordBean.setNetworkType(networkType);
        // Reads the server unguarded; this path is only reached after upload completes, which
        // requires a server to have been chosen.
        recordBean.setCarrier(mSpeedTestServer.getOperator());
        if (currentAddress != null) {
            recordBean.setLocation(currentAddress.getAddress());
        }
        if (pingResult != null) {
            // Latency and jitter are truncated to whole numbers.
            recordBean.setLatency((int) pingResult.getPingLatency());
            recordBean.setLossRate(pingResult.getPckLossPercent());
            recordBean.setJitter((int) pingResult.getJitterLatency());
        }

        recordBean.setUploadRate(upLoadSpeed);
        recordBean.setDownloadRate(downLoadSpeed);
        // If traffic conversion or reading the server name throws, the exception is logged and
        // those fields stay unset; the request is still sent.
        try {
            recordBean.setDownloadTraffic(BytesUtil.getTotal(downLoadAllByte));
            recordBean.setUploadTraffic(BytesUtil.getTotal(upLoadAllByte));
            recordBean.setServerName(mSpeedTestServer.getName());
        } catch (Exception e) {
            LogManager.w(TAG, "taskResultUpload exception:" + e.getMessage());
        }

        Gson gson = new Gson();
        String reportBeanStr = gson.toJson(recordBean);
        try {
            // Round-tripping through Gson and JSONObject makes record a nested JSON object rather
            // than a string; if parsing fails, record is left out of the body.
            JSONObject json = new JSONObject(reportBeanStr);
            builder.body("record", json);
        } catch (JSONException e) {
            LogManager.w(TAG, "postForTaskClaim JSONException.");
        }

        builder.tokenType("AccountTokenGetFactory");
        // request to post
        instance.httpAsyn(
            builder.build(), new HttpCallBack<TaskResultUploadBean>() {
                @Override
                public void onSuccess(TaskResultUploadBean taskResultUploadBean) {
                    LogManager.i(TAG, "taskResultUpload success");
                    // testSpeed compares this time with BUFFERING_TIME to delay the next test on
                    // mobile networks.
                    InviteData.setTaskEndTime(System.currentTimeMillis());

                    // A null body closes the page with no finish screen.
                    if (taskResultUploadBean == null) {
                        LogManager.i(TAG, "taskResultUpload failed,taskResultUploadBean is null");
                        dismiss();
                        return;
                    }
                    // Only a successful test (resultType 1) posts event 7 and opens the finish
                    // page; any other non-null response goes straight to dismiss.
                    if (resultTypeFinal == 1) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(7));
                        Intent intent = new Intent(TaskSpeedingActivity.this,
                            TaskFinishActivity.class);
                        intent.putExtra("downLoadSpeed", downLoadSpeed);
                        intent.putExtra("upLoadSpeed", upLoadSpeed);
                        intent.putExtra("downLoadAllByte", downLoadAllByte);
                        intent.putExtra("upLoadAllByte", upLoadAllByte);
                        // The ids from the response overwrite the bean's before it is passed on
                        // and before hiAnalyEvent reads them.
                        selectedTaskBean.setId(taskResultUploadBean.getId());
                        selectedTaskBean.setTaskId(taskResultUploadBean.getTaskId());
                        intent.putExtra("selectedTaskBean", selectedTaskBean);
                        intent.putExtra("taskedCountCurMonth", taskResultUploadBean.getTaskedCountCurMonth());
                        SpeedTestResultBean speedTestResultBean = new SpeedTestResultBean();
                        if (currentAddress != null) {
                            speedTestResultBean.setAddress(currentAddress.getAddress());
                        }
                        speedTestResultBean.setNetWork(TelephonyUtil.getNetworkName(ContextHolder.getContext()));
                        // The speed samples collected in onProcess are handed to the finish page
                        // as its download and upload series.
                        speedTestResultBean.setListDown(mDownLoadSpeedData);
                        speedTestResultBean.setListUpload(mUploadSpeedData);
                        speedTestResultBean.setServerName(mSpeedTestServer.getName());
                        editableSpeedResult.setStatus(true);
                        speedTestResultBean.setSpeedResult(editableSpeedResult);
                        intent.putExtra("data", speedTestResultBean);
                        SafeIntent safeIntent = new SafeIntent(intent);
                        startActivity(safeIntent);
                        hiAnalyEvent();

                        // When the app is in the background on Android 10 or later, a toast about
                        // rewards is posted on the main executor.
                        if (!AppLifecycleHandler.getInstance().isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MainExecutor.getInstance().execute(() -> ToastUtil
                                    .showToastShort(R.string.rewarding_instructions));
                        }
                    }
                    dismiss();
                }

                @Override
                public void onFail(Throwable error) {
                    // A null handler means dismiss already ran, so no dialog is shown.
                    if (mHandler == null) {
                        return;
                    }
                    // Only a PetalException with an error body produces a dialog; any other
                    // failure shows nothing and leaves the page open.
                    if (error instanceof PetalException && ((PetalException) error).getErrorBody() != null) {
                        mHandler.post(() -> {
                            PetalException petalException = (PetalException) error;
                            final String code2003 = "2003";
                            // Error codes map to dialogs: 2003 means the limit is reached, 2001
                            // means not enough tasks remain, and 2002 means the task cannot be
                            // finished. 2001 and 2002 also post event 8 on confirm. Any other code
                            // gets the generic network error dialog.
                            if (code2003.equals(petalException.getErrorBody().getCode())) {
                                LogManager.i(TAG, "taskResultUpload failed --code:T004");
                                ImageTextConfirmDialog.builder(TaskSpeedingActivity.this)
                                        .setImageResource(R.drawable.ic_task_isempty)
                                        .setTitle(getString(R.string.task_limit))
                                        .setConfirmBtnText(getString(R.string.speedtest_confirm))
                                        .setCallBack(() -> {
                                            exposureTaskLimitOnEvent(2);
                                            dismiss();
                                        }).show();
                                exposureTaskLimitOnEvent(1);

                            } else if ("2001".equals(petalException.getErrorBody().getCode())) {
                                LogManager.i(TAG, "task number no enough ");
                                ImageTextConfirmDialog.builder(TaskSpeedingActivity.this)
                                        .setImageResource(R.drawable.ic_task_isempty)
                                        .setTitle(getString(R.string.task_less))
                                        .setText(getString(R.string.task_less_content))
                                        .setConfirmBtnText(getString(R.string.speedtest_confirm))
                                        .setCallBack(() -> {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(8));
                                            exposureTaskLessOnEvent(2);
                                            dismiss();
                                        }).show();
                                exposureTaskLessOnEvent(1);
                            } else if ("2002".equals(petalException.getErrorBody().getCode())) {
                                LogManager.i(TAG, "task number is full");
                                ImageTextConfirmDialog.builder(TaskSpeedingActivity.this)
                                    .setImageResource(R.drawable.ic_task_user_max_limit)
                                    .setTitle(getString(R.string.task_cannot_finish))
                                    .setText(getString(R.string.task_need_change))
                                    .setConfirmBtnText(getString(R.string.speedtest_confirm))
                                    .setCallBack(() -> {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(8));
                                        dismiss();
                                    }).show();
                            } else {
                                LogManager.i(TAG, "taskResultUpload unknow exception 4124141");
                                new CommonConfirmDialog.Builder(TaskSpeedingActivity.this)
                                    .setTitle(getString(R.string.net_error_title))
                                    .setText(getString(R.string.net_error_content))
                                    .setBtn1Text(getString(R.string.speedtest_confirm))
                                    .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                                        @Override
                                        public void onBtn1Click() {
                                            dismiss();
                                        }

                                        @Override
                                        public void onBtn2Click() {

                                        }
                                    }).build().show();
                            }
                        });
                    }
                }
            }, TaskResultUploadBean.class);
    }

    /**
     * Delays are end minus start in milliseconds. They are 0 if a phase never started, and
     * negative if it started but never completed. Speeds are reported in kbps via getSpeedKbs, and
     * a state of 1 marks a phase flagged failed.
     */
    private void putDownAndUploadInfos(Map<String, String> extMap) {
        extMap.put("DownloadBeginTime", String.valueOf(downloadStartTime));
        extMap.put("DownloadEndTime", String.valueOf(downloadEndTime));
        extMap.put("DownloadDelay", String.valueOf((downloadEndTime - downloadStartTime)));
        extMap.put("DownloadBytes", "" + downLoadAllByte);
        extMap.put("downloadSpeed", "" + getSpeedKbs(downLoadSpeed));
        extMap.put("UploadBeginTime", String.valueOf(uploadStartTime));
        extMap.put("UploadEndTime", String.valueOf(uploadEndTime));
        extMap.put("UploadDelay", String.valueOf((uploadEndTime - uploadStartTime)));
        extMap.put("UploadBytes", "" + upLoadAllByte);
        extMap.put("uploadSpeed", "" + getSpeedKbs(upLoadSpeed));
        extMap.put("DownloadState", "" + (isDownloadFail ? 1 : 0));
        extMap.put("UploadState", isUploadFail ? "1" : "0");
    }

    /**
     * testType is always reported as 1.
     */
    private void putServerInfos(Map<String, String> extMap) {
        extMap.put("speedServer", "" + mSpeedTestServer.getName());
        extMap.put("serverSponsor", mSpeedTestServer.getOperator());
        extMap.put("serverId", mSpeedTestServer.getId());
        extMap.put("testType", "1");
    }

    private void putSignalInfos(Map<String, String> extMap) {
        extMap.put("RSRP", "" + NetUtil.getCellBaseInfo().getRsrp());
        extMap.put("SINR", "" + sinr);
        extMap.put("RSRQ", "" + NetUtil.getCellBaseInfo().getRsrq());
        extMap.put("RSSI", "" + NetUtil.getCellBaseInfo().getRssi());
    }

    /**
     * onStart stamps the download start used for delays and for fillProgress's elapsed time.
     * onProcess advances the shared counter once the SDK reports at least PING_PROGRESS, and keeps
     * a speed sample on every even progress value. onComplete stores the result, clears the fail
     * flag and hands the UI over to the upload row.
     */
    private void setDownloadListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService()
            .setDownloadCallbackListener(new SpeedTestCallbackListener() {
                @Override
                public void onStart(SpeedTestServer speedTestServer) {
                    downloadStartTime = System.currentTimeMillis();
                }

                @Override
                public void onProcess(int progress, double speed) {
                    if (progress >= PING_PROGRESS) {
                        mCurrentProgress++;
                    }
                    if (progress % 2 == 0) {
                        mDownLoadSpeedData.add(speed);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // Any download error marks the whole result as failed and routes through
                    // showNetErrorTask.
                    mResultType = 0;

                    isDownloadFail = true;
                    showNetErrorTask();
                }

                @Override
                public void onComplete(SpeedResult.LoadSpeedResult loadSpeed) {
                    editableSpeedResult.setDownloadSpeedResult(loadSpeed);
                    downLoadSpeed = loadSpeed.getAvgSpeed();
                    downLoadAllByte = loadSpeed.getAllByte();

                    downloadEndTime = System.currentTimeMillis();

                    isDownloadFail = false;
                    taskSpeedingDownload.setTaskFinish(
                        String.valueOf(BytesUtil.getCurrentFormatSpeed(downLoadSpeed,
                            SpeedTestCacheUtil.getChooseUnit())));
                    taskSpeedingUpload.setTaskOnGoing();
                    setUseData();
                }
            });
    }

    private void setPingListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService()
            .setPingCallbackListener(new PingCallbackListener() {
                // Results are ignored while isPingFail is still true, which happens before
                // testSpeed or getBestServer starts the test and after a ping error.
                @Override
                public void onComplete(SpeedResult.PingResult pingResult) {
                    if (isPingFail) {
                        return;
                    }
                    editableSpeedResult.setPingResult(pingResult);
                    TaskSpeedingActivity.this.pingResult = pingResult;
                    taskSpeedingDownload.setTaskOnGoing();
                }

                @Override
                public void onError(Exception e) {
                    mResultType = 0;
                    LogManager.d(TAG, "pingFail");
                    isPingFail = true;
                    showNetErrorTask();
                }
            });
    }

    /**
     * Listeners must be installed before testSpeed starts the test. Without a speed test service,
     * the error path is taken instead.
     */
    private void setSpeedTestSdkListener() {
        if (SpeedTestUiInitializer.getInstance().getSpeedTestService() != null) {
            setPingListener();
            setDownloadListener();
            setUploadListener();
        } else {
            showNetErrorTask();
        }
    }

    private void setUploadListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService()
            .setUploadCallBackListener(new SpeedTestCallbackListener() {
                @Override
                public void onStart(SpeedTestServer speedTestServer) {
                    uploadStartTime = System.currentTimeMillis();
                }

                @Override
                public void onProcess(int progress, double speed) {
                    // Unlike download, every upload progress report advances the counter.
                    mCurrentProgress++;
                    if (progress % 2 == 0) {
                        mUploadSpeedData.add(speed);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    mResultType = 0;
                    LogManager.d(TAG, "uploadFile");
                    isUploadFail = true;
                    showNetErrorTask();
                }

                @Override
                public void onComplete(SpeedResult.LoadSpeedResult loadSpeed) {
                    editableSpeedResult.setUploadSpeedResult(loadSpeed);
                    upLoadSpeed = loadSpeed.getAvgSpeed();
                    upLoadAllByte = loadSpeed.getAllByte();

                    uploadEndTime = System.currentTimeMillis();
                    isUploadFail = false;

                    // Completing upload is the only trigger for finishing the circle and sending
                    // the completion request.
                    fillProgress();
                }
            });
    }

    /**
     * Posts to the main executor because it is called from SDK callbacks and the timer. The label
     * shows the combined download and upload bytes formatted as MB.
     */
    private void setUseData() {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                useData.setText(String.format(Locale.ENGLISH, getString(R.string.task_data_flow),
                    BytesUtil.getTotal(downLoadAllByte + upLoadAllByte)
                        + "MB"));
            }
        });
    }

    /**
     * Confirmation dialog for the stop button. The redraw loop is paused while it shows. Continue
     * resumes the loop. Stop suspends the test, clears the handler and finishes, and sets
     * isUserDisrupt so error callbacks caused by the suspension close the page quietly.
     */
    private void showNetErrorDialog() {
        isUserDisrupt = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        new CommonConfirmDialog.Builder(TaskSpeedingActivity.this)
            .setTitle(getString(R.string.sure_to_stop_task))
            .setText(getString(R.string.stop_task_tip))
            .setBtn1Text(getString(R.string.btn_continue))
            .setBtn2Text(getString(R.string.btn_stop))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                    if (mHandler != null) {
                        mHandler.post(runnable);
                    }
                    disCommonDialog();
                }

                @Override
                public void onBtn2Click() {
                    SpeedTestUiInitializer.getInstance().suspendSpeedTest();
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    finish();
                    isUserDisrupt = true;
                }
            })
            .setOnDismissListener(dialog -> {
                if (mHandler != null) {
                    mHandler.post(runnable);
                }
            })
            .build()
            .show();
    }

    /**
     * Errors after a user-confirmed stop close the page; otherwise the user sees the error dialog,
     * whose only button closes the page.
     */
    private void showNetErrorTask() {
        if (!isUserDisrupt) {
            showTaskErrorDialog();
        } else {
            dismiss();
        }
    }

    private void showTaskErrorDialog() {
        // Cannot be cancelled by an outside touch, so the only way out is the confirm button,
        // which calls dismiss.
        new CommonConfirmDialog.Builder(TaskSpeedingActivity.this).setTitle(getString(R.string.net_error_title))
                .setText(getString(R.string.net_error_content))
                .setBtn1Text(getString(R.string.speedtest_confirm))
                .setOutsideCancelable(false)
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        dismiss();
                    }

                    @Override
                    public void onBtn2Click() {

                    }
                })
                .build()
            .show();
    }

    /**
     * stop click
     *
     * @param constant analytics event of the stop click
     */
    private void stopTaskEvent(HiAnalyticsEventConstant constant) {
        // taskId reports the bean's id. taskName joins the display name of the task's network type
        // with the localized "speeding" label.
        Map<String, String> taskAnalysParame = new HashMap<>(0);
        taskAnalysParame.put("taskId", String.valueOf(selectedTaskBean.getId()));
        taskAnalysParame.put("taskName",
            NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType())) + " " + getResources()
                .getString(R.string.speeding));
        taskAnalysParame.put("coin", selectedTaskBean.getBonusCredit());
        taskAnalysParame.put("forecastId", speedTestId);
        HiAnalyticsManager.getInstance().speedEvent(constant, taskAnalysParame);
    }

    private void taskResultUpload(int resultType) {
        // With no network it only shows a toast. No request is sent and the page stays open with a
        // full circle.
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        postForTaskClaim(resultType);
    }

    private void testSpeed() {
        // Resets the counter to the ping share on every call, including each buffering retry.
        mCurrentProgress = PING_PROGRESS;
        // On an active mobile network with a known type, if the last task ended under 5000 ms ago,
        // it retries in 3000 ms. Example: a task that ended 1 s ago is checked again at 4 s, still
        // too soon, then starts at about 7 s. Without a handler or message, it falls through and
        // starts at once.
        if (NetUtil.isMobileActive() && NetUtil.getNetworkType() != 0
            && System.currentTimeMillis() - InviteData.getTaskEndTime() < BUFFERING_TIME) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                if (msg != null) {
                    msg.what = MSG_DELAY_PING;
                    mHandler.sendMessageDelayed(msg, DELAY_BUFFERING_MILLIS);
                    return;
                }
            }
        }

        // With a server from the intent the test starts directly. Otherwise the best server is
        // requested, and the getBestServer callback starts the test.
        if (mSpeedTestServer != null) {
            isPingFail = false;
            SpeedTestUiInitializer.getInstance().getSpeedTestService()
                    .startSpeedTest(mSpeedTestServer, SpeedTestUiInitializer.getInstance()
                            .getSpeedTestConfig());
        } else {
            SpeedTestServerManager.getInstance().getBestServer();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_speeding;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        // The back key is swallowed, so the page is left only through the stop dialog, the title
        // bar or the error dialogs.
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(key);
    }

    @Override
    public void exception(IOException e, int code) {
        // Server-lookup I/O failures take the same error path as SDK errors.
        showNetErrorTask();
    }

    @Override
    public void diagnose(String msg) {

    }

    @Override
    public void getBestServer(SpeedTestServer server) {
        // Stores the chosen server and clears isPingFail before starting, so the ping listener
        // accepts the result.
        mSpeedTestServer = server;
        isPingFail = false;
        SpeedTestUiInitializer.getInstance().getSpeedTestService()
            .startSpeedTest(mSpeedTestServer, SpeedTestUiInitializer.getInstance()
                .getSpeedTestConfig());
    }

    @Override
    public void getServer(List<SpeedTestServer> servers) {

    }

    @Override
    protected void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (getIntent() != null && intent.hasExtra("selectedTaskBean")) {
            selectedTaskBean = intent.getParcelableExtra("selectedTaskBean");
        }
        if (getIntent() != null && intent.hasExtra("serverBean")) {
            mSpeedTestServer = (EditableSpeedTestServer) intent.getParcelableExtra("serverBean");
        }

        final String exSpeedTestId = EXTRA_SPEED_TEST_ID;
        if (intent.hasExtra(exSpeedTestId)) {
            speedTestId = intent.getStringExtra(exSpeedTestId);
        }
        final String exAddress = EXTRA_SPEED_ADDRESS;
        if (intent.hasExtra(exAddress)) {
            currentAddress = intent.getParcelableExtra(exAddress);
        }
    }

    @Override
    public void initView() {
        // Order matters: views and editableSpeedResult must exist before SDK callbacks write into
        // them, and the server callback is registered before testSpeed may request a best server.
        // Listeners are set before the test starts, and cell data is gathered in parallel last.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        useData = findViewById(R.id.test_use_data);
        diagnosisBtn = findViewById(R.id.task_btn_stop);
        diagnosisBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                stopTaskEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_STOP_BUTTON);
                showNetErrorDialog();
            }
        });
        mTasksView = findViewById(R.id.tasks_view);
        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(
            new PageTitleView.EventCallBack() {
                @Override
                public void leftBtnClick() {
                    // Closes without calling dismiss directly; onDestroy does the teardown.
                    finish();
                }

                @Override
                public void rightBtnClick() {
                    LogManager.i(TAG, "share");
                }
            });
        taskSpeedingDownload = findViewById(R.id.task_speeding_download);
        taskSpeedingUpload = findViewById(R.id.task_speeding_upload);
        taskSpeedingDownload.setTaskNameStr(String.format(Locale.ENGLISH,
            getString(R.string.speed_download), SpeedTestCacheUtil.getChooseUnit()));
        taskSpeedingUpload.setTaskNameStr(String.format(Locale.ENGLISH,
            getString(R.string.speed_unload), SpeedTestCacheUtil.getChooseUnit()));
        editableSpeedResult = new EditableSpeedResult();

        SpeedTestServerManager.getInstance().registerCallBack(this);

        mHandler.postDelayed(runnable, DELAY_MILLIS);
        setSpeedTestSdkListener();
        testSpeed();
        getDiagnosisData();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onNetConnected(int netType) {

    }

    @Override
    public void onNetDisconnected() {
        // Losing the network suspends the test. The error dialog appears unless the user had
        // already chosen Stop.
        SpeedTestUiInitializer.getInstance().suspendSpeedTest();
        if (!isUserDisrupt) {
            showTaskErrorDialog();
        }
        disCommonDialog();
    }
}
