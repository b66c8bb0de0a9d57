package com.huawei.hms.petalspeed.speedtest;

/**
 * NetRateConvertUtil
 */
public class NetRateConvertUtil {

    /**
     * Bits per byte. For example, 100 Mbps is 12.5 MB/s.
     */
    private static final int BIT_RATE = 8;

    /**
     * Equals 1000 / 8, so 1 Mbps is 125 KB/s and 100 Mbps is 12500 KB/s.
     */
    private static final int BPS_RATE = 125;

    /**
     * Decimal units are used, so 1 MB/s is 1000 KB/s, not 1024.
     */
    private static final int BS_RATE = 1000;

    private NetRateConvertUtil() {
    }

    /**
     * Mbps转换成MB/s
     *
     * @param mbps mbps
     * @return MB/s
     */
    public static double convertMbpsToMBS(double mbps) {
        return mbps / BIT_RATE;
    }

    /**
     * MB/s转换为Mbps
     *
     * @param mbs mbs
     * @return mbps
     */
    public static double convertMBSToMbps(double mbs) {
        return mbs * BIT_RATE;
    }

    /**
     * MB/s转换为KB/s
     *
     * @param mbs mbs
     * @return kbs
     */
    public static double convertMBSToKBS(double mbs) {
        return mbs * BS_RATE;
    }

    /**
     * KB/s转换为MB/s
     *
     * @param kbs kbs
     * @return mbs
     */
    public static double convertKBSToMBS(double kbs) {
        return kbs / BS_RATE;
    }

    /**
     * KB/s转换为Mbps
     *
     * @param kbs kbs
     * @return mbps
     */
    public static double convertKBSToMbps(double kbs) {
        return kbs / BPS_RATE;
    }

    /**
     * Mbps转换为KB/s
     *
     * @param mbps mbps
     * @return kbs
     */
    public static double convertMbpsToKBS(double mbps) {
        return mbps * BPS_RATE;
    }
}
