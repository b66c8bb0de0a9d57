/*
 * Picks a status bar helper by probing and then delegates to it. statusBarLightType tries the
 * MIUI, Flyme and Android helpers in that order, calling setStatusBarLightMode(activity, true) on
 * each, and takes the first that returns true. hideStatusBar uses the resulting type to choose a
 * helper. The light and dark mode entry points run the same probe and then apply the mode through
 * AndroidHelper.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarHelper {
    /**
     * When no helper succeeds, statusBarLightType returns 0, which matches none of these codes, so
     * hideStatusBar then does nothing.
     */
    public static final int OTHER = -1;
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;

    private StatusBarHelper() {
    }

    /**
     * 隐藏系统状态栏，显示宽高能获取
     */
    public static void hideStatusBar(Activity activity) {
        // The probe runs again on every call, because nothing stores the type.
        hideStatusBar(activity, statusBarLightType(activity));
    }

    public static void statusBarDarkMode(Activity activity) {
        statusBarMode(activity, statusBarLightType(activity), false);
    }

    public static void statusBarLightMode(Activity activity) {
        statusBarMode(activity, statusBarLightType(activity), true);
    }

    /**
     * Delegates to a new AndroidHelper and passes the darkMode flag through unchanged.
     */
    private static void statusBarMode(Activity activity, int type, boolean darkMode) {
        IHelper helper = new AndroidHelper();
        helper.setStatusBarLightMode(activity, darkMode);
    }

    /**
     * 获取状态栏颜色变化具体type
     */
    private static int statusBarLightType(Activity activity) {
        // Below KitKat the probe is skipped and 0 is returned. Each probe is a real call with
        // true, not a dry run, so the helper that answers true has also been asked to apply light
        // mode. The MIUI and Flyme helpers shown both return false, so the outcome rests on
        // AndroidHelper.
        int statusType = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean codeSet = false;
            IHelper helper = new MIUIHelper();
            codeSet = helper.setStatusBarLightMode(activity, true);
            if (codeSet) {
                statusType = MIUI;
                return statusType;
            }
            helper = new FlymeHelper();
            codeSet = helper.setStatusBarLightMode(activity, true);
            if (codeSet) {
                statusType = FLYME;
                return statusType;
            }
            helper = new AndroidHelper();
            codeSet = helper.setStatusBarLightMode(activity, true);
            if (codeSet) {
                statusType = ANDROID_M;
                return statusType;
            }
        }

        return statusType;
    }

    /**
     * Any type other than MIUI, FLYME or ANDROID_M, including 0 and OTHER, leaves the status bar
     * unchanged.
     */
    private static void hideStatusBar(Activity activity, int type) {
        if (type == MIUI) {
            IHelper helper = new MIUIHelper();
            helper.hideStatusBar(activity);
        } else if (type == FLYME) {
            IHelper helper = new FlymeHelper();
            helper.hideStatusBar(activity);
        } else if (type == ANDROID_M) {
            IHelper helper = new AndroidHelper();
            helper.hideStatusBar(activity);
        }
    }
}
