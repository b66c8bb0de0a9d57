/*
 * Runs the DNS, gateway and common-server checks in parallel on the shared pool, waits up to 9
 * seconds for all three, sends their latencies to analytics in the background and returns the
 * Stub. The Stub holds one caching factory per check, so the pool tasks fill the caches and later
 * getter calls on the returned Stub reuse them. A getter called while its check is still running
 * blocks until that check ends. init must run first because the Stub and the report use the stored
 * context.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.HiAnalyticsProxy;
import com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.InfoCollector;
import com.huawei.hms.petalspeed.networkdiagnosis.hianalytics.bean.DataDiag;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.CommonServerConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.DNSServerConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.GatewayConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.NetworkConnectivityInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.util.LocalThreadPools;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NetworkConnectivityManager {
    private static final String TAG = "NetworkConnectivityManager";
    /**
     * Set by init; getNetworkConnectivityInfo and the report depend on it.
     */
    private Context context = null;


    public NetworkConnectivityManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs on the pool so the caller does not wait for the report. The getters go through the
     * synchronized factories, so a check that missed the 9-second window makes this task block
     * until it finishes, while endTime has already been taken.
     */
    private void generalReportAndUpload(final long startTime, final long endTime,
                                        final NetworkConnectivityInfo connectivityReport) {
        LocalThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GatewayConnectivity gatewayConnectivity = connectivityReport.getGatewayConnectivity();
                CommonServerConnectivity commonServerConnectivity = connectivityReport.getCommonServerConnectivity();
                DNSServerConnectivity dNSServerConnectivity = connectivityReport.getDNSServerConnectivity();
                // The latencies are given in gateway, common server, DNS order, followed by the
                // DNS address; 0 and an empty address stand in for a null connectivity object.
                DataDiag dataDiag = new DataDiag(startTime, endTime,
                        gatewayConnectivity == null ? 0 : gatewayConnectivity.getGetewayLatency(),
                        commonServerConnectivity == null ? 0 : commonServerConnectivity.getCommonServerLatency(),
                        dNSServerConnectivity == null ? 0 : dNSServerConnectivity.getDNSServerLatency(),
                        dNSServerConnectivity == null ? "" : dNSServerConnectivity.getDNSServerIp());
                HiAnalyticsProxy.onEvent(new InfoCollector(context).start(dataDiag).getFieldValueMap());
            }
        });
    }

    /**
     * Synchronized, so concurrent callers run one after another. Each call builds a fresh Stub
     * with fresh factories, so all three checks run again on every call.
     */
    public synchronized NetworkConnectivityInfo getNetworkConnectivityInfo() {
        final NetworkConnectivityInfo stub = new Stub(this.context);
        // One count each for the DNS, gateway and common server checks
        final CountDownLatch countDownLatch = new CountDownLatch(3);
        final long startTime = System.currentTimeMillis();
        LocalThreadPools.getInstance().execute(new Runnable() {
            public void run() {
                stub.getDNSServerConnectivity();
                countDownLatch.countDown();

            }
        });
        LocalThreadPools.getInstance().execute(new Runnable() {
            public void run() {
                stub.getGatewayConnectivity();
                countDownLatch.countDown();

            }
        });
        LocalThreadPools.getInstance().execute(new Runnable() {
            public void run() {
                stub.getCommonServerConnectivity();
                countDownLatch.countDown();

            }
        });
        try {
            // await returns false after 9000 ms if any check is unfinished; the result is only
            // logged, and the Stub is returned either way.
            LogManager.d(TAG, "getNetworkConnectivityInfo work is nomal: " + countDownLatch.await(9000L, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            // An interrupt also ends the wait early, and the method still reports and returns.
            LogManager.i(TAG, "getNetworkConnectivityInfo: sdl  Interrupted");
        }
        // endTime is when the wait ended, so a run that times out reports about 9 seconds even if
        // the checks take longer.
        generalReportAndUpload(startTime, System.currentTimeMillis(), stub);
        return stub;
    }

    /**
     * Answers each query through a per-instance factory, so results are cached for this Stub only.
     */
    static class Stub implements NetworkConnectivityInfo {
        private final DnsConnectivityFactory dnsCntFactory;
        private final WifiGatewayFactory wifiGateway;
        private final CommonServCntFactory commonServCntFactory;


        Stub(Context context) {
            this.dnsCntFactory = new DnsConnectivityFactory(context);
            this.wifiGateway = new WifiGatewayFactory(context);
            this.commonServCntFactory = new CommonServCntFactory(context);
        }

        public CommonServerConnectivity getCommonServerConnectivity() {
            return this.commonServCntFactory.getCommonCntImp();
        }

        public DNSServerConnectivity getDNSServerConnectivity() {
            return this.dnsCntFactory.getDnsCntImp();
        }

        public GatewayConnectivity getGatewayConnectivity() {
            return this.wifiGateway.getGatewayCntImp();
        }
    }


}
