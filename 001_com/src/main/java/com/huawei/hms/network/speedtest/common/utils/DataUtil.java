package com.huawei.hms.network.speedtest.common.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Floating point precision operation util
 *
 */
public class DataUtil {
    private static final String TAG = "DataUtil";

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return total of the two numbers
     */
    public static float add(double data1, double data2) {
        // valueOf goes through Double.toString, so 0.1 + 0.2 gives exactly 0.3 before the
        // narrowing to float.
        BigDecimal bigData1 = BigDecimal.valueOf(data1);
        BigDecimal bigData2 = BigDecimal.valueOf(data2);
        return bigData1.add(bigData2).floatValue();
    }

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return quotient rounded half up to 2 decimals, 0 if either number is 0
     */
    public static float divide(double data1, double data2) {
        // These exact zero checks also avoid the ArithmeticException that a zero divisor would
        // throw. For example, 1 / 3 gives 0.33.
        if (data1 == 0 || data2 == 0) {
            return 0;
        }
        BigDecimal bigData1 = BigDecimal.valueOf(data1);
        BigDecimal bigData2 = BigDecimal.valueOf(data2);
        return bigData1.divide(bigData2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * data accuracy nonformatting
     *
     * @param data1 data1
     * @param data2 data2
     * @return quotient rounded up, 0 if either number is 0
     */
    public static float divideNoFomart(double data1, double data2) {
        if (data1 == 0 || data2 == 0) {
            return 0;
        }
        BigDecimal bigData1 = BigDecimal.valueOf(data1);
        BigDecimal bigData2 = BigDecimal.valueOf(data2);
        // The quotient keeps 16 significant digits and rounds toward positive infinity before
        // the narrowing to float, so negative quotients move toward zero.
        return bigData1.divide(bigData2,
            new MathContext(MathContext.DECIMAL64.getPrecision(), RoundingMode.CEILING)).floatValue();
    }

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return product of the two numbers
     */
    public static float multiply(double data1, double data2) {
        BigDecimal bigData1 = BigDecimal.valueOf(data1);
        BigDecimal bigData2 = BigDecimal.valueOf(data2);
        return bigData1.multiply(bigData2).floatValue();
    }

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return difference of the two numbers
     */
    public static float subtract(double data1, double data2) {
        BigDecimal bigData1 = BigDecimal.valueOf(data1);
        BigDecimal bigData2 = BigDecimal.valueOf(data2);
        return bigData1.subtract(bigData2).floatValue();
    }
}
