/*
 * Converts speeds measured in Mbps into the unit the user picked, and turns bandwidths and byte
 * totals into display values. Both getCurrentFormatSpeed overloads share one conversion, and the
 * one-argument form reads the chosen unit from CacheData. getNetSpeed sorts a bandwidth into a
 * fixed range and fills a localized string with that range. getTotal scales a byte count down by a
 * million.
 */
package com.huawei.hms.network.speedtest.util;

import android.text.TextUtils;

import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;

import java.util.Locale;

/**
 * Full class name : com.huawei.hms.network.speedtest.util.BytesUtil
 *
 */
public class BytesUtil {

    private BytesUtil() {
    }

    public static double getCurrentFormatSpeed(double speed) {
        String chooseUnit = CacheData.getInstance().getChooseUnit();
        return getCurrentFormatSpeed(speed, chooseUnit);
    }

    /**
     * The unit must match exactly; any other string, or null, returns 0. For example, 80 Mbps
     * gives 80 for "Mbps", 80 / 8 = 10 for "MB/s" and 80 * 1000 / 8 = 10000 for "KB/s".
     */
    public static double getCurrentFormatSpeed(double speed, String chooseUnit) {
        double currentSpeed = 0;
        if (TextUtils.equals(chooseUnit, "Mbps")) {
            currentSpeed = speed;
        } else if (TextUtils.equals(chooseUnit, "MB/s")) {
            currentSpeed = DataUtil.divide2Double(speed, 8.0);
        } else if (TextUtils.equals(chooseUnit, "KB/s")) {
            currentSpeed = DataUtil.divide(DataUtil.multiply(speed, 1000.0), 8.0);
        }
        return currentSpeed;
    }

    /**
     * Each test uses a strict "greater than", so a boundary value falls into the lower range: 500
     * formats as 300 to 500. Any value above 1000 shows the over-one-gigabit text with 1000, and 0
     * or a negative value shows the zero-speed text.
     */
    public static String getNetSpeed(double bandWidth) {
        int MHZ = 1000;
        if (bandWidth > MHZ) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.over_one_gb), MHZ);
        } else if (bandWidth > 500) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 500, MHZ);
        } else if (bandWidth > 300) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 300, 500);
        } else if (bandWidth > 200) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 200, 300);
        } else if (bandWidth > 100) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 100, 200);
        } else if (bandWidth > 50) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 50, 100);
        } else if (bandWidth > 20) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 20, 50);
        } else if (bandWidth > 10) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 10, 20);
        } else if (bandWidth > 5) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 5, 10);
        } else if (bandWidth > 0) {
            return String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 0, 5);
        }
        return ResUtil.getString(R.string.speed_0);
    }

    public static int getTotal(long receiveTotal) {
        // Divides by 1000 twice and the int cast drops the fraction, so 2,500,000 becomes 2.
        return (int) DataUtil.divide(DataUtil.divide(receiveTotal, 1000.0), 1000.0);
    }
}
