/*
 * Contract for status bar tweaks that vary by system. Each method's boolean tells the caller
 * whether the helper acted, and StatusBarHelper chooses a helper by that result.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;

public interface IHelper {
    boolean setStatusBarLightMode(Activity activity, boolean darkmode);

    boolean hideStatusBar(Activity activity);
}
