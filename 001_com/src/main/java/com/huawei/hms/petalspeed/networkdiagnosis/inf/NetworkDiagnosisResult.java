/*
 * Top-level result bundling device, network status, per-application server and network
 * reachability information.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public interface NetworkDiagnosisResult {
    DeviceStatusInfo getDeviceStatusInfo();
    NetworkStatusInfo getNetworkStatusInfo();
    AppServerConnectivityInfo getAppServerConnectivityInfo();
    NetworkConnectivityInfo getNetworkConnectivityInfo();
}
