package com.huawei.hms.petalspeed.speedtest.util;

import android.text.TextUtils;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.utils.DataUtil;

import java.util.Locale;

public class BytesUtil {
    private BytesUtil() {
    }

    public static double getCurrentFormatSpeed(double d) {
        return getCurrentFormatSpeed(d, SpeedTestCacheUtil.getChooseUnit());
    }

    public static String getNetSpeed(double d) {
        String str;
        if (d > 1000.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.over_one_gb), 1000);
        } else if (d > 500.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 500, 1000);
        } else if (d > 300.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 300, 500);
        } else if (d > 200.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 200, 300);
        } else if (d > 100.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 100, 200);
        } else if (d > 50.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 50, 100);
        } else if (d > 20.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 20, 50);
        } else if (d > 10.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 10, 20);
        } else if (d > 5.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 5, 10);
        } else if (d > 0.0d) {
            str = String.format(Locale.ENGLISH, ResUtil.getString(R.string.speed_scope), 0, 5);
        } else {
            str = ResUtil.getString(R.string.speed_0);
        }
        return str;
    }

    public static int getTotal(long j) {
        return (int) DataUtil.divide(DataUtil.divide((double) j, 1000.0d), 1000.0d);
    }

    public static double getCurrentFormatSpeed(double d, String str) {
        if (TextUtils.equals(str, "Mbps")) {
            return d;
        }
        if (TextUtils.equals(str, "MB/s")) {
            return DataUtil.divide2Double(d, 8.0d);
        }
        return TextUtils.equals(str, "KB/s") ? DataUtil.divide(DataUtil.multiply(d, 1000.0d), 8.0d) : 0.0d;
    }
}
