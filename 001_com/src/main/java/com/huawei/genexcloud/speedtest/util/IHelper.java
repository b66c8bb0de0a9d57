package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;

/**
 * Implementations return false when they leave the status bar unchanged.
 */
public interface IHelper {
    /**
     * Hides the status bar.
     *
     * @param activity activity
     * @return true if handled
     */
    boolean hideStatusBar(Activity activity);

    /**
     * Switches the status bar light mode.
     *
     * @param activity activity
     * @param screenBrightness light mode flag
     * @return true if handled
     */
    boolean setStatusBarLightMode(Activity activity, boolean screenBrightness);
}
