/*
 * Lists the units a measured speed can be reported in.
 */
package com.huawei.hms.network.speedtest.model;

public enum SpeedTestUnit {
    /**
     * 兆比特率
     */
    MBPS,
    /**
     * 兆字节率
     */
    MBS,
    /**
     * 千字节率
     */
    KBS

}
