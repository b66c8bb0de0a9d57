/*
 * Latency, connectivity status and IP address reported for the DNS server.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public interface DNSServerConnectivity {
    int getDNSServerLatency();
    ConnectivityStatus getDNSServerConnectivityStatus();
    String getDNSServerIp();
}
