/*
 * Hosts a Wi-Fi safety check that switches between a progress fragment and a result fragment
 * inside one container. initData adds both fragments, shows the progress one and links them
 * through callbacks: a finished check hands its results to the result fragment and shows it, and a
 * restart from the result page reruns the check under a new detectId. The isProcessing flag is
 * shared by the lifecycle methods, the GPS listener and the network receiver. Any of them can end
 * a running check, send an analytics event and close the page.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Wifi 安全检测页面
 */
public class WifiSafetyActivity extends APPBaseActivity implements GpsHelper.OnGpsChangListener {

    private static final String TAG = "WifiSafetyActivity";

    /**
     * Intent extra key. initView reads it to set the first detectId that analytics events report.
     */
    public static final String EXTRA_DETECT_ID = "wifiDetectId";

    WifiDetectProcessFragment processFragment;

    WifiDetectResultFragment resultFragment;

    PageTitleView pageTitleView;

    LinearLayout container;

    /**
     * Network name taken when the page opens. The receiver compares each connectivity change
     * against it.
     */
    private String netName = "";

    /**
     * True while the progress fragment is the active view. Lifecycle hooks, analytics and
     * interrupt handling all branch on it.
     */
    private boolean isProcessing;

    private NetworkChangeReceiver networkReceiver;

    /**
     * Correlates the finish and interrupt events of one run. Each restart replaces it with a fresh
     * UUID.
     */
    private String detectId;

    @Override
    protected void initData() {
        // Store the starting network so the receiver can tell a real network switch from other
        // connectivity broadcasts.
        netName = TelephonyUtil.getNetworkName(this);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, intentFilter);

        processFragment = new WifiDetectProcessFragment();
        resultFragment = new WifiDetectResultFragment();

        // Runs when the check completes. The isDestroyed guard stops fragment transactions on a
        // destroyed activity when a late callback arrives.
        processFragment.setCallBack((detectResults, detectInfo) -> {
            if (isDestroyed()) {
                return;
            }
            if (resultFragment != null) {
                resultFragment.setResult(detectResults, detectInfo);
                switchStatus(false);
            }
        });

        // The restart button only reruns the check when the default network is Wi-Fi and the GPS
        // confirmation passes. On any other network it shows the Wi-Fi dialog instead.
        resultFragment.setCallBack(() -> {
            if (isDestroyed()) {
                return;
            }
            if (MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType()
                    == MobileNetworkType.NETWORK_TYPE_WIFI) {
                // 设置开始点击事件
                if (!WifiDetectDialogUtil.confirmGps(this)) {
                    LogManager.i(TAG, "Judge gps : false");
                    return;
                }
                if (processFragment != null) {
                    processFragment.resetAndStart();
                    // A rerun counts as a new test, so it gets a new id before switchStatus
                    // reports the page change.
                    detectId = UUID.randomUUID().toString();
                    switchStatus(true);
                }
            } else {
                WifiDetectDialogUtil.confirmWifiDialog(this);
            }

        });

        // Both fragments are added once and then only shown or hidden. A fragment keeps its
        // instance and its state across switches.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, processFragment);
        fragmentTransaction.add(R.id.container, resultFragment);
        fragmentTransaction.commit();

