/*
 * Estimates the physical screen diagonal in inches from the real display metrics and caches the
 * two-decimal result in the "default" shared preferences. A numeric default-width system property,
 * read by reflection, corrects for a display running at a scaled resolution. Once a value is
 * stored, every later call returns it without recomputing.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class ReflectSysProperties {
    private static final String TAG = "ReflectSysProperties";
    /**
     * Preference key under which the formatted diagonal is stored.
     */
    private static final String SCREEN_INCH = "SCREEN_INCH_MReflect";

    /**
     * 获取屏幕尺寸
     */
    public static String getScreenInch(Activity activity) {
        String scaledScreenInch = null;
        String screenInch = null;
        SharedPreferences p = activity == null ? null :
                activity.getSharedPreferences("default", Context.MODE_PRIVATE);
        if (p != null) {
            screenInch = p.getString(SCREEN_INCH, null);
        }

        // A stored value is returned even if the display has changed since it was computed.
        if (screenInch != null) {
            return screenInch;
        }

        // Without an activity there are no preferences or display to read, so an empty string is
        // returned.
        if (activity == null) {
            return "";
        }

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // Real metrics cover the whole display, system bars included.
        display.getRealMetrics(dm);

        final int xPixelRaw = dm.widthPixels;
        final int yPixelRaw = dm.heightPixels;
        final double xDpi = dm.xdpi;
        final double yDpi = dm.ydpi;

        final String defaultWidthDp = getSystemProperties("persist.sys.aps.defaultWidth");

        // With no usable property, the current width is used, which makes scaleFactor exactly 1.
        final int defWidthPixelRaw = defaultWidthDp != null ? Integer.parseInt(defaultWidthDp) :
                xPixelRaw;

        // Example: 1080 x 2340 px at 480 dpi on both axes with no property gives scaleFactor 1 and
        // sides of 2.25 and 4.875 in; the diagonal is sqrt(5.0625 + 23.7656) ≈ 5.369, stored as
        // "5.37".
        final double scaleFactor = 1.0 * xPixelRaw / defWidthPixelRaw;
        final double inch = mSqrt((xPixelRaw * 1.0) / (xDpi * scaleFactor), (yPixelRaw * 1.0) /
                (yDpi * scaleFactor));
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
        scaledScreenInch = String.format(Locale.ENGLISH, "%.2f", inch);
        if (p != null) {
            p.edit().putString(SCREEN_INCH, scaledScreenInch).apply();
        }
        return scaledScreenInch;
    }

    private static String getSystemProperties(String property) {
        String systemProperties = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The platform properties class is reached by reflection; any failure is logged and
            // yields null, so the caller falls back to the current width.
            final Method declaredMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            declaredMethod.setAccessible(true);
            systemProperties = (String) declaredMethod.invoke(null, property);
            // Anything that is not all digits is discarded as null.
            if (systemProperties != null && !systemProperties.matches("^\\d+$")) {
                systemProperties = null;
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            LogManager.w(TAG, "get prop fail");
        }
        return systemProperties;
    }

    /**
     * Computes the diagonal length from the two side lengths.
     */
    private static double mSqrt(double a, double b) {
        return Math.sqrt((a * a + b * b));
    }

}
