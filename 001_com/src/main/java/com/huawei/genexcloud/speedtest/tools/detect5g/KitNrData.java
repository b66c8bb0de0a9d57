/*
 * Holds an NR cell count, an expiry time and per-serving-cell SSB readings that default to
 * Integer.MIN_VALUE.
 */
package com.huawei.genexcloud.speedtest.tools.detect5g;

import java.util.List;

public class KitNrData {
    int cellNum;
    long expireTime;
    List<ServCellInfo> servCellInfo;

    public static class ServCellInfo {
        int ssbRsrp = Integer.MIN_VALUE;
        int ssbRsrq = Integer.MIN_VALUE;
        int ssbSinr = Integer.MIN_VALUE;
    }
}
