/*
 * Controls how the status bar of an activity looks, through window flags, and implements IHelper.
 * setStatusBarLightMode goes only through androidStatusBar. On API 23 and later, androidStatusBar
 * replaces the decor view's system UI visibility with one of two fixed flag sets. Below API 23,
 * both public methods change nothing and return false. Two private routines reach vendor-specific
 * window settings by reflection: one edits a bit in a layout-params field, and one calls a window
 * method by name. Each returns false when the window is absent or a lookup fails.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.speedtestsdk.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏textColor
 */
public class AndroidMHelper implements IHelper {
    /**
     * Picks the first constant when flag is true and the second otherwise. setSystemUiVisibility
     * replaces the whole flag set, so any visibility flags set earlier on the decor view, such as
     * by hideStatusBar, are dropped.
     */
    private boolean androidStatusBar(Activity activity, boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (flag) {
                activity.getWindow().getDecorView().setSystemUiVisibility(0x00002400);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(0x00000500);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads a bit constant and the current flag word by reflection, sets or clears that bit in the
     * window attributes, and writes them back. For example, with bit 0x200 and current word 0x201,
     * true keeps 0x201 and false gives 0x001.
     */
    private boolean flymeStatusBar(Activity activity, boolean flag) {
        boolean isSet = false;
        Window window = activity.getWindow();
        if (window == null) {
            return isSet;
        }
        try {
            int i;
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            // Access to both fields is opened before they are read. If either field is missing,
            // the lookup throws, the exception is caught and logged, and the method returns false.
            field.setAccessible(true);
            meizuFlagsField.setAccessible(true);
            i = field.getInt(null);
            int k = meizuFlagsField.getInt(layoutparams);
            if (flag) {
                i = k | i;
            } else {
                i = (~i) & k;
            }
            meizuFlagsField.setInt(layoutparams, i);
            // Changes made to layoutparams take effect only once the attributes are set back on
            // the window.
            window.setAttributes(layoutparams);
            isSet = true;
            return isSet;
        } catch (Exception e) {
            LogUtil.logE("ContentValues", e.getMessage());
        }
        return isSet;
    }

    /**
     * Looks up a nested layout-params class and its bit constant by name. It then calls the
     * window's setExtraFlags with that bit as the second argument, and with either the bit (flag
     * true) or 0 (flag false) as the first.
     */
    private boolean miuiStatusBar(Activity activity, boolean flag) {
        boolean isSet = false;
        Window window = activity.getWindow();
        if (window == null) {
            return isSet;
        }
        Class<?> clazz = window.getClass();
        Class<?> clazzParams;
        Exception exception;
        Field field;
        Method method;
        try {
            int i = 0;
            clazzParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            field = clazzParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            i = field.getInt(clazzParams);
            method = clazz.getMethod("setExtraFlags", new Class[]
                    {
                            Integer.TYPE, Integer.TYPE
                    });
            if (flag) {
                method.invoke(window, new Object[]{Integer.valueOf(i),
                        Integer.valueOf(i)});
                isSet = true;
                return isSet;
            }
            method.invoke(window, new Object[]{Integer.valueOf(0),
                    Integer.valueOf(i)});
            isSet = true;
            return isSet;
        } catch (Exception e) {
            // Any failure of the class, field or method lookup, or of the invoke, ends here. The
            // error is logged below and false is returned.
            exception = e;
        }
        Log.e("ContentValues", exception.toString());
        return isSet;
    }

    /**
     * Uses the same API 23 gate as androidStatusBar and also replaces all visibility flags, so a
     * later setStatusBarLightMode call overwrites this value.
     */
    @Override
    public boolean hideStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightModel) {
        return androidStatusBar(activity, lightModel);
    }
}
