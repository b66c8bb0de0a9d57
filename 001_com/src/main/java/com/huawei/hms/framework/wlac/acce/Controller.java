package com.huawei.hms.framework.wlac.acce;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.wlac.util.BackgroundCallbacks;
import com.huawei.hms.framework.wlac.util.HttpClientManager;
import com.huawei.hms.framework.wlac.util.NetworkConnectChangeReceive;
import com.huawei.hms.framework.wlac.util.ThreadManager;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.util.hianalytics.ReportUtil;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;
import com.huawei.hms.framework.wlac.wrap.UserInfo;
import com.huawei.hms.network.NetworkKit;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Control cellular network acceleration and wifi acceleration module<br>
 * Invoke {@link CellularModel} with cellular acceleration
 * <p>Invoke {@link WifiModel} with wifi acceleration
 */
public class Controller {
    private static final String TAG = "Controller";

    /**
     * Common information of this module
     */
    private CommonInfo commonInfo = new CommonInfo();

    /**
     * Whether a WLAC process has been suspended from accelerating all requests<br>
     * If call processSuppress, this member will be true
     */
    private boolean isProcessSuppress = false;

    /**
     * Whether the current area is not supported<br>
     * Set to true when init happens in suppress time
     */
    private boolean isAreaNotSupport = false;

    /**
     * Whether initialize successful, false if init happened in suppress time
     */
    private boolean isInitSuccess = false;

    /**
     * Whether init NetworkKit and set wlac id<br>
     * Init NetworkKit only once
     */
    private boolean isInitNetworkKit = false;

    private PLSharedPreferences sharedPreferences;

    private CellularModel cellularModel = new CellularModel(this);

    /**
     * Model for return info about wifi acceleration
     */
    private WifiModel wifiModel = new WifiModel(this);

    private BackgroundCallbacks backgroundCallbacks;

    private NetworkConnectChangeReceive networkConnectChangeReceive;

    private static class LazyHolder {
        static final Controller INSTANCE = new Controller();
    }

    public static Controller getInstance() {
        return Controller.LazyHolder.INSTANCE;
    }

    /**
     * Whether app in suppress time<br>
     * The suppress time is read from failure_begin_time and failure_end_time in shared preferences
     *
     * @return if in suppress time, return true
     */
    private boolean isInSuppressTime() {
        long beginTime = sharedPreferences.getLong("failure_begin_time", -1L);
        long endTime = sharedPreferences.getLong("failure_end_time", -1L);
        long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive and default to -1, so with no stored window this is always
        // false. For example, with begin 1000 and end 5000, only times 1001 to 4999 count as
        // suppressed.
        return beginTime < currentTime && currentTime < endTime;
    }

    /**
     * Report API call with {@link ReportUtil#report(AccelerationObject, String)}
     *
     * @param object Acceleration Object
     */
    private void reportApiCall(final AccelerationObject object) {
        if (null == object) {
            return;
        }
        ReportUtil.report(object, object.getType());
    }

    /**
     * Configure network acceleration management id
     */
    private void setWlacId() {
        try {
            NetworkKit.init(ContextHolder.getAppContext(), null);
            JSONObject json = new JSONObject();
            // The id is the trace_id header produced by generateHeaderInfo in init.
            json.put("wlacid", commonInfo.getHeaders().get("trace_id"));
            NetworkKit.getInstance().setOptions(json.toString());
        } catch (Throwable ignore) {
            Logger.i(TAG, "set wlac id error");
        }
    }

    /**
     * Update Huks to Requested object<br>
     * Fill device certificate and key attestation from {@link CommonInfo} if either is missing
     *
     * @param object Acceleration Object
     */
    private void updateHuks(AccelerationObject object) {
        // object must be non-null here; callers run updateHuks before the null check in
        // reportApiCall.
        AppInfo appInfo = object.getAppInfo();
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        // If either value is empty, both are overwritten from CommonInfo, so a single value the
        // caller supplied is replaced too.
        if (TextUtils.isEmpty(appInfo.getDeviceCertificate()) || TextUtils.isEmpty(appInfo.getKeyAtestation())) {
            Controller controller = Controller.getInstance();
            CommonInfo commonInfo = controller.getCommonInfo();
            appInfo.setKeyAtestation(commonInfo.getKetAttestation());
            appInfo.setDeviceCertificate(commonInfo.getDeviceCertificate());
        }
        object.setAppInfo(appInfo);
    }

