/*
 * Provides the IHelper status-bar operations in a reduced form. On API 23 and later, hiding sets
 * the decor view's system UI visibility to the fixed value 4, and light mode is never applied.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏
 */
public class FlymeHelper implements IHelper {
    @Override
    public boolean hideStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(4);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean b) {
        // Returns false whatever b is and leaves the window unchanged.
        return false;
    }
}
