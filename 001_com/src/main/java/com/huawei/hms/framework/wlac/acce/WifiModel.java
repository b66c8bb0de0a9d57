package com.huawei.hms.framework.wlac.acce;

import android.net.Network;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.wireless.WifiStatusReceiver;
import com.huawei.hms.framework.wireless.WirelessManager;
import com.huawei.hms.framework.wlac.util.HttpClientManager;
import com.huawei.hms.framework.wlac.util.ThreadManager;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.AppInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide interface for starting, stopping and returning the status of wifi acceleration<br>
 * Check local config support when starting wifi acceleration<br>
 * When enabling wifi acceleration returns a system error, retry after 2s
 */
public class WifiModel {
    private static final String TAG = "WifiModel";

    private static final String WIFI_ENHANCE = "wifienhance";

    private static final String DUAL_WIFI = "dualwifi";

    private static final String OBSERVER = "observer";

    private static final String DISABLE = "disable";

    private static final String ENABLE = "enable";

    /**
     * Acceleration status of wifi network
     */
    private int status = -2;

    /**
     * last time when call start wifi acceleration, reset by stop
     */
    private long lastCallTime = 0L;

    /**
     * Whether called start wifi acceleration
     */
    private boolean isCallStart = false;

    /**
     * Whether wifi acceleration is suppressed because of an invalid config result
     */
    private boolean isProcessSuppress = false;

    /**
     * WifiEnhance result receiver
     */
    private WifiStatusReceiver wifiEnhanceReceiver = new WifiStatusReceiver() {
        @Override
        public void onResult(Bundle bundle) {
            // Both receivers route state changes to the observer handling.
            processResult(bundle, OBSERVER);
        }
    };

    /**
     * DualWifi result receiver
     */
    private WifiStatusReceiver dualWifiReceiver = new WifiStatusReceiver() {
        @Override
        public void onResult(Bundle bundle) {
            processResult(bundle, OBSERVER);
        }
    };

    private WirelessManager wireless;

    private Controller controller;

    private Map<String, Integer> configTypeMap = new HashMap<>(2);

    /**
     * Insertion order lets doRetryTask take the oldest pending config first. Keying by configName
     * allows at most one pending retry per config.
     */
    private LinkedHashMap<String, String> retryMap = new LinkedHashMap<>();

    private Timer retryTimer;


    /**
     * Construct of WifiModel
     *
     * @param controller control WifiModel
     */
    public WifiModel(Controller controller) {
        this.controller = controller;
        // TCP protocol code is 6
        configTypeMap.put("TCP", 6);
        // UDP protocol code is 17
        configTypeMap.put("UDP", 17);
    }

    /**
     * Check whether wifi acceleration can start based on local configuration
     * <p>if config not exist and still in valid time, acceleration not support in current area<br>
     * if config not exist and valid time passed, update config from WAG and check again
     *
     * @return true if acceleration can start, others not supported
     */
    private boolean checkLocalConfigs() {
        PLSharedPreferences sharedPreferences = controller.getSharedPreferences();
        String businessScene = sharedPreferences.getString("wifiBusinessScene", "");
        long configValidTime = sharedPreferences.getLong("ConfigValidTime", 0L);
        // ConfigValidTime defaults to 0, so with no stored value the window counts as expired and
        // a fetch happens.
        boolean inValidTime = configValidTime > System.currentTimeMillis();
        if (TextUtils.isEmpty(businessScene) && inValidTime) {
            Logger.i(TAG, "based on the local config\uff0carea not support wifi accelerate");
            return false;
        }
        // The fetch from WAG runs synchronously. The scene is then read again, so a config fetched
        // just now is used on this same call.
        if (TextUtils.isEmpty(businessScene)) {
            updateConfigFromWAG();
        }
        businessScene = sharedPreferences.getString("wifiBusinessScene");
        return !TextUtils.isEmpty(businessScene);
    }

