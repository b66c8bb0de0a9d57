/*
 * Converts between dp, sp and px by multiplying or dividing by the context's density or
 * scaledDensity, then rounds by adding 0.5 before the int cast. The screen size comes either from
 * the system resources or from a given context's display metrics.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversions with the given context's density, and the screen size in pixels.
 */
public final class DisplayUtil {
    /**
     * Adding this before the truncating cast rounds positive results to the nearest pixel: 10 dp
     * at density 2.625 gives 26.25 + 0.5, which is 26, and 11 dp gives 28.875 + 0.5, which is 29.
     */
    private static final float HALF = 0.5f;

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + HALF);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + HALF);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity carries the user's font size setting, so sp values follow font scaling
        // while dp values do not.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + HALF);
    }

    /**
     * Resources.getSystem reports the whole device's metrics, which can differ from those of a
     * context whose display metrics were changed, such as getScreenMetrics reads.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * @return screen width (x) and height (y) in pixels
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
