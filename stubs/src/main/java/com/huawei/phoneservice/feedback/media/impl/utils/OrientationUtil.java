package com.huawei.phoneservice.feedback.media.impl.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Stand-in for the feedback SDK's orientation helpers (the SDK is not served).
 */
public final class OrientationUtil {
    private static volatile Context appContext;

    private OrientationUtil() {
    }

    public static boolean isLandscape(Context context) {
        appContext = context.getApplicationContext();
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Whether the user lets the screen rotate with the device.
     */
    public static boolean isRotationAllowed(Context context) {
        appContext = context.getApplicationContext();
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The display's rotation (Surface.ROTATION_0 to ROTATION_270, that is 0 to 3).
     */
    public static int getScreenOrientation() {
        Context context = appContext;
        if (context == null) {
            return Surface.ROTATION_0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
    }
}
