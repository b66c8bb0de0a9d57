/*
 * Entry point for the UI layer: it initialises the speed test service once and holds it, and
 * builds an AI config from a remote configuration string. init stores the application context and
 * sets up screen matching before creating the service, so those are ready when the service starts.
 * getSpeedTestService and suspendSpeedTest do nothing useful until init has succeeded.
 * getSpeedTestConfig is separate from init and returns null when the configuration is absent or
 * unreadable.
 */
package com.huawei.hms.petalspeed.speedtest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.ui.utils.ScreenMatcher;
import com.huawei.hms.petalspeed.speedtest.common.ha.HianalyticsHelper;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.config.ConfManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测速工具类
 *
 */
public class SpeedTestUiInitializer {
    private static final SpeedTestUiInitializer INSTANCE = new SpeedTestUiInitializer();

    private static final String TAG = "SpeedTestUiInitializer";

    private static final String AGC_PETAL_CONFIG_KEY = "PETALSPEED_AI_CONFIG";

    private static final String SDK_AI_SWITCH = "sdk_ai_switch";

    private static final String SDK_AI_RATE = "sdk_ai_rate";

    private static final Object LOCK = new Object();

    /**
     * Non-null marks successful initialisation; volatile so the unlocked checks in init, isInited
     * and getSpeedTestService see the stored service.
     */
    private volatile SpeedTestService speedTestServiceInstance;

    private SpeedTestUiInitializer() {
    }

    public static SpeedTestUiInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * 获取Config
     *
     * @return SpeedTestConfig
     */
    public SpeedTestConfig getSpeedTestConfig() {
        String config = ConfManager.getInstance().getSynConfig(AGC_PETAL_CONFIG_KEY);
        // Missing or empty configuration yields null, which isAIEnable treats as AI off.
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            // For example, {"sdk_ai_switch":true,"sdk_ai_rate":30} gives useAI true and
            // probability 30. A missing key or a wrong type throws JSONException.
            return new SpeedTestConfig.Builder().useAI(jsonObject.getBoolean(SDK_AI_SWITCH))
                    .probability(jsonObject.getInt(SDK_AI_RATE)).build();
        } catch (JSONException e) {
            // Malformed configuration is logged and falls through to null, not thrown to the
            // caller.
            LogManager.w(TAG, "petal speed SDK init onResult failed.", e);
        }
        return null;
    }

    /**
     * 获取测速服务对象
     *
     * @return SpeedTestService测速服务对象
     */
    public SpeedTestService getSpeedTestService() {
        return speedTestServiceInstance;
    }

    /**
     * 初始化入口
     *
     * @param context 上下文
     * @param apiKey apiKey
     */
    public void init(Context context, String apiKey) {
        // The unlocked check skips locking after the first success; the second check under LOCK
        // stops two threads from both initialising.
        if (speedTestServiceInstance != null) {
            LogManager.i(TAG, "SpeedTestUiInitializer has been initialized.");
            return;
        }
        synchronized (LOCK) {
            if (speedTestServiceInstance != null) {
                LogManager.i(TAG, "SpeedTestUiInitializer has been initialized.");
                return;
            }
            // The application context is stored instead of the caller's context, so the holder
            // does not keep an activity alive.
            ContextHolder.setContext(context.getApplicationContext());
            ScreenMatcher.init(context.getApplicationContext());
            // If initialize returns null, the instance stays unset and a later init call tries
            // again.
            speedTestServiceInstance = SpeedTestInitializer.initialize(context, apiKey, true);
        }
    }

    /**
     * 是否初始化成功
     *
     * @return 是否
     */
    public boolean isInited() {
        return speedTestServiceInstance != null;
    }

    /**
     * 设置打点
     *
     * @param haTag haTag
     */
    public void setHaTag(String haTag) {
        HianalyticsHelper.getInstance().setHaTag(haTag);
    }

    /**
     * 暂停测试服务
     */
    public void suspendSpeedTest() {
        // Before init this does nothing; after init it passes the call to the service, which
        // cancels only an existing run.
        if (speedTestServiceInstance != null) {
            speedTestServiceInstance.suspendSpeedTest();
        }
    }
}
