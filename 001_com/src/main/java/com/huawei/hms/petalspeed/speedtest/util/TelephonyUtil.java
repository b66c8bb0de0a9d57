/*
 * Reads mobile network details through MobileInfoManager: the default network type, the neighbor
 * cells of the default SIM, and a display name for the current connection. getNeighborDataList
 * turns an asynchronous cell query into a blocking call. It waits up to 2 seconds on a latch that
 * the neighbor-list callback releases after storing its list.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import android.content.Context;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataNeighborCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.SimOperatorUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TelephonyUtil {
    public static final String TAG = "TelephonyUtil";

    public static MobileNetworkType getMobileNetworkType() {
        return MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
    }

    /**
     * Blocks the calling thread for up to 2 seconds. If the callback has not run by then, the
     * reference still holds its initial null and that null is returned. Interruption restores the
     * thread's interrupt flag and returns an empty list.
     */
    public static List<DataNeighborCellInfo> getNeighborDataList() {
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        SIMCard defaultSimcard = telephonyManagerCompat.getDefaultSimcard();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference atomicReference = new AtomicReference();
        // Only the neighbor cell list is needed; the main cell result is ignored
        telephonyManagerCompat.getMainCellInfoAsyn(defaultSimcard, dataCellInfo -> {
        }, list -> {
            // The AtomicReference carries the list from the callback's thread to the waiting one.
            // Setting it before countDown ensures the woken thread sees the list.
            atomicReference.set(list);
            countDownLatch.countDown();
        });
        try {
            // await returns false on timeout, so the log prints true when the wait timed out;
            // execution continues to the return either way.
            LogManager.d(TAG, "getMainCellInfo: await timeout?:   " + (!countDownLatch.await(2, TimeUnit.SECONDS)));
        } catch (InterruptedException unused) {
            LogManager.d(TAG, "getMainCellInfo: get main cell info failed !!!");
            Thread.currentThread().interrupt();
            return Collections.emptyList();
        }
        return ((List) atomicReference.get());
    }

    /**
     * On Wi-Fi returns NetUtil's Wi-Fi name; otherwise joins the SIM operator with the matching
     * network type's typeName. A null context, NETWORK_TYPE_OTHER, or a default type matching no
     * constant returns "".
     */
    public static String getNetworkName(Context context) {
        if (context == null) {
            return "";
        }
        if (!NetUtil.isWifi()) {
            MobileNetworkType defaultNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
            for (MobileNetworkType mobileNetworkType : MobileNetworkType.values()) {
                if (mobileNetworkType == defaultNetworkType) {
                    if (mobileNetworkType == MobileNetworkType.NETWORK_TYPE_OTHER) {
                        return "";
                    }
                    return SimOperatorUtil.getSimOperator() + " " + mobileNetworkType.typeName;
                }
            }
            return "";
        }
        return NetUtil.getWifiName();
    }
}
