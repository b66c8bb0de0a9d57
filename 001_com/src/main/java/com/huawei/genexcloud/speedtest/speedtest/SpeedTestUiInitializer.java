/*
 * Starts the speed-test service from remote config. init fetches a JSON config asynchronously,
 * reads the SDK key, creates the service with that key and initializes a second class of the same
 * simple name. It then sets the main executor for callbacks and only after that notifies the
 * caller. Until that path succeeds, the shared service field is null, which is why clearListener
 * and suspendSpeedTest check it and getSpeedTestService may return null. getSpeedTestConfig reads
 * a separate config synchronously.
 */
package com.huawei.genexcloud.speedtest.speedtest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.SpeedTestInitializer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServiceImpl;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;
import com.huawei.hms.network.speedtest.engine.config.ConfigCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestUiInitializer {

    /**
     * Eager singleton: with the private constructor, every caller shares one service field.
     */
    private static final SpeedTestUiInitializer INSTANCE = new SpeedTestUiInitializer();

    private static final String TAG = "SpeedTestUiInitializer";

    public static final String PETAL_SDK_KEY = "petal_sdk_key";

    public static final String PETALSPEED_AIPKEY_CONFIG = "PETALSPEED_AIPKEY_CONFIG";

    private static final String AGC_PETAL_CONFIG_KEY = "PETALSPEED_AI_CONFIG";

    public static final long APIKEY_FETCH_TIME = 302400L;

    private static final String SDK_AI_SWITCH = "sdk_ai_switch";
    private static final String SDK_AI_RATE = "sdk_ai_rate";

    private SpeedTestServiceImpl mSpeedTestService;

    private SpeedTestUiInitializer() {
    }

    public static SpeedTestUiInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化网络测速服务，同时获取petalSDKKey
     */
    public void init(Context context, CallBack callBack) {
        // Each call starts a new fetch, and a successful result replaces the service. onError and
        // a JSON failure only log, so callBack fires on success alone.
        ConfManager.getInstance().getAsynConfig(
                APIKEY_FETCH_TIME, PETALSPEED_AIPKEY_CONFIG, new ConfigCallBack() {
            @Override
            public void onError(Exception exception) {
                LogManager.e(TAG, "fetch apikey has a error.", exception);
            }

            @Override
            public void onResult(String result) {
                LogManager.d(TAG, "fetchApiKey onResult: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Throws JSONException if the PETAL_SDK_KEY field is missing, which skips
                    // initialization and the callback.
                    String petalSdkKey = jsonObject.getString(PETAL_SDK_KEY);
                    mSpeedTestService = (SpeedTestServiceImpl) SpeedTestInitializer.
                            initialize(context, petalSdkKey, true);
                    // Fully qualified because it shares this class's simple name; it gets the
                    // holder's context, not the one passed to init.
                    com.huawei.hms.petalspeed.speedtest.SpeedTestUiInitializer.getInstance().
                            init(ContextHolder.getContext(), petalSdkKey);
                    getSpeedTestService().setCallbackExecutor(MainExecutor.getInstance());
                    if (callBack != null) {
                        callBack.onResult();
                    }
                } catch (JSONException e) {
                    LogManager.w(TAG, "parse apikey json format catch a JSONException.");
                }
            }
        });
    }

    public SpeedTestServiceImpl getSpeedTestService() {
        return mSpeedTestService;
    }

    /**
     * 清除回调
     */
    public void clearListener() {
        if (mSpeedTestService != null) {
            mSpeedTestService.setDownloadCallbackListener(null);
            mSpeedTestService.setPingCallbackListener(null);
            mSpeedTestService.setUploadCallBackListener(null);
        }
    }

    /**
     * suspend所有的测速任务
     */
    public void suspendSpeedTest() {
        if (mSpeedTestService != null) {
            mSpeedTestService.suspendSpeedTest();
        }
    }

    public SpeedTestConfig getSpeedTestConfig() {
        String json = ConfManager.getInstance().getSynConfig(AGC_PETAL_CONFIG_KEY);
        // A null or empty config returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Both fields are required: a missing or mistyped one throws, and the method returns
            // null. For example {"sdk_ai_switch":true,"sdk_ai_rate":30} gives useAI(true) and
            // probability(30).
            return new SpeedTestConfig.Builder().
                            useAI(jsonObject.getBoolean(SDK_AI_SWITCH)).
                            probability(jsonObject.getInt(SDK_AI_RATE)).
                            build();
        } catch (JSONException exception) {
            LogManager.w(TAG, "petal speed SDK init onResult failed.", exception);
        }
        return null;
    }

    /**
     * Called with no arguments after a successful init and never on failure.
     */
    public interface CallBack {

        void onResult();

    }
}
