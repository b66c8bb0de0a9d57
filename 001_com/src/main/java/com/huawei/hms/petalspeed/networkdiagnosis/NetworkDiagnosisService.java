package com.huawei.hms.petalspeed.networkdiagnosis;

import com.huawei.hms.petalspeed.networkdiagnosis.inf.AppServerConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkStatusInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.model.AppServer;

import java.util.List;
import java.util.concurrent.Future;

/**
 * 以下方法为网络诊断接口API方法
 */
public interface NetworkDiagnosisService {

    /**
     * 需要提供用于测试连通性的App服务器地址列表。
     *
     * @param appServerList 需要测试连通性的服务器列表
     * @return 返回连接状态信息的异步任务 Future<AppServerConnectivityInfo>，如果参数错误则返回 null。
     */
    Future<AppServerConnectivityInfo> getAppServerConnectivityInfo(List<AppServer> appServerList);

    /**
     * 获取网络连通性信息的异步任务 Future<NetworkConnectivityInfo>。
     *
     * @return 返回网络连接状态信息的异步任务 Future<NetworkConnectivityInfo>
     */
    Future<NetworkConnectivityInfo> getNetworkConnectivityInfo();

    /**
     * 获取网络状态信息的异步任务 Future<NetworkStatusInfo>。
     *
     * @return 返回网络状态信息的异步任务 Future<NetworkStatusInfo>
     */
    Future<NetworkStatusInfo> getNetworkStatusInfo();
}
