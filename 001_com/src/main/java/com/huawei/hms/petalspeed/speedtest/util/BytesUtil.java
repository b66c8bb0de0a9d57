/*
 * Turns speeds measured in Mbps into the display unit stored by SpeedTestCacheUtil, maps a speed
 * to a localized range label, and scales a byte count down to a whole number. Unit conversion and
 * the byte scaling go through DataUtil's arithmetic helpers.
 */
package com.huawei.hms.petalspeed.speedtest.util;

import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;

import java.util.Locale;

public class BytesUtil {
    private BytesUtil() {
    }

    /**
     * Reads the stored unit on every call, so a unit change made through
     * SpeedTestCacheUtil.setChooseUnit applies to the next conversion.
     */
    public static double getCurrentFormatSpeed(double speedMbps) {
        return getCurrentFormatSpeed(speedMbps, SpeedTestCacheUtil.getChooseUnit());
    }

    /**
     * Each bucket excludes its lower bound and includes its upper one: 50.0 gives the 20–50 label
     * and 50.01 gives 50–100. Zero or negative speeds get the speed_0 string, and anything above
     * 1000 gets the over_one_gb string. Locale.ENGLISH keeps the inserted numbers in ASCII digits
     * whatever the device locale.
     */
    public static String getNetSpeed(double speedMbps) {
        String speedScope;
        if (speedMbps > 1000.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.over_one_gb), 1000);
        } else if (speedMbps > 500.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 500, 1000);
        } else if (speedMbps > 300.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 300, 500);
        } else if (speedMbps > 200.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 200, 300);
        } else if (speedMbps > 100.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 100, 200);
        } else if (speedMbps > 50.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 50, 100);
        } else if (speedMbps > 20.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 20, 50);
        } else if (speedMbps > 10.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 10, 20);
        } else if (speedMbps > 5.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 5, 10);
        } else if (speedMbps > 0.0d) {
            speedScope = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 0, 5);
        } else {
            speedScope = ResUtil.getString(R.string.speed_0);
        }
        return speedScope;
    }

    /**
     * Passes the byte count through DataUtil.divide with 1000 twice, then casts to int, which
     * drops any fractional part.
     */
    public static int getTotal(long bytes) {
        return (int) DataUtil.divide(DataUtil.divide((double) bytes, 1000.0d), 1000.0d);
    }

    /**
     * Units are matched by exact string, and any other string, including null, returns 0. MB/s
     * divides the Mbps value by 8, and KB/s multiplies by 1000 then divides by 8, so 8 Mbps
     * becomes 1 MB/s or 1000 KB/s.
     */
    public static double getCurrentFormatSpeed(double speedMbps, String unit) {
        if (TextUtils.equals(unit, "Mbps")) {
            return speedMbps;
        }
        if (TextUtils.equals(unit, "MB/s")) {
            return DataUtil.divide2Double(speedMbps, 8.0d);
        }
        return TextUtils.equals(unit, "KB/s") ? DataUtil.divide(DataUtil.multiply(speedMbps, 1000.0d), 8.0d) : 0.0d;
    }
}
