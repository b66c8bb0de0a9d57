/*
 * Reads mobile radio details. It maps a channel number to its bands through database lookups,
 * reads the default network type, waits briefly for asynchronous neighbor-cell results, and builds
 * a display name for the current connection. All methods are static and keep no state between
 * calls. The neighbor query blocks its calling thread until the callback fires or two seconds
 * pass.
 */
package com.huawei.genexcloud.speedtest.util;

import android.content.Context;

import com.huawei.genexcloud.speedtest.database.DbQueryHelper;
import com.huawei.genexcloud.speedtest.database.TableLtefreq;
import com.huawei.genexcloud.speedtest.database.TableNrArfcn;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataNeighborCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.SimOperatorUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TelephonyUtil {
    public static final String TAG = "TelephonyUtil";

    public static int[] getBands(MobileNetworkType type, int arfcn) {
        // 4G yields at most one band from the LTE table. An unmatched ARFCN falls through to the
        // empty array at the end.
        if (type == MobileNetworkType.NETWORK_TYPE_4G) {
            TableLtefreq item = DbQueryHelper.getLtefreqTableByArfcn(arfcn);
            if (item != null) {
                return new int[] {
                        item.getBand()
                };
            }
        } else if (type == MobileNetworkType.NETWORK_TYPE_5G) {
            // A 5G ARFCN can match several rows, so each row's band is copied in list order. A
            // null or empty result gives an empty array.
            List<TableNrArfcn> nrArfcnItems = DbQueryHelper.getTableNrArfcnItems(arfcn);
            if (nrArfcnItems == null || nrArfcnItems.isEmpty()) {
                return new int[]{};
            }
            int[] bands = new int[nrArfcnItems.size()];
            for (int i = 0; i < nrArfcnItems.size(); i++) {
                bands[i] = nrArfcnItems.get(i).getBand();
            }
            return bands;
        }
        // Any other network type, or a 4G miss, returns an empty array rather than null.
        return new int[]{};
    }

    /**
     * 获取移动通信的网络类型
     *
     * @return MobileNetworkType
     */
    public static MobileNetworkType getMobileNetworkType() {
        return MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
    }

    /**
     * 获取所有邻区信息
     *
     * @return 邻区信息列表，超时未返回时为null
     */
    public static List<DataNeighborCellInfo> getNeighborDataList() {
        SIMCard  mSimcard;
        // The callback may run on another thread, so the list is handed over through an
        // AtomicReference.
        AtomicReference<List<DataNeighborCellInfo>> mNeighborDataList = new AtomicReference<>();
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();
        mSimcard = telephonyManagerCompat.getDefaultSimcard();

        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The main-cell callback is ignored. Only the neighbor callback stores a list and releases
        // the latch.
        telephonyManagerCompat.getMainCellInfoAsyn(mSimcard, dataCellInfo -> {
        }, dataNeighborCellInfos -> {
            mNeighborDataList.set(dataNeighborCellInfos);

            countDownLatch.countDown();
        });
        try {
            // If the callback has not run within two seconds, await returns false and the
            // reference is normally still empty, so null is returned below.
            boolean await = countDownLatch.await(2, TimeUnit.SECONDS);
            LogManager.d(TAG, "getMainCellInfo: await timeout?:   " + !await);
        } catch (InterruptedException e) {
            LogManager.d(TAG, "getMainCellInfo: get main cell info failed !!!");
            // Restoring the interrupt flag lets callers still see the interruption after this
            // method returns.
            Thread.currentThread().interrupt();
        }

        return mNeighborDataList.get();
    }

    /**
     * 获取当前网络名称：WiFi名称，或移动网络运营商名字加网络类型
     */
    public static String getNetworkName(Context context) {
        String networkName = "";
        if (context == null) {
            return "";
        }
        // Wi-Fi takes precedence: its name is returned without checking the mobile type.
        if (!NetUtil.isWifi()) {
            MobileNetworkType type = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
            // The loop only matches the reported type against the enum constants. A null type
            // matches nothing, so the empty name is returned.
            for (MobileNetworkType networkType : MobileNetworkType.values()) {
                if (networkType == type) {
                    if (networkType == MobileNetworkType.NETWORK_TYPE_OTHER) {
                        return networkName;
                    }
                    // For a mobile connection the name is the SIM operator, a single space, then
                    // the type's typeName.
                    networkName = SimOperatorUtil.getSimOperator() + " " + networkType.typeName;
                    return networkName;
                }
            }
        } else {
            networkName = NetUtil.getWifiName();
        }
        return networkName;
    }
}