    /**
     * Disable wifi acceleration<br>
     * Disable wifi acceleration and process the result
     *
     * @param config config list of wifi acceleration
     * {@link #configTypeMap}
     */
    private void diableWifiAccelerate(Map<String, String> config) {
        Bundle bundle;
        String configName;
        String configType;
        WirelessManager wireless = getWirelessManager();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            configName = entry.getKey();
            configType = entry.getValue();
            switch (configName) {
                case WIFI_ENHANCE:
                    Logger.d(TAG, "disableWifiEnhance");
                    // A configType other than TCP or UDP yields null from configTypeMap.
                    bundle = wireless.disableWifiEnhance(ContextHolder.getAppContext(), configTypeMap.get(configType));
                    processResult(bundle, DISABLE);
                    break;
                case DUAL_WIFI:
                    Logger.d(TAG, "disableDualWifi");
                    bundle = wireless.disableDualWifi(ContextHolder.getAppContext());
                    processResult(bundle, DISABLE);
                    break;
                default:
                    Logger.w(TAG, "unknown configName");
                    break;
            }
        }
    }

    /**
     * Retry the first pending task in {@link #retryMap} and remove it
     */
    private void doRetryTask() {
        WirelessManager wireless = getWirelessManager();
        Iterator<Map.Entry<String, String>> it = retryMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            Bundle bundle;
            String configName = entry.getKey();
            String configType = entry.getValue();
            switch (configName) {
                case WIFI_ENHANCE:
                    bundle = wireless.enableWifiEnhance(ContextHolder.getAppContext(), configTypeMap.get(configType));
                    // A retried enable is attempted once. Its result goes straight to
                    // processResult even if it reports 2 again, so it is never re-queued.
                    processResult(bundle, ENABLE);
                    break;
                case DUAL_WIFI:
                    bundle = wireless.enableDualWifi(ContextHolder.getAppContext());
                    processResult(bundle, ENABLE);
                    break;
                default:
                    break;
            }
            // The entry is removed after the attempt, whatever the result.
            it.remove();
        }
    }

    /**
     * Enable wifi acceleration, retry later if a system error is returned
     *
     * @param config network acceleration config info {@link #configTypeMap}
     */
    private void enableWifiAcceleration(Map<String, String> config) {
        String configName;
        String configType;
        Bundle bundle;
        WirelessManager wireless = getWirelessManager();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            configName = entry.getKey();
            configType = entry.getValue();
            switch (configName) {
                case WIFI_ENHANCE:
                    bundle = wireless.enableWifiEnhance(ContextHolder.getAppContext(), configTypeMap.get(configType));
                    // Result 2 is deferred to reTry. Any other value, including the missing-key
                    // default, goes to processResult.
                    if (bundle.getInt("wifi_enhance_result", Integer.MAX_VALUE) == 2) {
                        reTry(configName, configType);
                    } else {
                        processResult(bundle, ENABLE);
                    }
                    break;
                case DUAL_WIFI:
                    bundle = wireless.enableDualWifi(ContextHolder.getAppContext());
                    if (bundle.getInt("dual_wifi_network", Integer.MAX_VALUE) == 2) {
                        reTry(configName, configType);
                    } else {
                        processResult(bundle, ENABLE);
                    }
                    break;
                default:
                    Logger.w(TAG, "unknown configName");
                    break;
            }
        }
    }

    /**
     * Read wifi config from local config<br>
     * <p> get wifi config string from sharedPreferences
     * <p> convert config string to Map
     *
     * @return config of wifi accelerate, contain configName and configType
     */
    private Map<String, String> getWifiConfigFromLocal() {
        String businessScene = controller.getSharedPreferences().getString("wifiBusinessScene", "");
        if (TextUtils.isEmpty(businessScene)) {
            // The shared empty map is immutable; callers here only read it.
            return Collections.EMPTY_MAP;
        }
        Map<String, String> config = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(businessScene);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                config.put(item.optString("configName"), item.optString("configType"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "DATA Exception", e);
        }
        return config;
    }

    private WirelessManager getWirelessManager() {
        if (null == wireless) {
            wireless = new WirelessManager();
        }
        return wireless;
    }

    /**
     * Get wifi config from WAG when config valid time has passed
     */
    private void lazyUpdate() {
        PLSharedPreferences sharedPreferences = controller.getSharedPreferences();
        long configValidTime = sharedPreferences.getLong("ConfigValidTime", -1L);
        // True once ConfigValidTime is in the past or unset (-1). The refresh runs after enabling,
        // so new config applies only on a later start.
        boolean validTime = configValidTime < System.currentTimeMillis();
        if (validTime) {
            updateConfigFromWAG();
        }
    }

    /**
     * Process result of wifi acceleration operation or wifi acceleration change<br>
     * Dispatch to the enable, disable or observer handler by operation type
     *
     * @param bundle Bundle return by {@link WirelessManager}
     * @param operationType enable, disable or observer
     */
    private void processResult(Bundle bundle, String operationType) {
        Logger.i(TAG, "processResult, type is " + operationType);
        switch (operationType) {
            case ENABLE:
                resultForEnable(bundle);
                break;
            case DISABLE:
                resultForDisable(bundle);
                break;
            case OBSERVER:
                resultForObserver(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Enabling returned a system error,
     * store task in {@link #retryMap} and
     * retry after 2s
     *
     * @param configName interaction configName
     * @param configType interaction configType
     */
    private void reTry(String configName, String configType) {
        // A config already waiting for retry is ignored, so no extra task is scheduled for it.
        if (retryMap.keySet().contains(configName)) {
            return;
        }
        retryMap.put(configName, configType);
        if (retryTimer == null) {
            // This is a daemon timer, so its thread does not keep the JVM alive.
            retryTimer = new Timer("NetworkKit_Wlac_Retry_Timer", true);
        }
        // Each reTry schedules one task, and each task retries only the oldest entry. With both
        // configs pending, two tasks fire, each about 2s after it was scheduled, and each takes
        // one entry.
        TimerTask retryTask = new TimerTask() {
            @Override
            public void run() {
                // The retry is posted to ThreadManager, so retryMap and the WirelessManager calls
                // are handled there rather than on the timer thread.
                ThreadManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        doRetryTask();
                        // The timer is cancelled and dropped only once no retries are pending. The
                        // next reTry then creates a new one.
                        if(retryMap.isEmpty()) {
                            retryTimer.purge();
                            retryTimer.cancel();
                            retryTimer = null;
                        }
                    }
                });
            }
        };
        retryTimer.schedule(retryTask, 2000L);
    }

    /**
     * Register observer of WifiEnhance and DualWifi
     *
     * @param config list of wifi config
     */
    private void registerObserver(Map<String, String> config) {
        WirelessManager wireless = getWirelessManager();
        if (config.keySet().contains(WIFI_ENHANCE)) {
            Logger.d(TAG, "registerWifiEnhanceStatus");
            wireless.registerWifiEnhanceStatus(ContextHolder.getAppContext(), wifiEnhanceReceiver);
        }
        if (config.keySet().contains(DUAL_WIFI)) {
            Logger.d(TAG, "registerDualWifiStatus");
            wireless.registerDualWifiStatus(ContextHolder.getAppContext(), dualWifiReceiver);
        }
    }

    /**
     * Process result of disable wifi acceleration<br>
     * <p> if WifiEnhance result is present and not 1, unregister its listener and set status UNKNOWN<br>
     * <p> otherwise if DualWifi result is present and not 1, unregister its listener and set status UNKNOWN<br>
     *
     * @param bundle Bundle return by {@link WirelessManager#disableDualWifi}
     * or {@link WirelessManager#disableWifiEnhance}
     */
    private void resultForDisable(Bundle bundle) {
        WirelessManager wireless = getWirelessManager();
        int wifiEnhanceResult = bundle.getInt("wifi_enhance_result", Integer.MAX_VALUE);
        int dualWifiResult = bundle.getInt("dual_wifi_network", Integer.MAX_VALUE);
        Logger.v(TAG, "wifiEnhanceStatus is " + wifiEnhanceResult + " dualWifiStatus is " + dualWifiResult);
        // Integer.MAX_VALUE marks a missing key. Only a present result other than 1 changes
        // status, and the wifi enhance result is checked first.
        if (wifiEnhanceResult != 1 && wifiEnhanceResult != Integer.MAX_VALUE) {
            status = -2;
            wireless.unregisterWifiEnhanceStatus(ContextHolder.getAppContext(), wifiEnhanceReceiver);
        } else if (dualWifiResult != 1 && dualWifiResult != Integer.MAX_VALUE) {
            status = -2;
            wireless.unregisterDualWifiStatus(ContextHolder.getAppContext(), dualWifiReceiver);
        }
    }

    /**
     * Process result of enable wifi acceleration<br>
     * A config invalid result suppresses wifi acceleration<br>
     * <p> WifiEnhance success, or DualWifi success with slave network, sets accelerating.<br>
     * <p> Any other present result unregisters the listener and sets start error.<br>
     *
     * @param bundle Bundle return by {@link WirelessManager#enableWifiEnhance}
     * or {@link WirelessManager#enableDualWifi}
     */
    private void resultForEnable(Bundle bundle) {
        WirelessManager wireless = getWirelessManager();
        int wifiEnhanceResult = bundle.getInt("wifi_enhance_result", Integer.MAX_VALUE);
        int dualWifiResult = bundle.getInt("dual_wifi_network", Integer.MAX_VALUE);
        Network network = bundle.getParcelable("dual_wifi_network_slave");
        Logger.v(TAG, "wifiEnhanceStatus is " + wifiEnhanceResult + " dualWifiStatus is " + dualWifiResult + " slave network is " + network);
        // Once this is set, start and stop return immediately for the rest of this instance.
        // status is still updated below.
        if (wifiEnhanceResult == -1 || dualWifiResult == -2) {
            isProcessSuppress = true;
        }
        if (wifiEnhanceResult == 0) {
            status = 0;
        } else if (wifiEnhanceResult == Integer.MAX_VALUE) {
            // Dual wifi counts as accelerating only when a slave network is present. A 0 result
            // without one leaves status unchanged.
            if (dualWifiResult == 0 && network != null) {
                status = 0;
            } else if (dualWifiResult != Integer.MAX_VALUE && dualWifiResult != 0) {
                wireless.unregisterDualWifiStatus(ContextHolder.getAppContext(), dualWifiReceiver);
                status = 3;
            }
        } else {
            wireless.unregisterWifiEnhanceStatus(ContextHolder.getAppContext(), wifiEnhanceReceiver);
            status = 3;
        }
    }

    /**
     * Process result of wifi acceleration state change
     * set accelerating status if WifiEnhance succeeds, or DualWifi succeeds with slave network
     * set start error status if a present result is not success
     *
     * @param bundle Bundle return by {@link WifiStatusReceiver}
     */
    private void resultForObserver(Bundle bundle) {
        int wifiEnhanceResult = bundle.getInt("wifi_enhance_result", Integer.MAX_VALUE);
        int dualWifiResult = bundle.getInt("dual_wifi_network", Integer.MAX_VALUE);
        Network network = bundle.getParcelable("dual_wifi_network_slave");
        Logger.v(TAG, "wifiEnhanceStatus is " + wifiEnhanceResult + " dualWifiStatus is " + dualWifiResult + " slave network is " + network);
        // This follows the same rules as resultForEnable but never unregisters a receiver or sets
        // suppression.
        if (wifiEnhanceResult == 0) {
            status = 0;
        } else if (wifiEnhanceResult == Integer.MAX_VALUE) {
            if (dualWifiResult == 0 && null != network) {
                status = 0;
            } else if (dualWifiResult != Integer.MAX_VALUE) {
                status = 3;
            }
        } else {
            status = 3;
        }
    }

    /**
     * Update Config from WAG server
     */
    private void updateConfigFromWAG() {
        CommonInfo commonInfo = controller.getCommonInfo();
        AppInfo appInfo = new AppInfo();
        appInfo.setDeviceCertificate(commonInfo.getDeviceCertificate());
        appInfo.setKeyAtestation(commonInfo.getKetAttestation());
        AccelerationObject accelerationObject = new AccelerationObject(appInfo, null, null, "23");
        HttpClientManager.getInstance().updateShaPreInfo(accelerationObject, controller.getCommonInfo().getHeaders(), controller.getSharedPreferences());
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Restart wifi acceleration if it has been started before
     */
    public void reStart() {
        if (isCallStart) {
            start();
        }
    }

    /**
     * Start wifi acceleration
     * <p> Do nothing if suppressed or invoked again within 60s<br>
     * <p> Return if local configs do not support wifi acceleration<br>
     * <p> Otherwise register observers, enable acceleration and refresh config if expired.<br>
     */
    public void start() {
        if (isProcessSuppress) {
            return;
        }
        // Calls within 60s of the last one are ignored. For example, after a start at t, a call at
        // t+30s is dropped and one at t+61s runs. lastCallTime starts at 0, so the first call
        // always passes.
        if (System.currentTimeMillis() - lastCallTime < 60 * 1000) {
            Logger.i(TAG, "invoke frequently");
            return;
        }
        // This is set before the config check and never cleared, so reStart calls start again even
        // after a failed config check.
        isCallStart = true;
        lastCallTime = System.currentTimeMillis();
        if (!checkLocalConfigs()) {
            return;
        }
        // The config read here is the one checkLocalConfigs just validated or fetched.
        Map<String, String> config = getWifiConfigFromLocal();

        registerObserver(config);
        enableWifiAcceleration(config);

        lazyUpdate();
    }

    /**
     * Stop wifi acceleration.<br>
     * Do nothing if suppressed or not started. Otherwise, disable wifi acceleration
     */
    public void stop() {
        Logger.d(TAG, "stop wifi acceleration");
        if (isProcessSuppress) {
            return;
        }

        // stop does nothing unless a start got past the throttle. Resetting lastCallTime makes a
        // repeated stop a no-op and lets the next start skip the 60s throttle.
        if (lastCallTime == 0L) {
            return;
        }
        lastCallTime = 0L;

        Map<String, String> config = getWifiConfigFromLocal();
        // With no stored config there is nothing to disable.
        if (config.isEmpty()) {
            return;
        }

        diableWifiAccelerate(config);
    }
}
