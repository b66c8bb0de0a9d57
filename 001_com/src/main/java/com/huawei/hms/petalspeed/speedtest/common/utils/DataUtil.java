/*
 * Does double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * text, and then narrows the result to float or double. Add, subtract and multiply are exact until
 * that final narrowing. The divide methods round to two decimals and return zero for inputs close
 * to zero.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import java.math.BigDecimal;

public class DataUtil {
    private static final String TAG = "DataUtil";

    public static float add(double value1, double value2) {
        BigDecimal bigDecimalValue1 = BigDecimal.valueOf(value1);
        BigDecimal bigDecimalValue2 = BigDecimal.valueOf(value2);
        return bigDecimalValue1.add(bigDecimalValue2).floatValue();
    }

    /**
     * If either operand's magnitude is below 1e-6, the result is 0 instead of an exception or
     * infinity. For example, 5 / 0 gives 0 and 1e-7 / 2 gives 0. Otherwise the quotient has scale
     * 2 with rounding mode 4 (half up), so 2 / 3 gives 0.67.
     */
    public static float divide(double value1, double value2) {
        float minValue = 1.0E-6F;
        if (!(Math.abs(value1) < (double) minValue) && !(Math.abs(value2) < (double) minValue)) {
            BigDecimal bigDecimalValue1 = BigDecimal.valueOf(value1);
            BigDecimal bigDecimalValue2 = BigDecimal.valueOf(value2);
            return bigDecimalValue1.divide(bigDecimalValue2, 2, 4).floatValue();
        } else {
            return 0.0F;
        }
    }

    /**
     * Same guard and rounding as divide, but returns a double, so 1 / 3 gives 0.33 without float
     * narrowing.
     */
    public static double divide2Double(double value1, double value2) {
        float minValue = 1.0E-6F;
        if (!(Math.abs(value1) < (double) minValue) && !(Math.abs(value2) < (double) minValue)) {
            BigDecimal bigDecimalValue1 = BigDecimal.valueOf(value1);
            BigDecimal bigDecimalValue2 = BigDecimal.valueOf(value2);
            return bigDecimalValue1.divide(bigDecimalValue2, 2, 4).doubleValue();
        } else {
            return 0.0D;
        }
    }

    public static float multiply(double value1, double value2) {
        BigDecimal bigDecimalValue1 = BigDecimal.valueOf(value1);
        BigDecimal bigDecimalValue2 = BigDecimal.valueOf(value2);
        return bigDecimalValue1.multiply(bigDecimalValue2).floatValue();
    }

    public static float subtract(double value1, double value2) {
        BigDecimal bigDecimalValue1 = BigDecimal.valueOf(value1);
        BigDecimal bigDecimalValue2 = BigDecimal.valueOf(value2);
        return bigDecimalValue1.subtract(bigDecimalValue2).floatValue();
    }
}
