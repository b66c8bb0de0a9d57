/*
 * Flyme variant of IHelper: it reports light mode as not applied, and hides the status bar by
 * setting the fullscreen flag, but only on API 23 and later.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class FlymeHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean darkmode) {
        // Returning false makes StatusBarHelper's probe move past this helper.
        return false;
    }

    @Override
    public boolean hideStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the decor view's UI flags with FULLSCREEN alone, so
            // any flags set there earlier are cleared.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            return true;
        }
        return false;
    }
}
