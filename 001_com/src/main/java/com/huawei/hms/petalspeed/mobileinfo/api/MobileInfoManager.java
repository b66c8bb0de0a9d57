/*
 * Keeps a process-wide singleton that stores the application context and lazily builds one of each
 * of the four compat adapters, all sharing that context. init must run before the adapter getters,
 * because they construct and cache an adapter with whatever mContext holds at that moment, null
 * included. init and the getters are synchronized on the singleton, so each adapter is created at
 * most once.
 */
package com.huawei.hms.petalspeed.mobileinfo.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 与手机终端相关的数据适配器
 *
 */
public class MobileInfoManager {
    /**
     * Lint is silenced because a static field holds a Context; init stores only the application
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static final MobileInfoManager INSTANCE = new MobileInfoManager();

    private static final String TAG = "MobileInfoManager";

    /**
     * Flips once; together with synchronized it makes only the first non-null context take effect,
     * and later contexts are ignored.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);

    private Context mContext = null;

    private TelephonyManagerCompat telephonyManagerCompat;

    private DeviceManagerCompat deviceManagerCompat;

    private WifiManagerCompat wifiManagerCompat;

    private ConnectivityManagerCompat connectivityManagerCompat;

    private MobileInfoManager() {
    }

    /**
     * 获取单例 Context需要在调用方法前注入
     *
     * @return MobileInfoManager
     */
    public static MobileInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注入必要的Context引用
     *
     * @param context app context
     */
    public synchronized void init(Context context) {
        // The null check comes before the flag, so a null argument throws even after a successful
        // init.
        if (context == null) {
            throw new IllegalStateException("context must not be null !!!");
        }

        if (!isInit.compareAndSet(false, true)) {
            return;
        }

        // Both this singleton and ContextHolder receive the application context, not the caller's
        // context.
        mContext = context.getApplicationContext();
        ContextHolder.setContext(mContext);
    }

    /**
     * 获取网络适配器
     *
     * @return ConnectivityManagerCompat
     */
    public synchronized ConnectivityManagerCompat getConnectivityManagerCompat() {
        if (connectivityManagerCompat == null) {
            connectivityManagerCompat = new ConnectivityManagerCompat(mContext);
        }

        return connectivityManagerCompat;
    }

    /**
     * 获得默认的Context（即ApplicationContext）,特殊场景需要
     *
     * @return app context
     */
    public Context getContext() {
        // Unlike the adapter getters, this fails fast when init has not run.
        if (mContext == null) {
            throw new IllegalStateException("context must not be null ! please invoke the method init first");
        }

        return mContext;
    }

    /**
     * 获取设备相关适配器
     *
     * @return DeviceManagerCompat
     */
    public synchronized DeviceManagerCompat getDeviceManagerCompat() {
        if (deviceManagerCompat == null) {
            deviceManagerCompat = new DeviceManagerCompat(mContext);
        }

        return deviceManagerCompat;
    }

    /**
     * 获取通话管理对象，注意权限
     *
     * @return TelephonyManagerCompat
     */
    public synchronized TelephonyManagerCompat getTelephonyManagerCompat() {
        if (this.telephonyManagerCompat == null) {
            this.telephonyManagerCompat = new TelephonyManagerCompat(this.mContext);
        }

        return this.telephonyManagerCompat;
    }

    /**
     * 获取WIFI相关管理器对象
     *
     * @return WifiManagerCompat
     */
    public synchronized WifiManagerCompat getWifiManagerCompat() {
        if (wifiManagerCompat == null) {
            wifiManagerCompat = new WifiManagerCompat(this.mContext);
        }

        return wifiManagerCompat;
    }
}
