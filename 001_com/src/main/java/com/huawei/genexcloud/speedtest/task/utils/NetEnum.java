/*
 * Models network types as bit flags: each value is a distinct power of two, so a set of types fits
 * in one int. getNets decodes such a mask into constants, getNetWorkTypeName joins their labels,
 * and currentNetwork maps the device's default network to a single constant.
 */
package com.huawei.genexcloud.speedtest.task.utils;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络类型枚举类
 **/
public enum NetEnum {

    /**
     * 网络类型
     */
    WIFI(1, "WIFI"),
    G2(2, "2G"),
    G3(4, "3G"),
    G4(8, "4G"),
    G5(16, "5G");

    private final int val;
    private final String code;

    NetEnum(int val, String code) {
        this.val = val;
        this.code = code;
    }

    /**
     * Any network type other than the five handled returns null, so callers must check for null.
     */
    public static NetEnum currentNetwork() {
        MobileNetworkType mobileNetworkType = MobileInfoManager.getInstance().getConnectivityManagerCompat().getDefaultNetworkType();
        switch (mobileNetworkType) {
            case NETWORK_TYPE_WIFI:
                return WIFI;
            case NETWORK_TYPE_5G:
                return G5;
            case NETWORK_TYPE_4G:
                return G4;
            case NETWORK_TYPE_3G:
                return G3;
            case NETWORK_TYPE_2G:
                return G2;
            default:
                break;
        }
        return null;
    }

    /**
     * Codes are joined with "/" and no trailing separator. [WIFI, G4] gives "WIFI/4G", and an
     * empty list gives an empty string.
     */
    public static String getNetWorkTypeName(List<NetEnum> network) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < network.size(); i++) {
            builder.append(network.get(i).getCode());
            if (i != network.size() - 1) {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    /**
     * The result follows declaration order, not bit order. 9 (1|8) yields [WIFI, G4], 0 yields an
     * empty list, and -1, with every bit set, yields all five.
     */
    public static List<NetEnum> getNets(int val) {
        List<NetEnum> res = new ArrayList<>();
        for (NetEnum netEnum : NetEnum.values()) {
            if ((netEnum.getVal() & val) != 0) {
                res.add(netEnum);
            }
        }
        return res;
    }

    public String getCode() {
        return code;
    }

    public int getVal() {
        return val;
    }
}
