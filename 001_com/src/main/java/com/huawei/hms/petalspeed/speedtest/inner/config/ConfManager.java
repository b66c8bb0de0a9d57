/*
 * Reads string settings from AGConnect remote configuration through a lazily created singleton.
 * The constructor obtains the AGConnectConfig instance. If none is returned, it initializes
 * AGConnect with the ContextHolder context and asks again. Each public method repeats that attempt
 * while the instance is still null. getSynConfig answers from the locally applied values; on a
 * miss it calls getAsynConfig with no callback, so a background fetch applies new values for later
 * reads.
 */
package com.huawei.hms.petalspeed.speedtest.inner.config;

import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.engine.config.ConfigCallBack;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/***********************************************************************************
 * description:获取AGC的配置参数的管理类                                               *
 ***********************************************************************************/
public class ConfManager {
    private static final String TAG = "ConfManager";

    /****************************************************
     * description:默认的配置缓存时长、单位：秒                                          *
     ***************************************************/
    private static final int FETCH_INTERVAL = 12 * 60 * 60;

    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a partly constructed object.
     */
    private static volatile ConfManager instance;

    /****************************************************
     * description:双重检查锁实现单例                                                 *
     ***************************************************/
    public static ConfManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ConfManager.class) {
                if (instance == null) {
                    instance = new ConfManager();
                }
            }
        }
        return instance;
    }

    /****************************************************
     * description:AGC远程配置实例                                                    *
     ***************************************************/
    private AGConnectConfig agConnectConfig;

    private ConfManager() {
        agConnectConfig = AGConnectConfig.getInstance();
        // Runs the fallback initialization only when the first AGConnectConfig.getInstance call
        // returned null.
        initAGCInstance();
    }

    /****************************************************
     * description:若未获取到远程配置实例，先初始化AGC再重新获取                            *
     ***************************************************/
    private void initAGCInstance() {
        if (agConnectConfig == null) {
            LogManager.w(TAG, "agConnectConfig not found, init AGCInstance.");
            AGConnectInstance.initialize(ContextHolder.getContext());
            agConnectConfig = AGConnectConfig.getInstance();
        }
    }

    /****************************************************
     * description:异步获取AGC的配置信息                                               *
     * input:value的缓存时长                                                          *
     * input:value的key                                                               *
     * input:value的回调函数                                                          *
     ***************************************************/
    public void getAsynConfig(long cacheExpire, final String key, final ConfigCallBack callBack) {
        // When the instance is missing, this call fails at once with IllegalStateException even if
        // initAGCInstance now succeeds; only later calls use the new instance.
        if (agConnectConfig == null) {
            initAGCInstance();
            if (callBack != null) {
                callBack.onError(new IllegalStateException("agConnectConfig is null"));
            }
            return;
        }
        //拉取远端配置 input:缓存时长  ouput:获取配置信息对象Task
        Task<ConfigValues> task = agConnectConfig.fetch(cacheExpire);
        //添加成功回调函数
        task.addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
            @Override
            public void onSuccess(ConfigValues values) {
                // Applying first makes the fetched values visible to the local read in
                // getSynConfig, so a fetch started with a null callback still has an effect.
                agConnectConfig.apply(values);
                // If the fetched values lack the key, neither onResult nor onError is called, so a
                // caller waiting on the callback gets no answer.
                if (values.containKey(key)) {
                    String value = values.getValueAsString(key);
                    if (callBack != null) {
                        callBack.onResult(value);
                    }
                }
            }
        });
        //添加异常回调函数
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Fetch failures are logged and forwarded; with the null callback that
                // getSynConfig passes, they are only logged.
                LogManager.w(TAG, "fetch remote config failed!", e);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    /****************************************************
     * description:同步获取AGC的配置信息                                               *
     * input:value的缓存时长                                                          *
     * input:value的key                                                               *
     * output:value的值(参数字符串形式)：默认返回空                                       *
     ***************************************************/
    public String getSynConfig(long cacheExpire, String key) {
        // A null instance yields an empty string, the same value as a missing key, so callers
        // cannot tell the two cases apart.
        if (agConnectConfig == null) {
            initAGCInstance();
            return "";
        }
        //从本地已生效的配置中读取值
        String result = agConnectConfig.getValueAsString(key);
        // TextUtils.isEmpty treats null and "" alike, so both a missing key and an empty stored
        // value start a fetch. For example, the first call for a key not yet applied returns ""
        // and starts a fetch; once that fetch succeeds and applies its values, a later call
        // returns the fetched value.
        if (!TextUtils.isEmpty(result)) {
            //获取到值，直接返回
            return result;
        } else {
            //没有获取到值，异步从AGC拉取并生效，本次返回空
            getAsynConfig(cacheExpire, key, null);
            return "";
        }
    }

    /****************************************************
     * description:使用默认缓存时长同步获取AGC的配置信息                                   *
     * input:value的key                                                               *
     * output:value的值(参数字符串形式)：默认返回空                                       *
     ***************************************************/
    public String getSynConfig(String key) {
        return getSynConfig(FETCH_INTERVAL, key);
    }
}
