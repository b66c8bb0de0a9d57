package com.huawei.hms.petalspeed.speedtest.util;

import android.graphics.Color;

/**
 * Colour conversions for the GL background.
 */
public class ColorUtils {
    private ColorUtils() {
    }

    /**
     * Splits an ARGB colour into its channels, each from 0 to 1.
     *
     * @param argb colour
     * @return channels
     */
    public static RgbBean colorHexToRgb(int argb) {
        RgbBean bean = new RgbBean();
        bean.red = Color.red(argb) / 255f;
        bean.green = Color.green(argb) / 255f;
        bean.blue = Color.blue(argb) / 255f;
        bean.alpha = Color.alpha(argb) / 255f;
        return bean;
    }

    /**
     * Colour channels from 0 to 1.
     */
    public static class RgbBean {
        public float red;

        public float green;

        public float blue;

        public float alpha;
    }
}
