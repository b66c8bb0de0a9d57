/*
 * Turns a run of bandwidth samples into one speed figure and converts values to a display unit.
 * calcSpeed takes the mean of the first resultTimes samples and their population standard
 * deviation. It keeps the samples from half a deviation below the mean to one and a half
 * deviations above it, and returns the integer mean of those. toMBSOrMBPS divides by the unit's
 * rate through bigDecimalDivide, which rounds half up to two decimals.
 */
package com.huawei.hms.network.speedtest.util;

import com.huawei.hms.network.speedtest.model.SpeedTestUnit;

import java.math.BigDecimal;

/**
 * 带宽计算工具类
 *
 */
public class SpeedUtil {
    private static final int KBS_RATE = 1;

    private static final int MBS_RATE = 1024;

    private static final int MBPS_RATE = 128;

    private static final int SQRT_NUMBER_15 = 15;

    private static final int SQRT_NUMBER_5 = 5;

    private static final int SQRT_NUMBER_10 = 10;

    /**
     * 两个浮点数相除，保留2位小数
     *
     * @param dividend dividend
     * @param divisor  divisor
     * @return double
     */
    public static double bigDecimalDivide(double dividend, int divisor) {
        // A zero divisor yields 0 rather than an ArithmeticException from BigDecimal.divide.
        if (divisor == 0) {
            return 0;
        }
        BigDecimal bigDividend = BigDecimal.valueOf(dividend);
        BigDecimal bigDivisor = BigDecimal.valueOf(divisor);
        BigDecimal bigQuotient = bigDividend.divide(bigDivisor, 2, BigDecimal.ROUND_HALF_UP);
        return bigQuotient.doubleValue();
    }

    /**
     * 计算平均带宽
     *
     * @return long
     */
    private static long calcAvgValue(long[] resultArray, int resultTimes) {
        long sumSpeedValues = 0;
        for (int index = 0; index < resultTimes; index++) {
            sumSpeedValues += resultArray[index];
        }
        // Integer division truncates; resultTimes must not exceed the array length.
        return sumSpeedValues / resultTimes;
    }

    /**
     * 计算带宽
     *
     * @param resultArray resultArray
     * @param resultTimes resultTimes
     * @return long
     */
    public static long calcSpeed(long[] resultArray, int resultTimes) {
        // 没有可用的采样点，返回0
        if (resultArray == null || resultArray.length == 0 || resultTimes == 0) {
            return 0;
        }

        long avgValue = calcAvgValue(resultArray, resultTimes);
        long sqrtValue = calcSqrtValue(avgValue, resultArray, resultTimes);

        // Multiplying before dividing keeps integer precision. Example: samples 10, 20, 30 give
        // mean 20 and deviation sqrt(200 / 3 = 66) = 8, so the window runs from 20 - 4 = 16 to 20
        // + 12 = 32, and only 20 and 30 remain, giving 25.
        long lowerValue = avgValue - sqrtValue * SQRT_NUMBER_5 / SQRT_NUMBER_10;
        long upperValue = avgValue + sqrtValue * SQRT_NUMBER_15 / SQRT_NUMBER_10;

        long subAvgValue = 0;
        int count = 0;
        for (int index = 0; index < resultTimes; index++) {
            if (resultArray[index] < lowerValue || resultArray[index] > upperValue) {
                continue;
            }

            count++;
            subAvgValue += resultArray[index];
        }

        // Guards the division when no sample falls inside the window.
        if (count == 0) {
            return 0;
        }

        return subAvgValue / count;
    }

    /**
     * 计算标准差
     *
     * @param subAvgValue subAvgValue
     * @param resultArray resultArray
     * @param length      length
     * @return long
     */
    private static long calcSqrtValue(long subAvgValue, long[] resultArray, int length) {
        long sqrtValue = 0;
        for (int index = 0; index < length; index++) {
            sqrtValue += (resultArray[index] - subAvgValue) * (resultArray[index] - subAvgValue);
        }

        // The squared deviations are summed, then divided by length with integer division before
        // the square root is taken and truncated.
        return (long) Math.sqrt(sqrtValue / length);
    }

    /**
     * 计算除以MBPS或者MBS的值
     *
     * @param unit 不同的带宽
     * @param size size
     * @return double
     */
    public static double toMBSOrMBPS(SpeedTestUnit unit, double size) {
        if (unit == SpeedTestUnit.KBS) {
            return bigDecimalDivide(size, KBS_RATE);
        } else if (unit == SpeedTestUnit.MBS) {
            return bigDecimalDivide(size, MBS_RATE);
        } else if (unit == SpeedTestUnit.MBPS) {
            return bigDecimalDivide(size, MBPS_RATE);
        }
        // Any other unit, null included, gives -1.
        return -1L;
    }
}
