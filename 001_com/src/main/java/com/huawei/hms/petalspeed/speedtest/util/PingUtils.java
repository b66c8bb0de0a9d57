/*
 * Summarizes ping round-trip costs in which -1 marks a lost probe: the lost count, the average of
 * the valid costs, and a jitter value.
 */
package com.huawei.hms.petalspeed.speedtest.util;

public class PingUtils {
    /**
     * Jitter is half the spread between the largest and smallest valid cost, in integer division:
     * {20, -1, 40, 30} gives (40 - 20) / 2 = 10. An empty array or one with all probes lost gives
     * 0.
     */
    public static long getJitter(long[] pingCosts) {
        long max = 0;
        long min = 0;
        boolean found = false;
        for (long cost : pingCosts) {
            if (cost != -1) {
                if (!found) {
                    found = true;
                    min = cost;
                    max = min;
                } else if (max < cost) {
                    max = cost;
                } else if (min > cost) {
                    min = cost;
                }
            }
        }
        return (max - min) / 2;
    }

    public static int getLost(long[] pingCosts) {
        int lost = 0;
        for (long cost : pingCosts) {
            if (cost == -1) {
                lost++;
            }
        }
        return lost;
    }

    /**
     * lostCount must equal the number of -1 entries, as getLost returns, so the divisor counts
     * only valid costs: {20, -1, 40} with 1 lost gives 60 / 2 = 30.
     */
    public static long getPingMs(long[] pingCosts, int lostCount) {
        int length = pingCosts.length;
        if (length == lostCount) {
            return 0;
        }
        long sum = 0;
        for (long cost : pingCosts) {
            if (cost != -1) {
                sum += cost;
            }
        }
        return sum / ((long) (length - lostCount));
    }
}
