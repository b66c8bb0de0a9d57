/*
 * Averages throughput samples after discarding outliers and converts speeds between units by
 * BigDecimal division. calcSpeed takes the mean of a range, then the population standard deviation
 * over the same range, then averages only the samples between mean − 0.5σ and mean + 1.5σ. Unit
 * conversion divides by a per-unit rate and rounds to two decimals.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.SpeedTestUnit;

import java.math.BigDecimal;

public class SpeedUtil {
    public static final int BIT_RAT = 8;
    private static final int KBS_RATE = 1;
    private static final int MBPS_RATE = 125;
    private static final int MBS_RATE = 1000;
    private static final float SQRT_MAX = 1.5f;
    private static final float SQRT_MIN = 0.5f;
    private static final String TAG = "SpeedUtil";

    /**
     * Returns 0 instead of throwing when the divisor's magnitude is below 1e-6 or the scale is
     * negative. Rounding mode 4 is ROUND_HALF_UP, so 2 / 3 at scale 2 gives 0.67.
     * BigDecimal.valueOf throws NumberFormatException for NaN or infinite input, which is caught
     * here as 0.
     */
    public static double bigDecimalAccuracyDivide(double dividend, double divisor, int scale) {
        if (Math.abs(divisor) < 1.0E-6f || scale < 0) {
            return 0.0d;
        }
        try {
            return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, 4).doubleValue();
        } catch (NumberFormatException e) {
            LogManager.w(TAG, "bigDecimalAccuracyDivide catch a NumberFormatException.", e);
            return 0.0d;
        }
    }

    public static double bigDecimalDivide(double dividend, int divisor) {
        return divisor == 0 ? 0.0d : bigDecimalAccuracyDivide(dividend, divisor, 2);
    }

    /**
     * Averages the half-open range from start to end; the only caller, calcSpeed, has already
     * rejected start >= end.
     */
    private static float calcAvgValue(float[] samples, int start, int end) {
        if (end == start) {
            return samples[start];
        }
        float sum = 0.0f;
        for (int i = start; i < end; i++) {
            sum += samples[i];
        }
        return sum / ((float) (end - start));
    }

    public static float calcSpeed(float[] samples, int end) {
        return calcSpeed(samples, 0, end);
    }

    /**
     * Divides by n rather than n − 1, giving the population standard deviation.
     */
    private static float calcSqrtValue(float avg, float[] samples, int start, int end) {
        if (start == end) {
            return 0.0f;
        }
        float sumOfSquares = 0.0f;
        for (int i = start; i < end; i++) {
            sumOfSquares += (samples[i] - avg) * (samples[i] - avg);
        }
        return (float) Math.sqrt((double) (sumOfSquares / ((float) (end - start))));
    }

    /**
     * Divides by the unit's rate, 1 for KBS, 1000 for MBS and 125 for MBPS, so 12500 with MBPS
     * gives 100.0. Any other unit, including null, gives -1.
     */
    public static double toMbsOrMbps(SpeedTestUnit speedTestUnit, double speed) {
        if (speedTestUnit == SpeedTestUnit.KBS) {
            return bigDecimalDivide(speed, KBS_RATE);
        }
        if (speedTestUnit == SpeedTestUnit.MBS) {
            return bigDecimalDivide(speed, MBS_RATE);
        }
        return speedTestUnit == SpeedTestUnit.MBPS ? bigDecimalDivide(speed, MBPS_RATE) : -1.0d;
    }

    public static double bsToBps(double bytesPerSecond) {
        return bytesPerSecond * BIT_RAT;
    }

    /**
     * Works on the half-open range from start to end; with samples {8, 10, 12}, the mean is 10 and
     * σ is about 1.63, so the bounds are about 9.18 and 12.45. That keeps 10 and 12 and returns
     * 11. When no sample falls inside the bounds, the result is 0.
     */
    public static float calcSpeed(float[] samples, int start, int end) {
        if (start >= end) {
            return 0.0f;
        }
        if (samples == null || samples.length == 0) {
            return 0.0f;
        }
        float calcAvgValue = calcAvgValue(samples, start, end);
        float calcSqrtValue = calcSqrtValue(calcAvgValue, samples, start, end);
        // The band is asymmetric: samples may lie up to 1.5σ above the mean but only 0.5σ below
        // it.
        float lowerBound = calcAvgValue - (calcSqrtValue * SQRT_MIN);
        float upperBound = (SQRT_MAX * calcSqrtValue) + calcAvgValue;
        float sum = 0.0f;
        int count = 0;
        while (start < end) {
            if (samples[start] >= lowerBound && samples[start] <= upperBound) {
                count++;
                sum += samples[start];
            }
            start++;
        }
        if (count == 0) {
            return 0.0f;
        }
        return sum / ((float) count);
    }
}
