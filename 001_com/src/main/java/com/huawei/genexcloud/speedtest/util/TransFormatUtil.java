/*
 * Converts double, float and long values to BigDecimal.
 */
package com.huawei.genexcloud.speedtest.util;

import java.math.BigDecimal;

public class TransFormatUtil {

    public static BigDecimal doubleToBigDecimal(double doubleData) {
        // valueOf uses the double's canonical string form, so 0.1 stays 0.1.
        return BigDecimal.valueOf(doubleData);
    }

    public static BigDecimal floatToBigDecimal(float floatData) {
        // The float constructor keeps the exact binary value, so 0.1f becomes a long expansion
        // rather than 0.1.
        return new BigDecimal(floatData);
    }

    public static BigDecimal longToBigDecimal(long longData) {
        return new BigDecimal(longData);
    }
}
