/*
 * Reads the app's own package name, version name and version code from Android's PackageManager,
 * using the context held by ContextHolder or one passed in. Lookup failures give an empty string
 * or 0 rather than an exception.
 */
package com.huawei.hms.network.speedtest.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.network.speedtest.common.log.LogManager;

public class VersionManger {
    private static final String TAG = "VersionManger";

    private VersionManger() {
    }

    public static String getPackageName() {
        return ContextHolder.getContext().getPackageName();
    }

    /**
     * Returns an empty string if the lookup throws, after logging the exception message as a
     * warning.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (Exception e) {
            LogManager.w(TAG, "getVersionName Exception: " + e.getMessage());
        }
        return versionName;
    }

    /**
     * Any exception, including one from a null context, yields 0, and nothing is logged.
     */
    public static int versionCode() {
        int versionCode = 0;
        try {
            PackageManager pm = ContextHolder.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ContextHolder.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        // Returns "" here when Utils.isEmpty flags the held context, so the overload is never
        // reached.
        if (Utils.isEmpty(context)) {
            return "";
        }
        return getVersionName(context);
    }
}
