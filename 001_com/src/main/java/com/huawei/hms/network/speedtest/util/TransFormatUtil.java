package com.huawei.hms.network.speedtest.util;

import java.math.BigDecimal;

/**
 * 数据类型转换类
 *
 */
public class TransFormatUtil {
    /**
     * doubleToBigDecimal
     *
     * @param d double数据
     * @return 返回转换后的BigDecimal 数据
     */
    public static BigDecimal doubleToBigDecimal(double d) {
        // BigDecimal.valueOf uses the double's canonical string form, so 0.1 stays 0.1,
        // unlike new BigDecimal(double), which keeps the exact binary value.
        return BigDecimal.valueOf(d);
    }

    /**
     * floatToBigDecimal
     *
     * @param f float数据
     * @return BigDecimal
     */
    public static BigDecimal floatToBigDecimal(float f) {
        // The float is widened to double first, so the result is the float's exact binary value.
        return new BigDecimal((double) f);
    }

    /**
     * longToBigDecimal
     *
     * @param l long数据
     * @return BigDecimal
     */
    public static BigDecimal longToBigDecimal(long l) {
        return new BigDecimal(l);
    }
}
