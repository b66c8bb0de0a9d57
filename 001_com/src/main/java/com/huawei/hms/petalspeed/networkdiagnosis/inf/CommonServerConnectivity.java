/*
 * Latency in milliseconds and connectivity status of a common reference server.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public interface CommonServerConnectivity {
    /**
     * unit: ms
     */
    int getCommonServerLatency();
    ConnectivityStatus getCommonServerConnectivityStatus();
}
