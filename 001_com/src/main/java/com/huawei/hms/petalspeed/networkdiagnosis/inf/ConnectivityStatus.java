/*
 * Connection outcome values plus a latency-based mapping.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

public enum ConnectivityStatus {
    CONNECTED, UNCONNECTED, UNKNOWN;

    /**
     * Any negative latency gives UNCONNECTED and zero or more gives CONNECTED, so -1 maps to
     * UNCONNECTED and 0 to CONNECTED; UNKNOWN is never returned here.
     */
    public static ConnectivityStatus getConnectivity(int latency) {
        if (latency < 0)
            return UNCONNECTED;
        return CONNECTED;
    }
}
