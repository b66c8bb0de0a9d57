/*
 * Reads the host app's package name and installed version through the PackageManager of either the
 * context kept by ContextHolder or one passed in. Version lookups never let a failure escape.
 * Instead they return an empty string or 0.
 */
package com.huawei.hms.petalspeed.speedtest.common.version;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;

public class VersionManger {
    private static final String TAG = "VersionManger";

    private VersionManger() {
    }

    public static String getPackageName() {
        return ContextHolder.getContext().getPackageName();
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionName = packageinfo.versionName;
        } catch (Exception e) {
            LogManager.w(TAG, "getVersionName Exception: " + e.getMessage());
        }
        return versionName;
    }

    public static int versionCode() {
        try {
            return ContextHolder.getContext().getPackageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), 16384).versionCode;
        } catch (Exception e) {
            // Any exception gives 0, so callers cannot tell a failed lookup from a real version
            // code of 0.
            return 0;
        }
    }

    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        if (Utils.isEmpty(context)) {
            return "";
        }
        return getVersionName(context);
    }
}
