/*
 * Averages speed samples after dropping outliers. The mean and the population standard deviation
 * of the first obtainedNum entries are computed first. Only samples within [mean - 0.5*sd, mean +
 * 1.5*sd] are then averaged, all in integer arithmetic.
 */
package com.huawei.speedtestsdk.util;

/**
 * 速率计算工具类
 *
 */
public class SpeedUtil {
    private SpeedUtil() {
    }

    /**
     * 计算速率测定的均值，剔除偏离均值过大的数据
     *
     * @param obtainSpeeds 存在有效数据的速率数组
     * @param obtainedNum  有效数据的个数
     * @return 本次速率测定的均值
     */
    public static long calcSpeed(long[] obtainSpeeds, int obtainedNum) {
        if (obtainSpeeds == null || obtainSpeeds.length == 0 || obtainedNum == 0) {
            return 0;
        }
        long avgValue = calcAvgValue(obtainSpeeds, obtainedNum);
        long sqrtValue = calcSqrtValue(avgValue, obtainSpeeds, obtainedNum);
        // Example: samples 10, 20, 90 give mean 40 and sd 35 (3800/3 = 1266, sqrt truncated), so
        // the limits are 23 and 92, only 90 remains, and the result is 90.
        long lowerLimit = avgValue - sqrtValue * 5 / 10;
        long upperLimit = avgValue + sqrtValue * 15 / 10;
        long sum = 0;
        int size = 0;
        for (int i = 0; i < obtainedNum; i++) {
            if (obtainSpeeds[i] < lowerLimit || obtainSpeeds[i] > upperLimit) {
                continue;
            }
            sum += obtainSpeeds[i];
            size += 1;
        }
        if (size == 0) {
            return 0;
        }
        return sum / size;
    }

    private static long calcAvgValue(long[] obtainSpeeds, int obtainedNum) {
        long sum = 0;
        for (int i = 0; i < obtainedNum; i++) {
            sum += obtainSpeeds[i];
        }
        return sum / obtainedNum;
    }

    private static long calcSqrtValue(long avgValue, long[] obtainSpeeds, int obtainedNum) {
        long sum = 0;
        long sqrtValue;
        for (int i = 0; i < obtainedNum; i++) {
            sum += (obtainSpeeds[i] - avgValue) * (obtainSpeeds[i] - avgValue);
        }
        // The sum is divided as a long before the square root, and the root is truncated.
        sqrtValue = (long) Math.sqrt(sum / obtainedNum);
        return sqrtValue;
    }
}
