/*
 * Picks a NetworkStatusInfo implementation from the current connection state and returns it
 * already refreshed. A Wi-Fi state gets WifiStatusImpl, TYPE_UNKNOWN gets NoneNetworkImpl, and any
 * other state gets CellInfoStatusImpl. init stores the application context that is handed to the
 * Wi-Fi and cellular implementations, so it should run before getNetworkStatusInfo.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.networkstatus.network;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.NetWorkState;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkStatusInfo;

public class NetworkStatusManager {
    private static final String TAG = "NetworkStatusInfoImpl";
    private Context context;
    public NetworkStatusInfo getNetworkStatusInfo() {
        INetworkStatus networkStatus;
        NetWorkState netWorkState = MobileInfoManager.getInstance().getConnectivityManagerCompat().getNetworkState();
        if (netWorkState == NetWorkState.TYPE_WIFI) {
            networkStatus = new WifiStatusImpl(context);
        } else if (netWorkState == NetWorkState.TYPE_UNKNOWN) {
            networkStatus = new NoneNetworkImpl();
        } else networkStatus = new CellInfoStatusImpl(context);
        // A new object is built on each call, and refreshing it here means callers receive data
        // rather than the unknown fallbacks.
        networkStatus.updateStatus();
        return networkStatus;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
