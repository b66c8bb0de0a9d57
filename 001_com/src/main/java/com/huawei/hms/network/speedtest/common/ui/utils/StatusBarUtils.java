/*
 * Sets the colour and icon tone of a screen's status bar, and can let content draw under
 * transparent system bars. Each method gets the activity's window and returns without change when
 * there is none. The colour methods clear the translucent flags and turn on
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and only then set a colour. setStatusBarText switches one
 * visibility flag and keeps the others. statusBarDarkMode passes the work to StatusBarHelper.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.network.speedtest.common.ui.R;

/**
 * Status bar colour and text (icon) colour of a screen.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setWindowStatusBarColor(Activity activity) {
        setWindowStatusBarColor(activity, R.color.activity_bg);
    }

    /**
     * Colours the status bar with a (skin-aware) colour resource.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // A status bar colour takes effect only when the window draws system bar backgrounds and
        // its status bar is not translucent, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResUtil.getSkinColor(activity, colorId));
    }

    /**
     * @param lightBackground true: dark text and icons for a light background; false: light ones
     */
    public static void setStatusBarText(Activity activity, boolean lightBackground) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Reading the current flags and changing just one keeps the others set, such as the layout
        // flags from setFullScreenNavigationBarStatusBarTranslucent.
        int flags = decorView.getSystemUiVisibility();
        if (lightBackground) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // With the flag cleared, the status bar uses light icons for a dark background.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void statusBarDarkMode(Activity activity) {
        StatusBarHelper.statusBarDarkMode(activity);
    }

    /**
     * Lets the content draw under transparent status and navigation bars.
     */
    public static void setFullScreenNavigationBarStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces the whole visibility value, so a light status bar flag set earlier by
        // setStatusBarText is lost; call setStatusBarText after this method.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
