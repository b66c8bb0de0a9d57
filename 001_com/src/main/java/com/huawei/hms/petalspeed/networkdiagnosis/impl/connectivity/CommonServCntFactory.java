/*
 * Runs one connection check through NetDiagUtil and caches the outcome as the common-server
 * connectivity: CONNECTED or UNCONNECTED, plus the reported delay. The factory builds the
 * implementation on the first request and runs the check before returning it, so later callers get
 * the cached result without a new check.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.httpdiag.NetDiagUtil;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.httpdiag.ResponseInfo;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.CommonServerConnectivity;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;

public class CommonServCntFactory {
    private final Context context;
    private CommonServerConnectivityImpl commonServerConnectivityImpl = null;


    CommonServCntFactory(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers run only one check; a second caller blocks
     * until the first check finishes.
     */
    synchronized CommonServerConnectivity getCommonCntImp() {
        if (commonServerConnectivityImpl == null) {
            commonServerConnectivityImpl = new CommonServerConnectivityImpl(this.context);
            commonServerConnectivityImpl.checkWithBlockingPing();
        }
        return commonServerConnectivityImpl;
    }

    private static class CommonServerConnectivityImpl implements CommonServerConnectivity {
        private final Context context;
        /**
         * UNKNOWN and -1 show only before checkWithBlockingPing runs, and the factory runs it
         * before handing the object out.
         */
        private ConnectivityStatus status = ConnectivityStatus.UNKNOWN;
        private int delay = -1;

        CommonServerConnectivityImpl(Context context) {
            this.context = context.getApplicationContext();
        }

        void checkWithBlockingPing() {
            ResponseInfo connectDetail = NetDiagUtil.getConnectDetail(this.context);
            // After a check the status is never UNKNOWN: a failed check of any kind maps to
            // UNCONNECTED.
            this.status = connectDetail.isSuccess() ? ConnectivityStatus.CONNECTED : ConnectivityStatus.UNCONNECTED;
            this.delay = connectDetail.getDelay();
        }

        public ConnectivityStatus getCommonServerConnectivityStatus() {
            return this.status;
        }

        public int getCommonServerLatency() {
            return this.delay;
        }
    }
}
