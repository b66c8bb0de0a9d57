/*
 * Guards the diagnosis service singleton behind a one-time setup. initialize stores the
 * application context in ContextHolder if none is there, then initializes the service and
 * MobileInfoManager, and only then sets the flag. getNetworkDiagnosisService refuses to hand out
 * the service until that flag is set.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

/**
 * 下面的方法用来初始化网络诊断服务
 */
public class NetworkDiagnosisInitializer {
    /**
     * Volatile so that a thread calling getNetworkDiagnosisService without the lock still sees the
     * value written under it.
     */
    private static volatile boolean isInitialized = false;

    /**
     * 如果已经初始化，返回 NetworkDiagnosisServiceImpl 实例。
     * 否则抛出 IllegalStateException，要求用户先调用 initialize 方法。
     */
    public static NetworkDiagnosisService getNetworkDiagnosisService() {
        if (!isInitialized)
            throw new IllegalStateException(
                    "networkDiagnosisService instance has not bean initialized yet!");
        return NetworkDiagnosisServiceImpl.getInstance();
    }

    /**
     * 初始化网络诊断服务。
     *
     * 如果已经初始化，直接返回 NetworkDiagnosisServiceImpl 实例。
     * 如果尚未初始化，将根据提供的 context 初始化 NetworkDiagnosisServiceImpl 实例。
     *
     * 通过 synchronized 关键字确保在多线程环境中不会出现重复初始化的问题。
     */
    public static synchronized NetworkDiagnosisService initialize(Context context) {
        if (isInitialized)
            return NetworkDiagnosisServiceImpl.getInstance();
        if (ContextHolder.getContext() == null) {
            ContextHolder.setContext(context.getApplicationContext());
        }

        NetworkDiagnosisServiceImpl service = NetworkDiagnosisServiceImpl.getInstance();
        service.init(context.getApplicationContext());

        MobileInfoManager.getInstance().init(context);
        // Set last, so another thread that sees true also finds the service and MobileInfoManager
        // already initialized.
        isInitialized = true;
        return service;
    }
}
