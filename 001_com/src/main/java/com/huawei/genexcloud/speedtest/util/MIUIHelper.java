/*
 * Status bar helper that can only hide the status bar, and only on API 23 or later; light mode is
 * never changed, and each false return means nothing was done.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class MIUIHelper implements IHelper {
    @Override
    public boolean hideStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            return true;
        }
        return false;
    }

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean screenBrightness) {
        return false;
    }
}
