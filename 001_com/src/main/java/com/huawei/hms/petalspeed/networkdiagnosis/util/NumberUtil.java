/*
 * Range checks over a half-open interval that includes start and excludes end, so isInIntRange(0,
 * 10, 10) is false. Both throw NumberFormatException when end is below start. Equal bounds give an
 * empty range that contains nothing.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.util;

public class NumberUtil {

    /**
     * 判断浮点数字是否在某个数字区间范围内
     */
    public static boolean isInFloatRange(float start, float end, float value) {
        if (end < start) {
            throw new NumberFormatException("the second param  must bigger than the first  param !!!");
        }
        return value >= start && value < end;
    }

    /**
     * 判断整数是否在某个数字区间范围内
     */
    public static boolean isInIntRange(int start, int end, int value) {
        if (end < start) {
            throw new NumberFormatException("the second param  must bigger than the first  param !!!");
        }
        return value >= start && value < end;
    }
}
