/*
 * Fixed placeholder status for when no connection type is known: type OTHER, level
 * NONE_OR_UNKNOWN, strength Integer.MIN_VALUE and an empty Wi-Fi name.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network;

import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SignalStrengthLevel;

class NoneNetworkImpl implements INetworkStatus {
    NoneNetworkImpl(){

    }
    @Override
    public int getCurrentNetworkType() {
        return MobileNetworkType.NETWORK_TYPE_OTHER.networkType;
    }

    @Override
    public SignalStrengthLevel getSignalStrengthLevel() {
        return SignalStrengthLevel.NONE_OR_UNKNOWN;
    }

    @Override
    public int getSignalStrength() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getWiFiName() {
        return "";
    }

    /**
     * Nothing to refresh, since every value is a constant.
     */
    @Override
    public void updateStatus() {

    }
}
