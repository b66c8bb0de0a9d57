package com.huawei.genexcloud.speedtest.util;

import java.math.BigDecimal;

public class TransFormatUtil {

    public static BigDecimal doubleToBigDecimal(double doubleData) {
        // This keeps the exact binary value. For example, 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        return new BigDecimal(doubleData);
    }

    public static BigDecimal floatToBigDecimal(float floatData) {
        return new BigDecimal(floatData);
    }

    public static BigDecimal longToBigDecimal(long longData) {
        return new BigDecimal(longData);
    }
}
