/*
 * Process-wide static holder for the Application, a debug flag and the screen size in pixels.
 * inject fills it once and the static getters read it. Until inject runs, the getters return null,
 * false and 0.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Application;
import android.util.DisplayMetrics;

public class FoundEnvironment {
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static Application application;
    private static boolean isDebug;

    private FoundEnvironment() {
    }

    public static Application getApplication() {
        return application;
    }

    public static int getmScreenHeight() {
        return mScreenHeight;
    }

    public static int getmScreenWidth() {
        return mScreenWidth;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Must run before any getter is read. The screen size is taken once here from the display
     * metrics, and nothing in this class refreshes it later, for example on rotation.
     */
    public static void inject(Application application, boolean isDebug) {
        FoundEnvironment.application = application;
        FoundEnvironment.isDebug = isDebug;
        // This reads the field just assigned, so a null application throws here after both fields
        // have already been set.
        final DisplayMetrics displayMetrics = FoundEnvironment.application.getResources()
                .getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
    }

}
