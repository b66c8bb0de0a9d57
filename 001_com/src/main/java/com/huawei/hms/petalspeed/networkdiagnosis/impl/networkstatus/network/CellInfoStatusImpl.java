/*
 * Reports cellular network status from a signal-strength snapshot fetched through
 * MobileInfoManager. updateStatus stores the snapshot in dataSignalStrength, and the strength and
 * level getters read it, falling back to Integer.MIN_VALUE and NONE_OR_UNKNOWN while it is null.
 * The network type is not cached: it is read from the connectivity helper on every call.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SignalStrengthLevel;

import java.util.concurrent.TimeUnit;

class CellInfoStatusImpl implements INetworkStatus {
    Context context;
    /**
     * Null until updateStatus runs, and stays null if the fetch returns null.
     */
    DataSignalStrength dataSignalStrength;
    CellInfoStatusImpl(Context context){
        this.context = context;
    }

    @Override
    public int getCurrentNetworkType() {
        return MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType().networkType;
    }

    @Override
    public int getSignalStrength() {
        if(dataSignalStrength != null)
            return dataSignalStrength.getRssi();
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public SignalStrengthLevel getSignalStrengthLevel() {
        if(dataSignalStrength!=null)
            return SignalStrengthLevel.intToEnum(dataSignalStrength.getLevel());
        else
            return SignalStrengthLevel.NONE_OR_UNKNOWN;
    }

    @Override
    public void updateStatus() {
        // Passes 5 seconds as the time argument and replaces any earlier snapshot with the result,
        // null included.
        dataSignalStrength = MobileInfoManager.getInstance().getTelephonyManagerCompat().getSignalData(5,TimeUnit.SECONDS);
    }

    @Override
    public String getWiFiName() {
        return "";
    }
}
