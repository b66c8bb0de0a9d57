/*
 * Runs network diagnosis requests on a shared pool and returns them as Futures. An eagerly created
 * singleton owns one connectivity manager, one status manager and the LocalThreadPools instance.
 * init passes the context to all three and must run before any request, which
 * NetworkDiagnosisInitializer ensures. Each request method wraps a manager call in a Callable and
 * submits it, so the work runs on pool threads while the caller decides when to block on get().
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.impl.appserverconnectivity.AppServerDiagManager;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.NetworkConnectivityManager;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network.NetworkStatusManager;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.AppServerConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.AppServerConnectivityInfoImpl;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.AppServerStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkStatusInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.model.AppServer;
import com.huawei.hms.petalspeed.networkdiagnosis.util.LocalThreadPools;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 下面为使用者提供一系类网络诊断方法，包括连接状态诊断、App Server诊断、当前网络状态诊断
 */
class NetworkDiagnosisServiceImpl implements NetworkDiagnosisService {
    private static NetworkDiagnosisServiceImpl instance = new NetworkDiagnosisServiceImpl();
    private NetworkConnectivityManager connectivityManager;
    private NetworkStatusManager networkStatusManager;
    private LocalThreadPools poolExecutor;
    /**
     * Set once by init and used as the context for each AppServerDiagManager; it stays null until
     * init runs.
     */
    Context mContext;

    /**
     * 私有构造方法，创建线程池与各诊断管理器
     */
    private NetworkDiagnosisServiceImpl() {
        poolExecutor = LocalThreadPools.getInstance();
        connectivityManager = new NetworkConnectivityManager();
        networkStatusManager = new NetworkStatusManager();
    }

    /**
     * 获取 NetworkDiagnosisServiceImpl 单例实例
     */
    public static NetworkDiagnosisServiceImpl getInstance() {
        return instance;
    }

    /**
     * 链接检测连通性 1-5
     */
    @Override
    public Future<AppServerConnectivityInfo> getAppServerConnectivityInfo(
            List<AppServer> appServerList) {
        // Rejects a null, empty or longer-than-five list by returning null instead of a Future, so
        // callers must check for null before calling get().
        if (appServerList == null || appServerList.size() == 0) {
            return null;
        }
        if (appServerList.size() > 5) {
            return null;
        }
        // Built on the calling thread, while the status checks run later on a pool thread.
        AppServerDiagManager appServerDiagManager = new AppServerDiagManager(mContext, appServerList);
        Callable<AppServerConnectivityInfo> appServerConnectivityInfoCallable = () -> {
            List<AppServerStatus> appServerStatusList = appServerDiagManager.getAppServerStatusList(appServerList);

                return new AppServerConnectivityInfoImpl(appServerStatusList);

        };
        return poolExecutor.submit(appServerConnectivityInfoCallable);
    }

    /**
     * 网络连接状态信息
     */
    @Override
    public Future<NetworkConnectivityInfo> getNetworkConnectivityInfo() {

        Callable<NetworkConnectivityInfo> networkConnectivityInfoCallable =
                () -> connectivityManager.getNetworkConnectivityInfo();

        return poolExecutor.submit(networkConnectivityInfoCallable);
    }

    @Override
    public Future<NetworkStatusInfo> getNetworkStatusInfo() {
        Callable<NetworkStatusInfo> networkStatusInfoCallable =
                () -> networkStatusManager.getNetworkStatusInfo();
        return poolExecutor.submit(networkStatusInfoCallable);
    }

    public void init(Context context) {
        // Later calls are ignored once a context is stored, so the managers and the pool are set
        // up only once.
        if (mContext != null) {
            return;
        }
        mContext = context;
        connectivityManager.init(context);
        networkStatusManager.init(context);
        poolExecutor.init();

    }
}
