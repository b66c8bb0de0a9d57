/*
 * Looks up the device's DNS server address, pings it once and caches the address, the delay and a
 * status derived from that delay. The factory creates the implementation on the first request and
 * runs the blocking check before returning it, so every later caller reuses the same result.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingReport;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingUtil;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.DNSServerConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.util.DnsUtil;

class DnsConnectivityFactory {
    private DNSServerConnectivityImpl dnsServerConnectivity = null;
    private Context context;

    DnsConnectivityFactory(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers trigger one check; later callers block until
     * it is done.
     */
    synchronized DNSServerConnectivity getDnsCntImp() {
        if (this.dnsServerConnectivity == null) {
            this.dnsServerConnectivity = new DNSServerConnectivityImpl(this.context);
            this.dnsServerConnectivity.checkWithBlocking();
        }
        return this.dnsServerConnectivity;
    }

    private static class DNSServerConnectivityImpl implements DNSServerConnectivity {
        private final Context context;
        private String dnsServerIp = null;
        /**
         * Stays null until checkWithBlocking sets it from the ping delay.
         */
        private ConnectivityStatus status = null;
        private int delay = -1;

        DNSServerConnectivityImpl(Context context) {
            this.context = context.getApplicationContext();
        }

        void checkWithBlocking() {
            // The address found here is passed straight to the ping and also exposed through
            // getDNSServerIp.
            this.dnsServerIp =DnsUtil.getDns(context);
            PingReport dnsLatency = PingUtil.getInstance().ping(this.dnsServerIp);
            // The status depends only on the delay; packet loss is not considered here, unlike the
            // app server check.
            this.status = ConnectivityStatus.getConnectivity(dnsLatency.getDelay());
            this.delay = dnsLatency.getDelay();
        }

        public ConnectivityStatus getDNSServerConnectivityStatus() {
            return this.status;
        }

        public String getDNSServerIp() {
            return this.dnsServerIp;
        }

        public int getDNSServerLatency() {
            return this.delay;
        }
    }
}
