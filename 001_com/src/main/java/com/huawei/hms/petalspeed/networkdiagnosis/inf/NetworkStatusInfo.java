/*
 * Read-only view of the current network: type code, signal level, signal strength and Wi-Fi name.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SignalStrengthLevel;

public interface NetworkStatusInfo {
    int getCurrentNetworkType();
    SignalStrengthLevel getSignalStrengthLevel();
    int getSignalStrength();
    String getWiFiName();
}
