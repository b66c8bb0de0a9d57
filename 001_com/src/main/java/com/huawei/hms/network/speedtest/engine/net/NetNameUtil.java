package com.huawei.hms.network.speedtest.engine.net;

import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.SimOperatorUtil;

/**
 * NetName util
 *
 */
public class NetNameUtil {
    /**
     * Tag for log.
     */
    private static final String TAG = "NetNameUtil";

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
        // Only a Wi-Fi connection yields the Wi-Fi name. Any other state falls back to the SIM
        // operator name.
        if (NetUtil.isWifi()) {
            return NetUtil.getWifiSimpleName();
        } else {
            return SimOperatorUtil.getSimOperator();
        }
    }

}
