/*
 * Exact decimal arithmetic on doubles via BigDecimal, with each result narrowed to float, plus a
 * whole-kilometre distance between two coordinate pairs from the Baidu map DistanceUtil. The
 * methods share no state and can be called in any order.
 */
package com.huawei.speedtestsdk.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DataUtil {
    private static final String TAG = DataUtil.class.getSimpleName();
    public DataUtil() {
    }

    /**
     * A zero on either side returns 0 instead of letting BigDecimal throw on a zero divisor.
     * Otherwise the quotient is rounded half-up to two decimals, so divide(1, 3) gives 0.33 and
     * divide(2, 3) gives 0.67.
     */
    public static float divide(double src1,double src2){
        if (src1 == 0 || src2 == 0){
            return 0;
        }
        return BigDecimal.valueOf(src1).divide(BigDecimal.valueOf(src2),2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float divideNoFomart(double src1,double src2){
        if (src1 == 0 || src2 == 0){
            return 0;
        }
        // Keeps 16 significant digits, rounding up, before the narrowing to float.
        return BigDecimal.valueOf(src1).divide(BigDecimal.valueOf(src2),
                new MathContext(MathContext.DECIMAL64.getPrecision(), RoundingMode.CEILING)).floatValue();
    }

    public static float multiply(double src1,double src2){
        return BigDecimal.valueOf(src1).multiply(BigDecimal.valueOf(src2)).floatValue();
    }

    public static float add(double src1,double src2){
        return BigDecimal.valueOf(src1).add(BigDecimal.valueOf(src2)).floatValue();
    }

    public static float subtract(double src1,double src2){
        return BigDecimal.valueOf(src1).subtract(BigDecimal.valueOf(src2)).floatValue();
    }


    /**
     * 计算两点间最短距离，单位：km
     */
    public static int getDistance(double startLat, double startLon, double endLat, double endLon) {
        LatLng start = new LatLng(startLat, startLon);
        LatLng end = new LatLng(endLat, endLon);
        double d = DistanceUtil.getDistance(start, end);
        // The cast applies before the division, so metres are truncated and then integer-divided.
        // For example, 1999.9 m becomes 1999, and 1999 / 1000 gives 1 km.
        return (int)d / 1000;
    }
}
