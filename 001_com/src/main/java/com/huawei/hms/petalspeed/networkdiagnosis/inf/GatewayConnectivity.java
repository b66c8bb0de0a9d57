/*
 * Latency, connectivity status and IP address reported for the network gateway.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public interface GatewayConnectivity {
    int getGetewayLatency();
    ConnectivityStatus getGetewayConnectivityStatus();
    String getGetewayIp();
}
