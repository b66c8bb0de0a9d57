/*
 * Converts in both directions between network generations and CellType codes, sending anything
 * unmatched to the unknown value.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.CellType;

public class ScNetUtil {
    private ScNetUtil() {
    }

    /**
     * 主基站类型转换
     *
     * @param networkType 网络代系
     * @return 主基站类型
     */
    public static int getCellTypeInt(NetWorkType networkType) {
        // A null networkType throws NullPointerException at the switch; UN_KNOWN and any other
        // constant fall through to TYPE_UNKNOWN.
        switch (networkType) {
            case NET_2_G:
                return CellType.TYPE_GSM.getCellType();
            case NET_3_G:
                return CellType.TYPE_WCDMA.getCellType();
            case NET_4_G:
                return CellType.TYPE_LTE.getCellType();
            case NET_5_G:
                return CellType.TYPE_NR.getCellType();
            case UN_KNOWN:
            default:
                return CellType.TYPE_UNKNOWN.getCellType();
        }
    }

    /**
     * 功能描述: 根据网络信号类型获取信号代系
     */
    public static NetWorkType getSignalGen(int cellType) {
        // Compares against 2G, 3G, 4G and 5G in that order; a code equal to none of them gives
        // UN_KNOWN.
        if (cellType == CellType.TYPE_GSM.getCellType()) {
            return NetWorkType.NET_2_G;
        } else if (cellType == CellType.TYPE_WCDMA.getCellType()) {
            return NetWorkType.NET_3_G;
        } else if (cellType == CellType.TYPE_LTE.getCellType()) {
            return NetWorkType.NET_4_G;
        } else if (cellType == CellType.TYPE_NR.getCellType()) {
            return NetWorkType.NET_5_G;
        } else {
            return NetWorkType.UN_KNOWN;
        }
    }
}
