/*
 * Reads the Wi-Fi gateway address from device info, pings it once and caches the address, the
 * delay and a status. The factory creates the implementation on the first request and runs the
 * blocking check before returning it. The status is set only when the default network is Wi-Fi;
 * otherwise it stays null although the delay is still recorded. With no gateway address the status
 * is null and the delay is -1.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingReport;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingUtil;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.GatewayConnectivity;

class WifiGatewayFactory {
    private final Context context;

    private GatewayConnectivityImpl gatewayConnectivityImpl = null;

    WifiGatewayFactory(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers run the check once; the others wait for it.
     */
    synchronized GatewayConnectivity getGatewayCntImp() {
        if (this.gatewayConnectivityImpl == null) {
            this.gatewayConnectivityImpl = new GatewayConnectivityImpl(this.context);
            this.gatewayConnectivityImpl.checkWithBlocking();
        }
        return this.gatewayConnectivityImpl;
    }

    private static class GatewayConnectivityImpl implements GatewayConnectivity {
        private final Context context;
        /**
         * Null means not checked yet, no gateway address found, or a default network other than
         * Wi-Fi.
         */
        private ConnectivityStatus status;
        private String gatewayIp = null;
        private int delay = -1;

        GatewayConnectivityImpl(Context context) {
            this.context = context.getApplicationContext();
        }

        void checkWithBlocking() {
            DataWifiInfo collectWifiInfoData = MobileInfoManager.getInstance().getWifiManagerCompat().collectWifiInfoData();
            // The Wi-Fi info may be null, and then gatewayIp stays null and the no-gateway path
            // below runs.
            if (collectWifiInfoData != null) {
                this.gatewayIp = collectWifiInfoData.getGateway();
            }
            if (this.gatewayIp != null) {
                PingReport getewayLatency = PingUtil.getInstance().ping(this.gatewayIp);
                // The gateway is pinged whatever the network type, but the delay becomes a status
                // only when Wi-Fi is the default network.
                if (MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType() == MobileNetworkType.NETWORK_TYPE_WIFI) {
                    this.status = ConnectivityStatus.getConnectivity(getewayLatency.getDelay());
                } else {
                    this.status = null;
                }
                // The delay is kept even when the status was left null for a non-Wi-Fi network.
                this.delay = getewayLatency.getDelay();
                return;
            }
            // Reached only when no gateway address was found, and it sets both values explicitly.
            this.status = null;
            this.delay = -1;
        }

        public Context getContext() {
            return this.context;
        }

        public ConnectivityStatus getGetewayConnectivityStatus() {
            return this.status;
        }

        public String getGetewayIp() {
            return this.gatewayIp;
        }

        public int getGetewayLatency() {
            return this.delay;
        }
    }
}
