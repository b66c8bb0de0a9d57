/*
 * Summarizes an array of ping samples in which -1 marks a lost probe: getLost counts those
 * entries, getPingMs averages the other entries and halves that mean, and getJitter halves the
 * spread between the largest and smallest of the other entries.
 */
package com.huawei.hms.network.speedtest.util;

/**
 * 计算ping相关的工具类
 */
public class PingUtils {
    /**
     * 计算ms
     *
     * @param pingList pingList
     * @param ms       ms
     * @return long
     */
    public static long getPingMs(long[] pingList, int ms) {
        // The ms argument is taken as the count of lost entries; for example [20, -1, 40] with ms
        // 1 gives success 2, sum 60 and 60 / (2 * 2) = 15.
        int success = pingList.length - ms;
        if (pingList.length == ms) {
            return 0;
        }
        long msecond = 0;
        for (int i = 0; i < pingList.length; i++) {
            if (pingList[i] != -1) {
                msecond = msecond + pingList[i];
            }

        }
        return msecond / (2 * success);
    }

    /**
     * 计算丢失个数
     *
     * @param array array
     * @return int
     */
    public static int getLost(long[] array) {
        int lost = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == -1) {
                lost++;
            }
        }
        return lost;
    }

    /**
     * 计算JITTER
     *
     * @param pingList pingList
     * @return long
     */
    public static long getJitter(long[] pingList) {
        long max = 0;
        long min = 0;
        boolean found = false;
        for (int i = 0; i < pingList.length; i++) {
            if (pingList[i] == -1) {
                continue;
            }
            if (!found) {
                found = true;
                max = pingList[i];
                min = max;
            } else {
                if (max < pingList[i]) {
                    max = pingList[i];
                } else if (min > pingList[i]) {
                    min = pingList[i];
                }
            }
        }
        // With no valid samples max and min stay 0, so the result is 0; [10, -1, 30, 20] gives (30
        // - 10) / 2 = 10.
        return (max - min) / 2;
    }
}
