/*
 * Groups three reachability checks, DNS server, gateway and common server, each exposing a latency
 * and a ConnectivityStatus.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public interface NetworkConnectivityInfo {
        /**
         * 返回DNS连接状态
         */
        DNSServerConnectivity getDNSServerConnectivity();
        /**
         * 返回网关连接状态
         */
        GatewayConnectivity getGatewayConnectivity();
        /**
         * 返回公共服务器连接状态
         */
        CommonServerConnectivity getCommonServerConnectivity();
}
