package com.huawei.hms.network.speedtest.engine.config;

import android.text.TextUtils;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

/**
 * 获取远端配置管理器
 *
 */
public class ConfManager {
    private static final String TAG = "ConfManager";
    /**
     * 12 × 3600 = 43,200 seconds, i.e. 12 hours, passed to fetch as its interval.
     */
    private static final int FETCH_INTERVAL = 12 * 3600;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * reference to a partly built instance.
     */
    private static volatile ConfManager INSTANCE;
    private final AGConnectConfig agConnectConfig;

    private ConfManager() {
        agConnectConfig = AGConnectConfig.getInstance();
    }

    /**
     * get instance
     *
     * @return ConfManager.
     */
    public static ConfManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfManager();
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Fetches the remote configuration, applies it and reports the value of the given key.
     *
     * @param key configuration key
     * @param callBack result callback, may be null
     */
    private void getAsynConfig(String key, ConfigCallBack callBack) {
        agConnectConfig.fetch(FETCH_INTERVAL).addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
            @Override
            public void onSuccess(ConfigValues configValues) {
                // Apply the fetched remote configuration.
                agConnectConfig.apply(configValues);
                // If the fetched values lack the key, neither onResult nor onError is called, so a
                // callback may never hear back.
                if (configValues.containKey(key)) {
                    String value = configValues.getValueAsString(key);
                    if (callBack != null) {
                        callBack.onResult(value);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogManager.w(TAG, "fetch remote config failed!", e);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }
    /**
     * Obtains the configuration item result from the applied configuration.
     * If it is empty, a remote fetch is started and an empty string is returned.
     *
     * @param key configuration key
     * @return the configured value, or an empty string
     */
    public String getSynConfig(String key)
    {
        String value = agConnectConfig.getValueAsString(key);
        if(!TextUtils.isEmpty(value))
        {
            return value;
        }
        // The fetched values are applied for later calls only. This call still returns "", and no
        // callback is passed.
        getAsynConfig(key,null);
        return "";
    }
}
