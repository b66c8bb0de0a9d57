/*
 * Adds updateStatus to NetworkStatusInfo so each implementation can load its data before its
 * getters are read.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network;

import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkStatusInfo;

interface INetworkStatus extends NetworkStatusInfo {
    void updateStatus();
}
