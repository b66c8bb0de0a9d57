/*
 * Does decimal arithmetic on any objects by turning each one into its string form and parsing that
 * as a BigDecimal. This makes 0.1 plus 0.2 exactly 0.3. Only divide rounds, and only divide
 * catches an error.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import java.math.BigDecimal;
import java.math.MathContext;

public class CalculatedUtil {
    /**
     * If a value's string form is not a decimal number, the constructor throws
     * NumberFormatException, which no method here catches. This includes null, which becomes
     * "null".
     */
    public static BigDecimal add(Object value1, Object value2) {
        return (new BigDecimal(String.valueOf(value1))).add(new BigDecimal(String.valueOf(value2)));
    }

    public static BigDecimal divide(Object value1, Object value2) {
        BigDecimal dividend = new BigDecimal(String.valueOf(value1));
        BigDecimal divisor = new BigDecimal(String.valueOf(value2));

        try {
            // A zero divisor throws ArithmeticException and returns 0. A non-terminating result
            // such as 1/3 is rounded to 34 significant digits.
            dividend = dividend.divide(divisor, MathContext.DECIMAL128);
        } catch (ArithmeticException e) {
            return new BigDecimal("0");
        }

        return dividend;
    }

    public static BigDecimal multiply(Object value1, Object value2) {
        return (new BigDecimal(String.valueOf(value1))).multiply(new BigDecimal(String.valueOf(value2)));
    }

    public static BigDecimal subtract(Object value1, Object value2) {
        return (new BigDecimal(String.valueOf(value1))).subtract(new BigDecimal(String.valueOf(value2)));
    }
}