        // A separate transaction starts the page in the processing state, with the progress
        // fragment visible and the result fragment hidden.
        isProcessing = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left_in_anim, R.anim.slide_right_out_anim);
        transaction.show(processFragment);
        transaction.hide(resultFragment);
        transaction.commit();
    }

    @Override
    public void initView() {
        // SafeIntent wraps the launch intent before the extra is read.
        detectId = new SafeIntent(getIntent()).getStringExtra(EXTRA_DETECT_ID);
        GpsHelper.getInstance().addOnGpsChangListener(this);
        pageTitleView = (PageTitleView) findViewById(R.id.pageTitleView);
        pageTitleView.setTitleCallBack(new PageTitleView.EventCallBack() {
            @Override
            public void leftBtnClick() {
                super.leftBtnClick();
                WifiSafetyActivity.this.finish();
            }
        });
        container = (LinearLayout) findViewById(R.id.container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop GPS and network callbacks first, because they would otherwise act on a destroyed
        // activity.
        GpsHelper.getInstance().removeOnGpsChangListener(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // If the page closes while a check is still running, it reports an interruption with
        // failResult "2".
        if (isProcessing) {
            hiAnalyticsIntterruptEvent("2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming only touch the progress fragment while a check is running. A
        // finished result page is left as it is.
        if (processFragment != null && isProcessing) {
            // 切到后台中断检测
            processFragment.pauseDetect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (processFragment != null && isProcessing) {
            // 切回继续检测
            processFragment.continueProgress();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page exposure is reported for whichever fragment is active. For that page, onStart sends
        // 1 and onStop sends 2.
        if (isProcessing) {
            exposureProcessEvent(true);
        } else {
            exposureResultEvent(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isProcessing) {
            exposureProcessEvent(false);
        } else {
            exposureResultEvent(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_safety;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGpsConnected() {
    }

    @Override
    public void onGpsDisconnected() {
        LogManager.i(TAG, "onGpsDisconnected");
        // A GPS loss after the check has finished is ignored.
        if (!isProcessing) {
            return;
        }
        // Clear the flag first, so that onDestroy, reached through finish, does not send a second
        // interrupt event with code "2".
        isProcessing = false;
        LogManager.i(TAG, "onGpsDisconnected interrupted");
        ToastUtil.showToastShort(getString(R.string.wifi_detect_gps_disabled));
        hiAnalyticsIntterruptEvent("1");
        finish();
    }

    private void switchStatus(boolean processing) {
        // Once state is saved, committing a transaction would throw IllegalStateException, so the
        // switch is skipped. isProcessing and the analytics then stay unchanged.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        isProcessing = processing;
        if (processing) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left_in_anim, R.anim.slide_right_out_anim);
            transaction.show(processFragment);
            transaction.hide(resultFragment);
            transaction.commit();
        } else {
            // The finish event is sent before the transaction, while processFragment still holds
            // the results of this run.
            hiAnalyticsFinishEvent();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_right_in_anim, R.anim.slide_left_out_anim);
            transaction.show(resultFragment);
            transaction.hide(processFragment);
            transaction.commit();
        }
        // Reports both pages at once. For example, processing=true sends 1 for the progress page
        // and 2 for the result page, and false sends the reverse.
        exposureEvent(processing);
    }

    private void exposureEvent(boolean processing) {
        exposureProcessEvent(processing);
        exposureResultEvent(processing);
    }

    private void exposureProcessEvent(boolean processing) {
        LinkedHashMap<String, String> eventLinkedMap = new LinkedHashMap<>();
        eventLinkedMap.put("pageid", "0230");
        eventLinkedMap.put("pagename", "wifi_safety_detection_page");
        eventLinkedMap.put("activity", "");
        eventLinkedMap.put("step", "");
        // The third argument is 1 when processing and 2 otherwise.
        HiAnalyticsManager.getInstance()
            .speedPageEvent("wifi_safety_detection_page", eventLinkedMap, processing ? 1 : 2);
    }

    private void exposureResultEvent(boolean processing) {
        LinkedHashMap<String, String> eventLinkedMap = new LinkedHashMap<>();
        eventLinkedMap.put("pageid", "0229");
        eventLinkedMap.put("pagename", "wifi_safety_detection_finish_page");
        eventLinkedMap.put("activity", "");
        eventLinkedMap.put("step", "");
        // The mapping is inverted compared with the progress page: processing sends 2, and a shown
        // result sends 1.
        HiAnalyticsManager.getInstance()
            .speedPageEvent("wifi_safety_detection_finish_page", eventLinkedMap, processing ? 2 : 1);
    }

    /**
     * Closes the page when the network name changes during a check. After a finished check it only
     * updates netName to the new name.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogManager.i(TAG, "NetworkReceiver onReceive : " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                String tempNetName = TelephonyUtil.getNetworkName(context);
                // While netName is empty the condition fails, so no change is acted on and netName
                // is never updated here.
                if (!TextUtils.isEmpty(netName) && !netName.equals(tempNetName)) {
                    if (isProcessing) {
                        // The flag is cleared before finishing so that onDestroy does not report a
                        // second interruption.
                        isProcessing = false;
                        LogManager.i(TAG, "Network changed during detecting!");
                        if (isDestroyed()) {
                            return;
                        }
                        ToastUtil.showToastShort(getString(R.string.wifi_detect_interrupted));
                        // A network switch sends failResult "0", a GPS loss sends "1" and closing
                        // the page mid-check sends "2".
                        hiAnalyticsIntterruptEvent("0");
                        finish();
                    } else {
                        netName = tempNetName;
                    }
                }
            }
        }
    }

    private boolean[] getDetectResult() {
        if (processFragment != null) {
            return processFragment.getDetectResult();
        }
        // With no progress fragment, an empty array is returned. hiAnalyticsFinishEvent then sends
        // nothing.
        return new boolean[] {};
    }

    private String getScore(boolean[] results) {
        // WifiDetectResultFragment.getScore is only called with at least eight results. Shorter or
        // null input yields an empty string.
        if (results != null && results.length >= 8) {
            return String.valueOf(WifiDetectResultFragment.getScore(results));
        }
        return "";
    }

    private String getProportion() {
        if (processFragment != null) {
            // The current progress of the check at the moment of interruption, reported as the
            // proportion.
            return String.valueOf(processFragment.getCurrentProgress());
        }
        // With no progress fragment, zero progress is reported.
        return "0";
    }

    private String convertText(boolean bool) {
        // Uses the application context from ContextHolder, so the label lookup does not depend on
        // this activity.
        Context context = ContextHolder.getContext();
        return bool ? context.getString(R.string.wifi_detect_result_safe)
            : context.getString(R.string.wifi_safe_detect_not_safe);
    }

    private void hiAnalyticsFinishEvent() {
        boolean[] results = getDetectResult();
        // Eight results are required because indices 0 to 7 are read below. Fewer means nothing is
        // reported.
        if (results.length < 8) {
            return;
        }
        Map<String, String> map = new HashMap<>(0);
        // Each result index maps to a fixed key. For example, results[0]=true sends the safe label
        // under isEncryption.
        map.put("testId", detectId);
        map.put("score", getScore(results));
        map.put("isEncryption", convertText(results[0]));
        map.put("isRisk", convertText(results[1]));
        map.put("checkWifi", convertText(results[2]));
        map.put("isAttack", convertText(results[3]));
        map.put("isHijack", convertText(results[4]));
        map.put("checkSignal", convertText(results[5]));
        map.put("checkArp", convertText(results[6]));
        map.put("isTampering", convertText(results[7]));
        HiAnalyticsManager.getInstance()
            .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FINISH, map);
    }

    /**
     * Sends the run id, the current progress and the caller's fail code. It is called from
     * onDestroy, the GPS listener and the network receiver.
     */
    private void hiAnalyticsIntterruptEvent(String failResult) {
        Map<String, String> map = new HashMap<>(0);
        map.put("testId", detectId);
        map.put("proportion", getProportion());
        map.put("failResult", failResult);
        HiAnalyticsManager.getInstance()
            .speedEvent(ToolsAnalyticsEventConstant.CLICK_TOOLS_PAGE_WIFI_SAFETY_DETECTION_FAILED, map);
    }
}
