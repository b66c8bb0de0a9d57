/*
 * Groups Android TelephonyManager network-type codes into coarse radio families, each carrying its
 * own int code from 0 to 6 that getCellType returns.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus.bean;

import android.telephony.TelephonyManager;

/**
 * enum for cell type. Represents the cell type is unknown, gsm,cdma,wcdma,tdscdma,lte or nr.
 */
public enum CellType {
    TYPE_UNKNOWN(0),
    TYPE_GSM(1),
    TYPE_CDMA(2),
    TYPE_WCDMA(3),
    TYPE_TDSCDMA(4),
    TYPE_LTE(5),
    TYPE_NR(6);

    /**
     * The family's own code, not a platform value: TYPE_LTE holds 5, while NETWORK_TYPE_LTE is 13.
     */
    int cellType;

    CellType(int type) {
        this.cellType = type;
    }

    public int getCellType() {
        return cellType;
    }

    /**
     * to get the cell instance
     *
     * @param cellType the type of cell network
     * @return cell instance
     */
    public static CellType getInstance(int cellType) {
        // The argument must be a TelephonyManager network type, and a getCellType result does not
        // round-trip: 5 matches NETWORK_TYPE_EVDO_0 and yields TYPE_CDMA.
        switch (cellType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_GSM;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return TYPE_WCDMA;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_LTE;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_TDSCDMA;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_NR;
            // Any code not listed above, such as NETWORK_TYPE_UNKNOWN or NETWORK_TYPE_IWLAN, falls
            // back to TYPE_UNKNOWN.
            default:
                return TYPE_UNKNOWN;
        }
    }
}
