/*
 * Runs one speed-test task inside a full-screen dialog and reports its outcome to the task service
 * and to analytics. Building the dialog registers network-change and server callbacks, attaches
 * ping, download and upload listeners to the SDK service, schedules the progress runnable and
 * starts the test. If no server was passed in, the test starts once getBestServer delivers one.
 * Listener objects record speeds, byte counts, times and fail flags into the shared fields, and
 * taskResultUpload later reads them to build a claim request. dismiss must undo every
 * registration, because the SDK service and managers are singletons that outlive this dialog.
 */
package com.huawei.genexcloud.speedtest.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.RecordBean;
import com.huawei.genexcloud.speedtest.http.OkHttpManager;
import com.huawei.genexcloud.speedtest.request.TaskResultUploadRequest;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.beans.TaskResultUploadBean;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.genexcloud.speedtest.task.utils.TaskNet;
import com.huawei.genexcloud.speedtest.ui.TaskFinishActivity;
import com.huawei.genexcloud.speedtest.view.CompletedView;
import com.huawei.genexcloud.speedtest.view.IDiagnoseView;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.network.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.network.speedtest.base.app.NetWorkHelper;
import com.huawei.hms.network.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.common.gps.LocationManager;
import com.huawei.hms.network.speedtest.common.gps.LocationUtils;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.utils.DataUtil;
import com.huawei.hms.network.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;
import com.huawei.hms.network.speedtest.common.utils.TimeUtil;
import com.huawei.hms.network.speedtest.dialog.CommonDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.net.NetNameUtil;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.hianalytics.util.HiAnalyticsUtils;
import com.huawei.hms.network.speedtest.model.EditableSpeedResult;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.hms.network.speedtest.servers.ServerCallback;
import com.huawei.hms.network.speedtest.servers.SpeedTestServerManager;
import com.huawei.hms.network.speedtest.util.BytesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskingDialog extends Dialog
    implements IDiagnoseView, ServerCallback, NetWorkHelper.OnNetWorkChangListener {
    private static final String TAG = "TaskingDialog";

    /**
     * Starting value of mCurrentProgress; testSpeed resets the progress back to it before each
     * run.
     */
    private static final int PING_PROGRESS = 4;

    private static final int PROGRESS_FULL = 400;

    /**
     * Delay before the progress runnable first runs after initView schedules it.
     */
    private static final int DELAY_MILLIS = 60;

    /**
     * Carrier-name markers, in Chinese and English, that make getCarrierName use visitCarrier
     * instead of carrier.
     */
    private static final String NO_SERVICE_STR = "无服务";

    private static final String NO_SERVICE_EN_STR = "no service";

    int mCurrentProgress = PING_PROGRESS;

    /**
     * Result type this dialog starts with; a claim made with result type 1 opens the finish screen
     * on success.
     */
    int mResultType = 1;

    long downloadStartTime;

    long downloadEndTime;

    long downLoadAllByte;

    double downLoadSpeed;

    /**
     * Speed samples that the finish screen receives as the download and upload series of the
     * result bean.
     */
    List<Double> mDownLoadSpeedData = new ArrayList<>();

    List<Double> mUploadSpeedData = new ArrayList<>();

    long uploadStartTime;

    long uploadEndTime;

    long upLoadAllByte;

    double upLoadSpeed;

    /**
     * Cleared by showDialog; while false, showNetErrorTask and onNetDisconnected show the
     * network-error dialog.
     */
    boolean isUserDisrupt;

    /**
     * Stays null unless a ping result is stored; taskResultUpload and hiAnalyEvent skip the ping
     * figures when it is null.
     */
    SpeedResult.PingResult pingResult;

    // ping是否失败
    boolean isPingFail = true;

    // 上传是否失败
    boolean isUploadFail = true;

    // 下载是否失败
    boolean isDownloadFail = true;

    /**
     * Created in the constructor and set to null by dismiss; doOnException, doOnFail and
     * doOnFailForTask post through it.
     */
    Handler mHandler;

    EditableSpeedResult editableSpeedResult;

    Context mContext;

    CompletedView mTasksView;

    private SpeedTestServer mSpeedTestServer;

    private TaskListData.ListItemBean selectedTaskBean;

    private Button diagnosisBtn;

    private ExecutorService executorService;

    private CommonDialog commonDialog;

    /**
     * Zero until taskResultUpload stamps a request; hiAnalyEvent reuses the same value so
     * analytics and the upload share one timestamp.
     */
    private long timeStamp = 0L;

    /**
     * ci, sinr, carrier, visitCarrier and apn are filled asynchronously by getDiagnosisData; each
     * keeps its empty default until its callback arrives.
     */
    private String ci = "";

    private String sinr = "";

    private String carrier = "";

    private String visitCarrier = "";

    private String apn = "";

    /**
     * Progress ticker that initView schedules; showDialog removes it while the stop confirmation
     * is open.
     */
    Runnable runnable = new ProgressTimeoutRunnable(this);

    public TaskingDialog(Context context, TaskListData.ListItemBean bean,
        SpeedTestServer speedTestServer) {
        super(context);
        mContext = context;
        // The callback returns false, so messages would fall through to the default handleMessage;
        // the handler is only used to post Runnables on the constructing thread's Looper.
        mHandler = new Handler(msg -> false);
        // Registered before anything else; dismiss is where it is removed.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
        mSpeedTestServer = speedTestServer;
        selectedTaskBean = bean;
        // requestFeature must be called before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.activity_tasking, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions together with the transparent background lets the
        // inflated layout cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void removeUploadListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setUploadCallBackListener(null);
    }

    private void removePingListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setPingCallbackListener(null);
    }

    private void removeDownloadListener() {
        SpeedTestUiInitializer.getInstance().getSpeedTestService().setDownloadCallbackListener(null);
    }

    void disCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    void doOnException(String errorMsg) {
        // Posting moves the handling of the error onto the handler's thread, even when the error
        // is raised from a network callback.
        mHandler.post(new ExceptionPostRunnable(this, errorMsg));
    }

    void doOnFail() {
        LogManager.i("taskResultUpload  ", "onFail");
        mHandler.post(new FailPostRunnable(this));
    }

    void doOnFailForTask(String errorMsg, String errorCode) {
        mHandler.post(new FailForTaskPostRunnable(this, errorCode, errorMsg));
    }

    /**
     * Handles a claim response: code T004 shows the task-limit dialog and logs an exposure event.
     * Any other code with a non-null bean and resultType 1 opens TaskFinishActivity and sends the
     * finish analytics event. Every path ends by dismissing this dialog and the stop confirmation.
     */
    void doSuccessForTaskClaim(TaskResultUploadBean taskResultUploadBean, String errorCode, int resultType) {
        if ("T004".equals(errorCode)) {
            LogManager.i(TAG, "taskResultUpload failed --code:T004");
            TaskErrorDialog dialog = new TaskErrorDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setmImage(R.drawable.icon_task_limit);
            dialog.setTitle(mContext.getString(R.string.task_limit));
            dialog.setTaskErrorListener(new TaskErrorListener(this));
            dialog.show();
            exposureTaskLimitOnEvent(1);
        } else {
            LogManager.i(TAG, "taskResultUpload success");
            if (taskResultUploadBean != null) {
                if (resultType == 1) {
                    // Sends EventBusEvent 7 through EventBus to any subscribers before the finish
                    // screen opens.
                    EventBus.getDefault().post(new EventBusEvent(7));
                    Intent intent = new Intent(mContext, TaskFinishActivity.class);
                    intent.putExtra("downLoadSpeed", downLoadSpeed);
                    intent.putExtra("upLoadSpeed", upLoadSpeed);
                    intent.putExtra("downLoadAllByte", downLoadAllByte);
                    intent.putExtra("upLoadAllByte", upLoadAllByte);
                    // The record id from the server is written into selectedTaskBean here;
                    // hiAnalyEvent later reports it as taskRecordId, so it must run after this
                    // line.
                    selectedTaskBean.setId(taskResultUploadBean.getId());
                    intent.putExtra("selectedTaskBean", selectedTaskBean);
                    intent.putExtra("taskedCountCurMonth",
                        taskResultUploadBean.getTaskedCountCurMonth());

                    SpeedTestResultBean speedTestResultBean = new SpeedTestResultBean();
                    speedTestResultBean.setAddress(LocationManager.getInstance().getLocation().getAddress());
                    speedTestResultBean.setNetWork(NetNameUtil.getWifiName());
                    speedTestResultBean.setListDown(mDownLoadSpeedData);
                    speedTestResultBean.setListUpload(mUploadSpeedData);
                    // Status is set just before the result is handed to the finish screen.
                    editableSpeedResult.setStatus(true);
                    speedTestResultBean.setSpeedResult(editableSpeedResult);
                    intent.putExtra("data", speedTestResultBean);
                    SafeIntent safeIntent = new SafeIntent(intent);
                    mContext.startActivity(safeIntent);
                    hiAnalyEvent();
                }
                dismiss();
            } else {
                LogManager.i(TAG, "taskResultUpload failed,taskResultUploadBean is null");
                dismiss();
            }
        }
        dismiss();
        disCommonDialog();
    }

    void exposureTaskLessOnEvent(int type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Both exposure events use the same page id and send empty activity, step and from values;
        // only the page name differs.
        params.put("pageid", "0217");
        params.put("pagename", "task_page_received_pop");
        params.put("activity", "");
        params.put("step", "");
        params.put("from", "");
        HiAnalyticsUtils.speedPageEvent("task_page_received_pop", params, type);
    }

    void exposureTaskLimitOnEvent(int type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0217");
        params.put("pagename", "task_page_reach_upper_limit_pop");
        params.put("activity", "");
        params.put("step", "");
        params.put("from", "");
        HiAnalyticsUtils.speedPageEvent("task_page_reach_upper_limit_pop", params, type);
    }

    /**
     * Returns carrier unless it is empty or holds a no-service marker. For example, "no service"
     * falls back to visitCarrier, and so does an empty string.
     */
    private String getCarrierName() {
        if (!TextUtils.isEmpty(carrier) && !carrier.contains(NO_SERVICE_STR) && !carrier.contains(NO_SERVICE_EN_STR)) {
            return carrier;
        } else {
            return visitCarrier;
        }
    }

    private void getDiagnosisData() {
        // A new single-thread executor is made on each call; dismiss shuts it down with
        // shutdownNow.
        executorService = ExecutorsUtils.newSingleThreadExecutor(TAG);
        // The APN is fetched off the calling thread and written into the field once the call
        // returns.
        executorService.execute(() -> apn = NetworkDiagnosisAPI.collectingIndependentIndicator("APN"));

        // Device indicators arrive through a callback keyed by number: key 6 carries the two
        // carrier names and key 7 carries CI and SINR, each as JSON text. Other keys are ignored.
        // A malformed payload only logs a warning and leaves the fields unchanged.
        NetworkDiagnosisAPI.collectDeviceIndicator((key, msg) -> {
            if (key == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("DefaultDataCarrierName")) {
                        carrier = jsonObject.getString("DefaultDataCarrierName");
                    }
                    if (jsonObject.has("VisitCarrierName")) {
                        visitCarrier = jsonObject.getString("VisitCarrierName");
                    }
                } catch (JSONException e) {
                    LogManager.w(TAG, "NetworkDiagnosisAPI EXCEPTION");
                }
            } else if (key == 7) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("CI")) {
                        ci = jsonObject.getString("CI");
                    }
                    if (jsonObject.has("SINR")) {
                        sinr = jsonObject.getString("SINR");
                    }
                    // An empty SINR, or one equal to the text of Integer.MAX_VALUE, is reported as
                    // "--". For example, "2147483647" becomes "--".
                    if (TextUtils.isEmpty(sinr) || TextUtils.equals(sinr, String.valueOf(Integer.MAX_VALUE))) {
                        sinr = "--";
                    }
                } catch (JSONException e) {
                    LogManager.w(TAG, "NetworkDiagnosisAPI EXCEPTION");
                }
            }
        }, "DefaultDataCarrierName", "VisitCarrierName", "CI", "CountryName", "SINR");
    }

    /**
     * Despite its name, the argument is in whatever unit the user has chosen, and the result is in
     * Kbps. For example, 12.5 with Mbps gives 12500, 2 with MB/s gives 16000 and 500 with KB/s
     * gives 4000. Any other unit string returns 0.0.
     */
    private double getSpeedKbs(double spdMbs) {
        double spdKbs = 0.0;
        String unit = CacheData.getInstance().getChooseUnit();
        if (TextUtils.equals(unit, "Mbps")) {
            // Mbps -> Kbps 要乘以1000
            spdKbs = DataUtil.multiply(spdMbs, 1000.0);
        } else if (TextUtils.equals(unit, "MB/s")) {
            // MB/s -> Kbs 要乘以8000
            spdKbs = DataUtil.multiply(spdMbs, 8000.0);
        } else if (TextUtils.equals(unit, "KB/s")) {
            // KB/s -> Kbps 要乘以8
            spdKbs = DataUtil.multiply(spdMbs, 8.0);
        }
        return spdKbs;
    }

    private void hiAnalyEvent() {
        // Both objects are dereferenced below, in putServerInfos and for the task ids, so the
        // event is dropped when either is missing.
        if (mSpeedTestServer == null || selectedTaskBean == null) {
            return;
        }
        Map<String, String> paramMap = HiAnalyticsUtils.getEmptyParams();
        paramMap.put("sdkType", "android");
        paramMap.put("sdkName", "SpeedTest SDK");
        paramMap.put("sdkVersion", "3.1.0.300");
        paramMap.put("milesBetween", mSpeedTestServer.getDistance() + "");
        paramMap.put("locationType", "1");
        paramMap.put("geoId", LocationUtils.getGeoId() + "");
        paramMap.put("cellId", ci);
        paramMap.put("carrierName", getCarrierName());
        paramMap.put("visitCarrierName", visitCarrier);
        paramMap.put("networkType", NetUtil.getNetworkType() + "");
        paramMap.put("APN", apn);
        putSignalInfos(paramMap);
        // Kindex and serialNo are generated anew for each event, so two events from the same test
        // never share them.
        paramMap.put("Kindex", UUID.randomUUID().toString());
        paramMap.put("serialNo", StringUtil.createSerialNo());
        if (timeStamp == 0L) {
            timeStamp = TimeUtil.getCurrentUTCSeconds();
        }
        paramMap.put("timestamp", String.valueOf(timeStamp));
        putServerInfos(paramMap);
        putDownAndUploadInfos(paramMap);
        // Writes "1" when isPingFail is true and "0" otherwise; the three ping figures are filled
        // only when the flag is false and a result exists.
        paramMap.put("IsPingSuccess", isPingFail ? "1" : "0");
        if (!isPingFail && pingResult != null) {
            paramMap.put("PingDelay", pingResult.getPingLatency() + "");
            paramMap.put("timingjitterTime", pingResult.getJitterLatency() + "");
            paramMap.put("packetlossRate", pingResult.getPckLossPercent() + "");
        } else {
            paramMap.put("PingDelay", "");
            paramMap.put("timingjitterTime", "");
            paramMap.put("packetlossRate", "");
        }
        // The task ids come from selectedTaskBean, whose record id was updated by
        // doSuccessForTaskClaim before this runs.
        paramMap.put("taskType", "0");
        paramMap.put("taskId", selectedTaskBean.getTaskId() + "");
        paramMap.put("taskRecordId", selectedTaskBean.getId() + "");
        HiAnalyticsUtils.speedEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_SPEED_TASK_FINISH_BUTTON, paramMap);
    }

    /**
     * The order matters: the server callback must be registered before testSpeed, because with no
     * server testSpeed asks for the best one and startup continues in getBestServer. The SDK
     * listeners are set before the test starts so that no early callback is missed.
     */
    private void initView() {
        diagnosisBtn = findViewById(R.id.task_btn_stop);
        diagnosisBtn.setOnClickListener(new StopButtonClickListener(this));
        mTasksView = findViewById(R.id.tasks_view);

        editableSpeedResult = new EditableSpeedResult();
        SpeedTestServerManager.getInstance().registerCallBack(this);
        mHandler.postDelayed(runnable, DELAY_MILLIS);
        setSpeedTestSdkListener();
        testSpeed();
        getDiagnosisData();
    }

    private void postForTaskClaim(int resultType, TaskResultUploadRequest taskResultUploadRequest) {
        // TaskClaimCallback keeps resultType so that the response handler knows whether to open
        // the finish screen.
        OkHttpManager.getInstance()
            .postForTaskClaim(taskResultUploadRequest, new TaskClaimCallback(this, resultType),
                TaskResultUploadBean.class);
    }

    /**
     * The delays are end minus start in the units the listeners stored. For example, a start of
     * 1000 and an end of 11000 give 10000, and a phase that never ran gives 0. Speeds are
     * converted with getSpeedKbs, and a state of "1" marks a phase whose fail flag is still set.
     */
    private void putDownAndUploadInfos(Map<String, String> paramMap) {
        paramMap.put("DownloadBeginTime", String.valueOf(downloadStartTime));
        paramMap.put("DownloadEndTime", String.valueOf(downloadEndTime));
        paramMap.put("DownloadDelay", String.valueOf(downloadEndTime - downloadStartTime));
        paramMap.put("DownloadBytes", downLoadAllByte + "");
        paramMap.put("downloadSpeed", getSpeedKbs(downLoadSpeed) + "");
        paramMap.put("UploadBeginTime", String.valueOf(uploadStartTime));
        paramMap.put("UploadEndTime", String.valueOf(uploadEndTime));
        paramMap.put("UploadDelay", String.valueOf(uploadEndTime - uploadStartTime));
        paramMap.put("UploadBytes", upLoadAllByte + "");
        paramMap.put("uploadSpeed", getSpeedKbs(upLoadSpeed) + "");
        paramMap.put("DownloadState", isDownloadFail ? "1" : "0");
        paramMap.put("UploadState", isUploadFail ? "1" : "0");
    }

    /**
     * Relies on hiAnalyEvent having already checked that mSpeedTestServer is not null.
     */
    private void putServerInfos(Map<String, String> paramMap) {
        paramMap.put("speedServer", mSpeedTestServer.getName() + "");
        paramMap.put("serverSponsor", mSpeedTestServer.getOperator());
        paramMap.put("serverId", mSpeedTestServer.getId());
        paramMap.put("testType", "1");
    }

    private void putSignalInfos(Map<String, String> paramMap) {
        // The cell info is read again for each of RSRP, RSRQ and RSSI, while SINR comes from the
        // value cached by getDiagnosisData.
        paramMap.put("RSRP", NetUtil.getCellBaseInfo().getRsrp() + "");
        paramMap.put("SINR", sinr + "");
        paramMap.put("RSRQ", NetUtil.getCellBaseInfo().getRsrq() + "");
        paramMap.put("RSSI", NetUtil.getCellBaseInfo().getRssi() + "");
    }

    private void setDownloadListener() {
        SpeedTestUiInitializer.getInstance()
            .getSpeedTestService()
            .setDownloadCallbackListener(new DownloadCallbackListener(this));
    }

    private void setPingListener() {
        SpeedTestUiInitializer.getInstance()
            .getSpeedTestService()
            .setPingCallbackListener(new TaskPingCallbackListener(this));
    }

    private void setSpeedTestSdkListener() {
        setPingListener();
        setDownloadListener();
        setUploadListener();
    }

    private void setUploadListener() {
        SpeedTestUiInitializer.getInstance()
            .getSpeedTestService()
            .setUploadCallBackListener(new UploadCallbackListener(this));
    }

    /**
     * Opens the stop confirmation. Removing the runnable freezes the progress ticker while the
     * confirmation is open, and the stop and continue listeners decide what happens next.
     */
    void showDialog() {
        isUserDisrupt = false;
        mHandler.removeCallbacks(runnable);
        commonDialog = new CommonDialog(getContext());
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setTitle(getContext().getString(R.string.sure_to_stop_task));
        commonDialog.setTitleColor(mContext.getColor(R.color.color_task_dialog));
        commonDialog.setContent(getContext().getString(R.string.stop_task_tip));
        commonDialog.setPositiveButton(mContext.getString(R.string.btn_stop), new StopConfirmListener(this));
        commonDialog.setNegativeButton(mContext.getString(R.string.btn_continue), new ContinueClickListener(this));
        commonDialog.show();
    }

    /**
     * Does nothing unless isUserDisrupt is false. Otherwise it shows the network-error dialog,
     * then dismisses this one, which tears down the listeners and the handler.
     */
    void showNetErrorTask() {
        if (!isUserDisrupt) {
            showTaskErrorDialog();
            dismiss();
        }
    }

    private void showTaskErrorDialog() {
        TaskErrorDialog dialog = new TaskErrorDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setmImage(R.drawable.net_error);
        dialog.setTitle(mContext.getString(R.string.net_error_title));
        dialog.setContent(mContext.getString(R.string.net_error_content));
        dialog.show();
    }

    /**
     * The task name joins the network type name resolved through NetEnum with the localized
     * speeding label, and forecastId is a new random UUID for each event.
     */
    void stopTaskEvent(HiAnalyticsEventConstant event) {
        Map paramMap = HiAnalyticsUtils.getEmptyParams();
        paramMap.put("taskId", String.valueOf(selectedTaskBean.getTaskId()));
        paramMap.put("taskName",
            NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType())) + " "
                + mContext.getResources().getString(R.string.speeding));
        paramMap.put("coin", selectedTaskBean.getBonusCredit());
        paramMap.put("forecastId", UUID.randomUUID().toString());
        HiAnalyticsUtils.speedEvent(event, paramMap);
    }

    /**
     * Builds and posts the task claim. With no network it only shows a toast and returns, so no
     * response handler runs and the dialog stays open.
     */
    void taskResultUpload(int resultType) {
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getContext().getString(R.string.network_not_connected_hint));
            return;
        }
        TaskResultUploadRequest taskResultUploadRequest = new TaskResultUploadRequest();
        // Saved in the field so that hiAnalyEvent can reuse this exact timestamp.
        timeStamp = TimeUtil.getCurrentUTCSeconds();
        taskResultUploadRequest.setTimestamp(timeStamp);
        taskResultUploadRequest.setTaskId(selectedTaskBean.getTaskId());
        taskResultUploadRequest.setProjectId(selectedTaskBean.getProjectId());
        taskResultUploadRequest.setUserId(AccountMessageProvider.getInstance().getAccountData("uid"));
        taskResultUploadRequest.setResultType(resultType);
        taskResultUploadRequest.setAppId(getContext().getPackageName());
        RecordBean recordBean = new RecordBean();
        recordBean.setNetworkType(TaskNet.getNetworkTypeForTask());
        recordBean.setCarrier(mSpeedTestServer.getOperator());
        recordBean.setLocation(LocationManager.getInstance().getLocation().getAddress());
        if (pingResult != null) {
            // The casts to int drop the fraction; a latency of 23.7 is sent as 23.
            recordBean.setLatency((int) pingResult.getPingLatency());
            recordBean.setLossRate(pingResult.getPckLossPercent());
            recordBean.setJitter((int) pingResult.getJitterLatency());
        }
        recordBean.setUploadRate(upLoadSpeed);
        recordBean.setDownloadRate(downLoadSpeed);
        // If any call in this block throws, the record is never attached, yet the request below is
        // still posted without it.
        try {
            recordBean.setDownloadTraffic(BytesUtil.getTotal(downLoadAllByte));
            recordBean.setUploadTraffic(BytesUtil.getTotal(upLoadAllByte));
            recordBean.setServerName(mSpeedTestServer.getName());
            taskResultUploadRequest.setRecord(recordBean);
        } catch (Exception e) {
            LogManager.w(TAG, "taskResultUpload exception:" + e.getMessage());
        }
        postForTaskClaim(resultType, taskResultUploadRequest);
    }

    private void testSpeed() {
        // The progress restarts from PING_PROGRESS on every test run.
        mCurrentProgress = PING_PROGRESS;
        if (mSpeedTestServer != null) {
            // The ping flag is cleared just before the SDK starts; getBestServer does the same on
            // the path without a server.
            isPingFail = false;
            SpeedTestUiInitializer.getInstance().getSpeedTestService().startSpeedTest(mSpeedTestServer);
        } else {
            SpeedTestServerManager.getInstance().getBestServer();
        }
    }

    @Override
    public void dismiss() {
        // Besides closing the window, this undoes every registration made by the constructor and
        // initView. The SDK service and the managers are shared singletons, so leftover listeners
        // would keep calling into this dialog.
        super.dismiss();
        removePingListener();
        removeDownloadListener();
        removeUploadListener();
        SpeedTestUiInitializer.getInstance().getSpeedTestService().suspendSpeedTest();
        SpeedTestServerManager.getInstance().unRegisterCallBack(this);
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        if (mHandler != null) {
            // Pending posts, including the progress runnable, are dropped, and the handler is then
            // set to null. A second dismiss skips this block through the null check.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of the back key are consumed, so the base class never
        // sees either one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键,只能通过点击按钮停止测速
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void diagnose(String content) {
    }

    @Override
    public void exception(IOException e, int code) {
        showNetErrorTask();
    }

    @Override
    public void getServer(List<SpeedTestServer> speedTestServerList) {
    }

    @Override
    public void getBestServer(SpeedTestServer speedTestServer) {
        mSpeedTestServer = speedTestServer;
        isPingFail = false;
        SpeedTestUiInitializer.getInstance().getSpeedTestService().startSpeedTest(mSpeedTestServer);
    }

    @Override
    public void onNetConnected(int connectCode) {
    }

    @Override
    public void onNetDisconnected() {
        dismiss();
        SpeedTestUiInitializer.getInstance().getSpeedTestService().suspendSpeedTest();
        if (!isUserDisrupt) {
            showTaskErrorDialog();
        }
        disCommonDialog();
    }
}
