package com.huawei.hms.network.speedtest.common.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * CalculatedUtil 用于高精度计算
 *
 */
public class CalculatedUtil {

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return Return the total of the two numbers
     */
    public static BigDecimal add(Object data1, Object data2) {
        // String.valueOf keeps a double's shortest decimal text, so 0.1 becomes exactly 0.1. A
        // null argument becomes the text "null", and the BigDecimal constructor then throws
        // NumberFormatException.
        BigDecimal bigData1 = new BigDecimal(String.valueOf(data1));
        BigDecimal bigData2 = new BigDecimal(String.valueOf(data2));
        return bigData1.add(bigData2);
    }

    /**
     * data accuracy Returns 0 if the division fails
     *
     * @param data1 data1
     * @param data2 data2
     * @return quotient of the two numbers
     */
    public static BigDecimal divide(Object data1, Object data2) {
        BigDecimal bigData1 = new BigDecimal(String.valueOf(data1));
        BigDecimal bigData2 = new BigDecimal(String.valueOf(data2));
        try {
            // A zero divisor throws, and 0 is returned below. Quotients that never terminate, such
            // as 1 / 3, are rounded to 34 significant digits.
            return bigData1.divide(bigData2, MathContext.DECIMAL128);
        } catch (ArithmeticException e) {
            return new BigDecimal("0");
        }
    }

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return Product of two numbers
     */
    public static BigDecimal multiply(Object data1, Object data2) {
        BigDecimal bigData1 = new BigDecimal(String.valueOf(data1));
        BigDecimal bigData2 = new BigDecimal(String.valueOf(data2));
        return bigData1.multiply(bigData2);
    }

    /**
     * data accuracy
     *
     * @param data1 data1
     * @param data2 data2
     * @return The difference between the two numbers
     */
    public static BigDecimal subtract(Object data1, Object data2) {
        BigDecimal bigData1 = new BigDecimal(String.valueOf(data1));
        BigDecimal bigData2 = new BigDecimal(String.valueOf(data2));
        return bigData1.subtract(bigData2);
    }
}
