/*
 * Picks a display name for the current connection: the Wi-Fi name on Wi-Fi, otherwise the SIM
 * operator, which getWifiName follows with a network type read from the diagnosis API through a
 * callback that the caller waits on for at most 200 ms.
 */
package com.huawei.hms.network.speedtest.engine.net;

import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.network.speedtest.common.utils.SimOperatorUtil;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * NetName util
 *
 */
public class NetNameUtil {
    /**
     * Tag for log.
     */
    private static final String TAG = "NetNameUtil";

    private static final String ACTUAL_NETWORK = "ActualNetwork";

    private static final long AWAIT_TIME = 200L;

    /**
     * Utility class, not instantiable.
     */
    private NetNameUtil() {
    }

    /**
     * get NetName
     *
     * @return NetName String
     */
    public static String getWifiSimpleName() {
        if (NetUtil.isWifi()) {
            return NetUtil.getWifiSimpleName();
        } else {
            return SimOperatorUtil.getSimOperator();
        }
    }

    /**
     * Wi-Fi name, or operator plus network type when not on Wi-Fi.
     */
    public static String getWifiName() {
        if (NetUtil.isWifi()) {
            return NetUtil.getWifiName();
        }
        // With operator "X" and a diagnosed type "5G" this yields "X 5G"; if the diagnosis yields
        // nothing, the result is "X " with a trailing space.
        return SimOperatorUtil.getSimOperator() + " " + getNetworkTypeFromDiag();
    }

    /**
     * The "ActualNetwork" indicator of the diagnosis API (such as 4G or 5G), waiting at most 200 ms.
     */
    public static String getNetworkTypeFromDiag() {
        // The callback may run on another thread, so the value is carried out in an
        // AtomicReference that starts at "". Timeout, parse failure and interrupt therefore all
        // return the empty string.
        final AtomicReference<String> netType = new AtomicReference<>("");
        final CountDownLatch latch = new CountDownLatch(1);
        NetworkDiagnosisAPI.collectDeviceIndicator((type, result) -> {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The latch is released only when the key is present, so a reply without it leaves
                // the caller waiting the full 200 ms.
                if (jsonObject.has(ACTUAL_NETWORK)) {
                    netType.set(jsonObject.getString(ACTUAL_NETWORK));
                    latch.countDown();
                }
            } catch (JSONException e) {
                netType.set("");
            }
        }, ACTUAL_NETWORK);
        try {
            latch.await(AWAIT_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return netType.get();
    }
}
