/*
 * Maps integer network type codes 0 to 20 to localized display names, returning "--" for any code
 * that is not listed.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public enum NetworkTypeEnum {
    /** 网络类型 */
    NETWORK_TYPE_UNKNOWN(0, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_UNKNOWN)),
    NETWORK_TYPE_GPRS(1, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_GPRS)),
    NETWORK_TYPE_EDGE(2, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_EDGE)),
    NETWORK_TYPE_UMTS(3, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_UMTS)),
    NETWORK_TYPE_CDMA(4, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_CDMA)),
    NETWORK_TYPE_EVDO_0(5, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_EVDO_0)),
    NETWORK_TYPE_EVDO_A(6, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_EVDO_A)),
    NETWORK_TYPE_1_X_RTT(7, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_1xRTT)),
    NETWORK_TYPE_HSDPA(8, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_HSDPA)),
    NETWORK_TYPE_HSUPA(9, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_HSUPA)),
    NETWORK_TYPE_HSPA(10, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_HSPA)),
    NETWORK_TYPE_IDEN(11, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_IDEN)),
    NETWORK_TYPE_EVDO_B(12, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_EVDO_B)),
    NETWORK_TYPE_LTE(13, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_LTE)),
    NETWORK_TYPE_EHRPD(14, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_EHRPD)),
    NETWORK_TYPE_HSPAP(15, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_HSPAP)),
    NETWORK_TYPE_GSM(16, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_GSM)),
    NETWORK_TYPE_TD_SCDMA(17, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_TD_SCDMA)),
    NETWORK_TYPE_IWLAN(18, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_IWLAN)),
    NETWORK_TYPE_LTE_CA(19, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_LTE_CA)),
    NETWORK_TYPE_NR(20, ContextHolder.getContext().getString(R.string.NETWORK_TYPE_NR));

    /**
     * Holds the localized display name, not a code, despite the field's name.
     */
    private String code;

    private int val;

    NetworkTypeEnum(int val, String code) {
        this.val = val;
        this.code = code;
    }

    /**
     * Scans every constant in declaration order and the first match wins; for example, 13 yields
     * the LTE label, while 99 or -1 yield "--".
     */
    public static String getLevelName(int val) {
        String code = "--";
        NetworkTypeEnum[] networkTypeEnums = NetworkTypeEnum.values();
        for (NetworkTypeEnum networkTypeEnum : networkTypeEnums) {
            if (networkTypeEnum.getVal() == val) {
                code = networkTypeEnum.getCode();
                break;
            }
        }
        return code;
    }

    public String getCode() {
        return code;
    }

    public int getVal() {
        return val;
    }
}