    public BackgroundCallbacks getBackgroundCallbacks() {
        return backgroundCallbacks;
    }

    public CellularModel getCellularModel() {
        return this.cellularModel;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public PLSharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    /**
     * Acquire acceleration status<br>
     * Return 2 if area is not supported, {@link CellularModel#getStatus()} when networkType is 0,
     * {@link WifiModel#getStatus()} when networkType is 1, otherwise -2
     *
     * @param networkHint  network identifier
     * @param networkType  network type
     * @return acceleration status
     */
    public int getWlacState(final String networkHint, final int networkType) {
        // Area-not-supported takes precedence and returns 2 whatever networkType is.
        if (isAreaNotSupport()) {
            return 2;
        }
        if (networkType == 0) {
            return cellularModel.getStatus();
        } else if (networkType == 1) {
            return wifiModel.getStatus();
        } else {
            // Any networkType other than 0 or 1 yields -2.
            return -2;
        }
    }

    /**
     * WLAC initialize.<br>
     * Set context to {@link ContextHolder}
     * Determine whether the current suppression time is included. If yes, you cannot accelerate the cellular network.
     * Set userInfo and basicInfo to {@link CommonInfo}, and cache user information
     *
     * @param context   context
     * @param userInfo  user info
     * @param basicInfo basic info
     */
    public void init(final Context context, final UserInfo userInfo, final BasicInfo basicInfo) {
        // Every entry point posts its work to ThreadManager. Results reach callers through
        // WLACUtil callbacks, not return values.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "init");
                ContextHolder.setAppContext(context);
                // Shared preferences exist only after this task runs. Before that,
                // getSharedPreferences returns null, and the suppress check and WifiModel config
                // reads depend on it.
                sharedPreferences = new PLSharedPreferences(ContextHolder.getAppContext(), "restclient-wlac");
                // In the suppress window init returns before isInitSuccess is set. query,
                // queryIfSupport, stop and every wifi call then fail or return early for as long
                // as this instance lives.
                if (isInSuppressTime()) {
                    setAreaNotSupport(true);
                    // On a first init the receivers below are still null here, so processSuppress
                    // only sets the flag and unregisters nothing.
                    processSuppress();
                    return;
                }
                isInitSuccess = true;
                commonInfo.generateHeaderInfo(userInfo);
                commonInfo.setBasicInfo(basicInfo);

                // The receivers are created only on a successful init, which is why
                // processSuppress null-checks them.
                backgroundCallbacks = new BackgroundCallbacks(Controller.this);
                networkConnectChangeReceive = new NetworkConnectChangeReceive(Controller.this);
                ReportUtil.report(null, "11");
            }
        });
    }

    public boolean isAreaNotSupport() {
        return isAreaNotSupport;
    }

    /**
     * Process of suppression
     */
    public void processSuppress() {
        // No method of this class clears this flag, so every later start fails with "process
        // suppress".
        isProcessSuppress = true;
        if (networkConnectChangeReceive != null) {
            networkConnectChangeReceive.unRegister();
        }

        if (backgroundCallbacks != null) {
            backgroundCallbacks.unRegister();
        }
    }

    /**
     * Query acceleration status<br>
     * If not initialized, return failure with {@link WLACUtil#callFailure(AccelerationObject, Throwable)},
     * otherwise invoke {@link CellularModel#query(AccelerationObject)}
     *
     * @param object Acceleration Object
     */
    public void query(final AccelerationObject object) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "query cellular acceleration");
                if (!isInitSuccess) {
                    WLACUtil.callFailure(object, new IOException("area not support cellular accelerate"));
                    return;
                }
                updateHuks(object);
                // Headers generated in init are refreshed on every call before the request is
                // made.
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                reportApiCall(object);
                cellularModel.query(object);
            }
        });
    }

    /**
     * Whether to support query acceleration<br>
     * Call {@link HttpClientManager#queryAppInfo} to query the app info<br>
     * Query app info with REST interface if_support_query_path<br>
     * If response code is 200, call {@link WLACUtil#callSuccess(AccelerationObject, ResponseInfo)}
     * if not, call {@link WLACUtil#callFailure(AccelerationObject, Throwable)}
     *
     * @param object Acceleration Object
     */
    public void queryIfSupport(final AccelerationObject object) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "query cellular acceleration support");
                if (!isInitSuccess) {
                    WLACUtil.callFailure(object, new IOException("area not support cellular accelerate"));
                    return;
                }
                updateHuks(object);
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                reportApiCall(object);
                HttpClientManager httpClientManager = HttpClientManager.getInstance();
                ResponseInfo responseInfo = httpClientManager.queryAppInfo(object, commonInfo.getHeaders(), "if_support_query_path");
                // Only 200 is success. Any other code, including other 2xx codes, is reported as a
                // failure carrying the code as its message.
                if (responseInfo.getResponseCode() == 200) {
                    WLACUtil.callSuccess(object, responseInfo);
                } else {
                    WLACUtil.callFailure(object, new IOException(String.valueOf(responseInfo.getResponseCode())));
                }
            }
        });
    }

    /**
     * Restart wifi acceleration
     */
    public void reStartWifi() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccess) {
                    Logger.d(TAG, "start wifi accelerate, but not init");
                    return;
                }
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                // WifiModel.reStart does nothing unless WifiModel.start was called earlier.
                wifiModel.reStart();
            }
        });
    }

    /**
     * Release resource.<br>
     * Invoke {@link CellularModel#cleanAliveInfo()} and {@link BackgroundCallbacks#cleanData()},
     * and cancel the {@link AccelerationTimer}
     */
    public void release() {
        // release leaves isInitSuccess, isProcessSuppress and the registered receivers as they
        // are, so later calls behave as before release.
        cellularModel.cleanAliveInfo();
        if (null != backgroundCallbacks) {
            backgroundCallbacks.cleanData();
        }
        AccelerationTimer.getInstance().cancelTimer();
    }

    public void setAreaNotSupport(boolean areaNotSupport) {
        this.isAreaNotSupport = areaNotSupport;
    }

    /**
     * Start cellular acceleration
     * <p>If process is suppressed, return failure with {@link WLACUtil#callFailure(AccelerationObject, Throwable)}
     * <p> If NetworkKit is not initialized, call {@link #setWlacId()} to set wlac id
     * <p> Update Huks to Requested object with {@link #updateHuks(AccelerationObject)}
     * <p> And invoke {@link #reportApiCall(AccelerationObject)} to report the call
     *
     * @param object Acceleration Object
     */
    public void start(final AccelerationObject object) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "start cellular accelerate");
                // start is gated on isProcessSuppress, not on isInitSuccess. It is refused only
                // after processSuppress has run.
                if (isProcessSuppress) {
                    WLACUtil.callFailure(object, new IOException("process suppress"));
                    return;
                }
                if (!isInitNetworkKit) {
                    setWlacId();
                    // The flag is set even when setWlacId threw, so NetworkKit init and the id are
                    // attempted at most once per instance.
                    isInitNetworkKit = true;
                }
                updateHuks(object);
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                reportApiCall(object);
                cellularModel.start(object);
            }
        });
    }

    /**
     * Start wifi acceleration
     */
    public void startWifi() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "start wifi accelerate");
                if (!isInitSuccess) {
                    Logger.d(TAG, "start wifi accelerate, but not init");
                    return;
                }
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                // startWifi takes no caller object, so a fresh AccelerationObject of type "23" is
                // built just for reporting.
                reportApiCall(new AccelerationObject(null, null, null, "23"));
                wifiModel.start();
            }
        });
    }

    /**
     * Stop cellular network acceleration<br>
     * If not initialized, return failure, otherwise invoke {@link CellularModel#stop(AccelerationObject)}
     *
     * @param object Acceleration Object
     */
    public void stop(final AccelerationObject object) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "stop cellular accelerate");
                if (!isInitSuccess) {
                    WLACUtil.callFailure(object, new IOException("area not support cellular accelerate"));
                    return;
                }
                updateHuks(object);
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                reportApiCall(object);
                cellularModel.stop(object);
            }
        });
    }

    /**
     * Stop Wifi Acceleration.<br>
     * Invoke {@link WifiModel#stop()} to stop wifi acceleration
     */
    public void stopWifi() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "stop wifi accelerate");
                if (!isInitSuccess) {
                    return;
                }
                commonInfo.updateHeaderInfo(ContextHolder.getAppContext());
                wifiModel.stop();
            }
        });
    }
}
