/*
 * Keeps one process-wide instance that holds the speed test service made by init, and lets UI code
 * reach it, pause it, or detach its listeners. It also builds a SpeedTestConfig from a JSON string
 * read synchronously from ConfManager under a fixed key. Until init has run, getSpeedTestService
 * returns null and clearListener and suspendSpeedTest do nothing.
 */
package com.huawei.hms.network.speedtest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.engine.config.ConfManager;
import com.huawei.hms.petalspeed.speedtest.SpeedTestConfig;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestUiInitializer {
    private static final String AGC_PETAL_CONFIG_KEY = "PETALSPEED_AI_CONFIG";

    private static final String SDK_AI_SWITCH = "sdk_ai_switch";

    private static final String SDK_AI_RATE = "sdk_ai_rate";

    private static final String TAG = "SpeedTestUiInitializer";

    private static final SpeedTestUiInitializer INSTANCE = new SpeedTestUiInitializer();

    private SpeedTestServiceImpl speedTestService;

    private SpeedTestUiInitializer() {
    }

    public static SpeedTestUiInitializer getInstance() {
        return INSTANCE;
    }

    public void clearListener() {
        if (speedTestService != null) {
            // All three callbacks are set to null so the stored service no longer calls back into
            // UI objects that have gone away.
            speedTestService.setDownloadCallbackListener(null);
            speedTestService.setPingCallbackListener(null);
            speedTestService.setUploadCallBackListener(null);
        }
    }

    /**
     * 获取测速初始化配置信息
     *
     * @return SpeedTestConfig
     */
    public SpeedTestConfig getSpeedTestConfig() {
        // Returns null when the stored string is null or empty. It also returns null when either
        // key is missing or has the wrong type, because getBoolean and getInt then throw
        // JSONException. Example: {"sdk_ai_switch":true,"sdk_ai_rate":30} gives useAI true and
        // probability 30.
        String param = ConfManager.getInstance().getSynConfig(AGC_PETAL_CONFIG_KEY);
        if (TextUtils.isEmpty(param)) {
            return null;
        }

        try {
            JSONObject paramJson = new JSONObject(param);
            boolean useAI = paramJson.getBoolean(SDK_AI_SWITCH);
            int probability = paramJson.getInt(SDK_AI_RATE);
            return new SpeedTestConfig.Builder().useAI(useAI).probability(probability).build();
        } catch (JSONException e) {
            LogManager.w(TAG, "petal speed SDK init onResult failed.", e);
            return null;
        }
    }

    public SpeedTestServiceImpl getSpeedTestService() {
        return speedTestService;
    }

    public void init(Context context, String petalSpeedId) {
        // The cast fails with ClassCastException if initialize returns another implementation.
        // Each call replaces the service stored by the last one.
        speedTestService = (SpeedTestServiceImpl) SpeedTestInitializer.initialize(context, petalSpeedId);
    }

    public void suspendSpeedTest() {
        if (speedTestService != null) {
            speedTestService.suspendSpeedTest();
        }
    }
}
