/*
 * Reports Wi-Fi status from a DataWifiInfo snapshot collected through MobileInfoManager's Wi-Fi
 * helper. updateStatus stores the snapshot, and the strength, level and name getters read it,
 * returning Integer.MIN_VALUE, NONE_OR_UNKNOWN or an empty string while it is null. The network
 * type is always the Wi-Fi constant, whether or not a snapshot exists.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SignalStrengthLevel;

class WifiStatusImpl implements INetworkStatus {
    DataWifiInfo wifiInfo = null;
    Context context;
    WifiStatusImpl(Context context){
        this.context = context;
    }
    private DataWifiInfo getWifiInfo(Context context) {
        return MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
    }
    @Override
    public int getCurrentNetworkType() {
        return MobileNetworkType.NETWORK_TYPE_WIFI.networkType;
    }

    @Override
    public int getSignalStrength() {
        if(wifiInfo == null)
            return Integer.MIN_VALUE;
        else
            return wifiInfo.getRssi();
    }

    @Override
    public SignalStrengthLevel getSignalStrengthLevel() {
        if(wifiInfo == null)
            return SignalStrengthLevel.NONE_OR_UNKNOWN;
        else return SignalStrengthLevel.intToEnum(wifiInfo.getSignalLevel());
    }

    @Override
    public String getWiFiName() {
        if(wifiInfo == null)
            return "";
        else
            return wifiInfo.getWiFiName();
    }

    @Override
    public void updateStatus() {
        // Replaces the previous snapshot, with null if collection returns null, after which the
        // getters fall back to their unknown values.
        wifiInfo = getWifiInfo(context);
    }
}
