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
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827..., unlike BigDecimal.valueOf.
        return new BigDecimal(d);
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
